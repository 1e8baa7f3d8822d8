/*
 * Maps a type number to the matching WeiboUtil singleton, so repeated calls with the same type
 * return the same object.
 */
package com.norvevik.webapp.share.weibo.util;

/**
 * 描述：按类型获取微博操作工具类
 */
public class WeiboUtilFactory {

	/**
	 * @param type 0:腾讯微博，1:新浪微博
	 * @return 对应的WeiboUtil，其他类型为null
	 */
	public static WeiboUtil getWeiboUtil(int type) {
		if (type == 0) {
			return TencentWeiboUtil.getInsTencentWeiboUtil();
		} else if (type == 1) {
			return SinaWeiboUtil.getInsSinaWeiboUtil();
		}
		return null;
	}
}
