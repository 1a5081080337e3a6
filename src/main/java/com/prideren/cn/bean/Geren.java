/*
 * Profile data: user id, nickname, address, gender, birthday and two tokens.
 */
package com.prideren.cn.bean;

public class Geren {

    public int userID;
    public String nickName;
    public String postalAddress;
    public int gender;
    public String imToken;
    public String qiniuToken;
    public String birthDay;

}
