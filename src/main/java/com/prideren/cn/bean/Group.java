/*
 * Group display data: image URL, title and chat room id.
 */
package com.prideren.cn.bean;

public class Group {

    public String imgurl;
    public String titles;
    public String chatroomid;
}
