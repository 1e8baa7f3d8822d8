/*
 * Serializable holder for the texts, names and image paths used when sharing by email, Weibo, SMS
 * and WeChat, with one public field each.
 */
package com.norvevik.webapp.dto;

import java.io.Serializable;

/**
 * 
 * 
 * @ClassName: ShareInfoData
 * @Description: 分享相关信息
 * 
 */
public class ShareInfoData implements Serializable {

	/**
	 * Fixed value so the serialized form stays compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	/** 分享_email_详细消息 */
	public String shareEmailDetail;

	/** 分享_微博详细消息 */
	public String shareWeiboDetail;

	/** 分享_短信详细消息 */
	public String shareSmsDetail;
	
	/** 分享_微信名称 */
	public String shareWeixinName;
	
	/** 分享_微信图标路径 */
	public String shareWeixinIconUrl;
	
	/** 分享_微信详细信息 */
	public String shareWeixinDetail;
	
	/** 分享_微信详细信息图片路径 */
	public String shareWeixinDetailUrl;
	
	/** 分享微博UUID */
	public String shareWeiboUuid;
}
