/*
 * Serializable entry with the same five string fields as Friend.
 */
package com.prideren.cn.bean;

public class Order implements java.io.Serializable {

    public String chatid;
    public String frienduserid;
    public String nickname;
    public String photo;
    public String sex;
}
