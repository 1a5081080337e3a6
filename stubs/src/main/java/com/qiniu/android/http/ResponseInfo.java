package com.qiniu.android.http;

/**
 * Stand-in for the Qiniu SDK's upload result (Qiniu's cloud can't be had here).
 */
public class ResponseInfo {
    public static final int InvalidToken = -5;
    public static final int InvalidFile = -3;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
