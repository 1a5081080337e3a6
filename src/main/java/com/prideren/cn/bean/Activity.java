/*
 * Holds one activity record: user id, start, end and creation times as strings, address, member
 * count, status, chat room id, and image, text, title and link fields. Because it is Serializable,
 * it can be put whole into an Intent or Bundle extra.
 */
package com.prideren.cn.bean;

public class Activity implements java.io.Serializable{

    /**
     * activityperid : 17
     * userid : 11
     * starttime : 2015-09-01 11:11:11
     * endtime : 2015-09-11 11:11:11
     * address : 光谷创业街
     * membercount : 20
     * activitystatus : 1
     * createtime : 2015-08-31 11:11:11
     * chatroomid : 109takdfk302
     */

    public  int activityperid;
    public  int userid;
    public  String starttime;
    public  String endtime;
    public  String address;
    /**
     * A String, although the sample value is numeric, so it must be parsed before any arithmetic.
     */
    public  String membercount;
    public  int activitystatus;
    public  String createtime;
    public  String chatroomid;
    public  String imgurl;
    public  String contents;
    public  String titles;
    public  String linkurl;


}
