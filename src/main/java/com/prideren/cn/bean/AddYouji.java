/*
 * Serializable pair of an image URL and its text content.
 */
package com.prideren.cn.bean;

import java.io.Serializable;

public class AddYouji implements Serializable {
    public String pic_url;
    public String constent;
}
