/*
 * Serializable message: status, user id, content, creation time, title and id, all stored as
 * strings.
 */
package com.prideren.cn.bean;

import java.io.Serializable;

public class Message  implements Serializable {

    public String status;
    public String userid;
    public String content;
    public String createtime;
    public String titles;
    public String id;
}
