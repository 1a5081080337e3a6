/*
 * Four string fields for one entry, held in NearByBean's pinglunList.
 */
package com.prideren.cn.bean;

public class Pinglun {

    public String pinglunz;
    public String content;
    public String huifuzhe;
    public String huifu;
}
