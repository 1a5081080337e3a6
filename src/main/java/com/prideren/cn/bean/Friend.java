/*
 * Serializable friend entry: chat id, friend user id, nickname, photo and sex, all strings.
 */
package com.prideren.cn.bean;

public class Friend implements java.io.Serializable {

    public String chatid;
    public String frienduserid;
    public String nickname;
    public String photo;
    public String sex;


}
