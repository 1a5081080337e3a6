package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform (the sign-in and share services can't be had here). showUser
 * authorizes this device's local account of the platform and share sends nothing; both complete
 * through the listener on the main thread. No platform's client app is installed here.
 */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private SharedPreferences prefs() {
        return ShareSDK.context.getSharedPreferences("sharesdk_stand_in", Context.MODE_PRIVATE);
    }

    /**
     * No client app is installed, so there is no single sign-on to switch.
     */
    public void SSOSetting(boolean disable) {
    }

    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return getDb().getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        prefs().edit().remove(name + ".id").remove(name + ".name").remove(name + ".icon").commit();
    }

    public PlatformDb getDb() {
        return new PlatformDb(prefs(), name);
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /**
     * Authorizes the local account ("local-" + platform name) and answers its profile.
     */
    public void showUser(String account) {
        final String id = "local-" + name;
        final String nick = "本机" + name + "用户";
        prefs().edit().putString(name + ".id", id).putString(name + ".name", nick).putString(name + ".icon", "").commit();
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", id);
        res.put("nickname", nick);
        complete(ACTION_USER_INFOR, res);
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, res);
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }
    }
}
