package com.prideren.cn.Utils;

import android.content.Context;

import com.prideren.cn.App;

/**
 * The app's key-value settings (tokens, the cached home page), in one preferences file.
 */
public class SpUtils {
    private static final String FILE = "xmyj_config";

    public static String getString(Context ctx, String key, String defValue) {
        return ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void put(String key, String value) {
        App.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
