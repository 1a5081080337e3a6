package com.prideren.cn.Utils;

import android.content.Context;

public class Utils {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The request signature: MD5 of the timestamp, the fixed string and the user id.
     */
    public static String getSign(String time, String userId) {
        return MD5.encode(time + "SIGN_SALT_PLACEHOLDER" + userId);
    }
}
