/*
 * Serializable entry with an id, a photo and three text fields as strings, plus an int zan that
 * starts at 0.
 */
package com.prideren.cn.bean;

import java.io.Serializable;

public class JingXuan implements Serializable {

    /**
     * jingxuanid : 4223130748
     * jingxuancount : 千岛湖木头森林1
     * jingxuandis : 千岛湖木头森
     * jingxuanwhere : 浙江
     */

    public  String jingxuanid;
    public  String jingxuanphoto;
    public  String jingxuancount;
    public  String jingxuandis;
    public  String jingxuanwhere;
    public  int zan;
}
