/*
 * Serializable entry listed by MainPageAdvDataSetDTO and MainPageMsgListDTO; unlike
 * MainPageAdvDataSetDTO it declares no serialVersionUID.
 */
package com.valmelor.xiaobao.dto;

import java.io.Serializable;

public class MainPageAdvData implements Serializable {
	//广告图片的Url（主页上展示）
	public String picUrl;
	//广告链接（广告的详细页Url）
	public String advUrl;
	//广告唯一索引
	public String uuid;
	//广告标题
	public String title;
	//app名称
	public String appName;
	//下载地址
	public String appDownloadUrl;
	//显示终点
	public long endDate;
	public int typeTag;

}
