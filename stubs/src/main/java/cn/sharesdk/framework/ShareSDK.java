package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK (the sign-in and share services can't be had here): hands out the
 * platforms by name; they work with a local account of that platform, without network.
 */
public class ShareSDK {
    static Context context;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Platform getPlatform(Context ctx, String name) {
        initSDK(ctx);
        return getPlatform(name);
    }

    /**
     * Unknown names give null.
     */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }
}
