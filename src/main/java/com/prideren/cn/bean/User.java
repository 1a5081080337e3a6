/*
 * User account fields: two tokens, id, nickname, mobile and gender.
 */
package com.prideren.cn.bean;

public class User {

    public String imToken;
    public String qiniuToken;
    public int userID;
    public String nickName;
    public String mobile;
    public int gender;


}
