package com.norvevik.webapp.dto;

/**
 * 微信支付参数对象
 * 
 */
public class WeiXinPayData {

	/** 财务通 ID */
    public String partnerId;
    
    /** 预支付标识 */
    public String prepayId;
    
    /** 随机码 */
    public String nonceStr;
    
    /** 当前时间戳 */
    public String timeStamp;
    
    /** 打包的字符串 */
    public String packageValue;
    
    /** 签名 */
    public String sign;
}
