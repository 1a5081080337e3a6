/*
 * A URL, contents text and a version string.
 */
package com.prideren.cn.bean;

public class UpGradeApp {

    public String url;
    public String contents;
    public String version;

}
