package com.qiniu.android.common;

/**
 * Stand-in for the Qiniu SDK's upload zone (Qiniu's cloud can't be had here): the zone is named
 * and nothing else; uploads stay on this machine.
 */
public class Zone {
    public static final Zone zone0 = new Zone();
}
