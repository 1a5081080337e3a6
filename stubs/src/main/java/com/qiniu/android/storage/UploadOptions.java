package com.qiniu.android.storage;

/**
 * Stand-in for the Qiniu SDK's per-upload options (Qiniu's cloud can't be had here); the app
 * passes null.
 */
public class UploadOptions {
}
