/*
 * Serializable post with a time, text, picture URLs and Pinglun entries. Both lists start empty.
 */
package com.prideren.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NearByBean implements Serializable {
    public String time;
    public String countent;
    public List<String> picList = new ArrayList<String>();
    public List<Pinglun> pinglunList = new ArrayList<Pinglun>();
}
