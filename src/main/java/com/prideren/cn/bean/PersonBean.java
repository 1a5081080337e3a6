/*
 * User profile: id, mobile, nickname, birthday, gender, address, icon URL and imToken.
 */
package com.prideren.cn.bean;

public class PersonBean {

    public int userID;
    public String mobile;
    public String nickName;
    public String birthDay;
    public int gender;
    public String postalAddress;
    public String iconURL;
    public String imToken;

}
