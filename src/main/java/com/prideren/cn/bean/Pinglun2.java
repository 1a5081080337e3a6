/*
 * Comment with content, name, time and head image URL, all strings.
 */
package com.prideren.cn.bean;

public class Pinglun2 {

    public String content;
    public String name;
    public String time;
    public String headUrl;
}
