/*
 * An id and text content. The id is a long because the sample value exceeds int range.
 */
package com.prideren.cn.bean;

public class DishBean {

    /**
     * id : 73748705365491716
     * content : 一个盘子
     */

    public  long id;
    public  String content;

}
