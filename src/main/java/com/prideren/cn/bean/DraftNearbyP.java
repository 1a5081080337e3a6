/*
 * Serializable draft item with picture and title strings, w and h as strings, and a long id whose
 * sample value exceeds int range.
 */
package com.prideren.cn.bean;

import java.io.Serializable;

public class DraftNearbyP implements Serializable{

    /**
     * nearby_pic : 0
     * w : 500
     * h : 600
     * nearby_title : 3
     * id : 73743026466535425
     */

    public  String nearby_pic;
    public  String w;
    public  String h;
    public  String nearby_title;
    public  long id;

}
