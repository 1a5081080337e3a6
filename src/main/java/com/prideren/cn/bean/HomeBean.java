/*
 * Serializable item with an id, a photo and four text fields, including price. All are kept as
 * strings, so price must be parsed before any arithmetic.
 */
package com.prideren.cn.bean;

import java.io.Serializable;

public class HomeBean implements Serializable {

    /**
     * jingxuanid : 4223130740
     * jingxuancount : 千岛湖木头森林11
     * jingxuandis : 千岛湖木头森林1
     * jingxuanwhere : 浙江1
     * price : 122
     */

    public  String jingxuanid;
    public  String jingxuanphoto;
    public  String jingxuancount;
    public  String jingxuandis;
    public  String jingxuanwhere;
    public  String price;

}
