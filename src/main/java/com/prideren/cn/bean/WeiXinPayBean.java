/*
 * Payment parameters: open id, nonce string, timestamp, prepay id, sign and partner id, all
 * strings.
 */
package com.prideren.cn.bean;

public class WeiXinPayBean {

	public String openID;
	public String noncestr;
	public String timeStamp;
	public String prepayId;
	public String sign;
	public String partnerId;

}
