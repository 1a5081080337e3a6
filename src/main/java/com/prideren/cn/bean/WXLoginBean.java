/*
 * Login result: nickname, openid, head image URL, access and refresh tokens with their int expiry
 * values, and a uid.
 */
package com.prideren.cn.bean;

public class WXLoginBean {

    public String nickname;
    public String openid;
    public String headimgurl;
    public int access_token_expire;
    public String access_token;
    public String refresh_token;
    public int refresh_token_expire;
    public int uid;

}
