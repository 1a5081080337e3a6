/*
 * Collects the inputs for creating an activity: user id, password, titles, content, image paths,
 * template id, times, address, company name, group names and an int flag. pathList starts null.
 */
package com.prideren.cn.bean;

import java.util.List;

public class CreatActivity {

    public  String userid;
    public  String activityPwd;
    public  String subTitles;
    public  String contents;
    public  List<String> pathList;
    public  String activityTemplateID;
    public  String startTime;
    public  String endTime;
    public  String address;
    public  String titles;
    public  String companyName;
    public  int flag;
    public String groupNameList;



}
