/*
 * One banner: id, image URL and name, all strings.
 */
package com.prideren.cn.bean;

public class HomeBanner {
    public String ID;
    public String imageURL;
    public String name;
}
