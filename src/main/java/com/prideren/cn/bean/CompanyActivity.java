/*
 * Serializable record of a company activity: sign-up window, start and end times, title, subtitle,
 * image and link URLs, status, member count and chat room id.
 */
package com.prideren.cn.bean;

public class CompanyActivity implements java.io.Serializable {

    /**
     * signstarttime : 2015-08-06 11:11:11
     * activitycompanyid : 4
     * signendtime : 2015-08-30 11:11:11
     * starttime : 2015-09-01 11:11:11
     * endtime : 2015-09-11 11:11:11
     * membercount : 20
     * titles : 企业活动
     * activitystatus : 1
     * chatroomid : 107takdfk302
     */

    public  String signstarttime;
    public  String imgurl;
    public  String signendtime;
    public  String subtitles;
    public  String starttime;
    public  String endtime;
    public  int activitycompanyid;
    public  int activitystatus;
    /**
     * A String, although the sample value is numeric, so it must be parsed before any arithmetic.
     */
    public  String membercount;

    public  String titles;
    public  String linkurl;



    public  String chatroomid;


}
