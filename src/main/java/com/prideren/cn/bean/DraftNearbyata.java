/*
 * Serializable draft item with picture and title values, w and h as strings, an int isCover and a
 * long bearby_id. UpLoadRun collects these in its draftNearbyatas list.
 */
package com.prideren.cn.bean;

import java.io.Serializable;

public class DraftNearbyata implements Serializable{

    /**
     * h : 600
     * w : 500
     * nearby_pic : 0
     * nearby_title : 0
     * isCover : 0
     * bearby_id : 73743023441425409
     */

    public  String h;
    public  String w;
    public  String nearby_pic;
    public  String nearby_title;
    public  int isCover;
    public  long bearby_id;

}
