package com.prideren.cn;

/**
 * Addresses the app uses outside its request classes.
 */
public class Constants {
    /** Unread message count service (GetMsgCount). */
    public static final String GETMSGCOUNT = "https://api.travelapp.example/xmyj";
    /** Public address of the Qiniu bucket; the object key is appended. */
    public static final String QINIU_URL = "https://img.travelapp.example/";
}
