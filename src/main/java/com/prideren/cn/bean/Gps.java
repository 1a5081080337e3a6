/*
 * Pairs an int user id with a String device id.
 */
package com.prideren.cn.bean;

public class Gps
{
    /**
     * userid : 1
     * deviceid : 1
     */

    public int userid;
    public String deviceid;
}
