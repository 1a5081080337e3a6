/*
 * Serializable doctor profile: chat id, an int id and a code, name, phone, department, title,
 * photo, introduction and doctorgood text.
 */
package com.prideren.cn.bean;

import java.io.Serializable;

public class Doctor implements Serializable {

    public  String chatid;
    public  String introduction;
    public  int doctorid;
    public  String doctorcode;
    public  String doctorname;
    public  String doctorphone;
    public  String doctorgood;
    public  String doctordepartment;
    public  String doctortitle;
    public  String doctorphoto;



}
