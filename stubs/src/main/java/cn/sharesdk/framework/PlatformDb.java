package cn.sharesdk.framework;

import android.content.SharedPreferences;

/**
 * Stand-in for ShareSDK's stored account of a platform (the sign-in services can't be had here):
 * the local account kept once the platform is authorized; null after removeAccount.
 */
public class PlatformDb {
    private final SharedPreferences prefs;
    private final String name;

    PlatformDb(SharedPreferences prefs, String name) {
        this.prefs = prefs;
        this.name = name;
    }

    public String getUserId() {
        return prefs.getString(name + ".id", null);
    }

    public String getUserName() {
        return prefs.getString(name + ".name", null);
    }

    public String getUserIcon() {
        return prefs.getString(name + ".icon", null);
    }
}
