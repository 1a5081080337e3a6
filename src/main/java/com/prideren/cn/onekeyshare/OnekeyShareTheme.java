package com.prideren.cn.onekeyshare;

/**
 * Look of the share dialog.
 */
public enum OnekeyShareTheme {
    CLASSIC
}
