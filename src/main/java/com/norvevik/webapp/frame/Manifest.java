package com.norvevik.webapp.frame;

/**
 * 清单文件
 * 
 */
final public class Manifest {

	/**
	 * 
	 * @ClassName: permission
	 * @Description: 权限自定义
	 * 
	 */
	final public static class permission {
		/** 个推广播服务 */
		final public static String demo = "getui.permission.GetuiService.com.getui.demo";
	}
}
