/*
 * Serializable comment on a doctor. It holds the author's nickname, photo and id, the text,
 * remark, status and creation time, and doctorid as a String.
 */
package com.prideren.cn.bean;

import java.io.Serializable;

public class DoctorComment implements Serializable {

    public  String nickname;
    public  String contents;
    public  String photo;
    public  String remark;
    public  int status;
    public  int userid;
    public  String createtime;
    public  String doctorid;
}
