/*
 * Runs third-party sign-in through ShareSDK for Sina Weibo, WeChat and QQ, and hands the user
 * name, icon and id it gets back to a listener the caller supplies. Each login method stores its
 * listener in one static field, drops any saved authorization on the platform, and passes the
 * platform to authorize. authorize attaches the shared PlatformActionListener and requests the
 * user's profile. onComplete then reads the platform's stored data and forwards it. Because the
 * listener field is shared, a later login call replaces the target of any result still pending.
 */
package com.prideren.cn.Utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class ShareLoginUtil {


    /**
     * Every login method assigns this before authorizing, and onComplete reads it, so it only ever
     * holds the most recent caller's listener.
     */
    private static DataListener mDataListener;

    public interface DataListener{
        /**
         * Arguments arrive in the order user name, icon URL, user id.
         */
        void getData(String name, String useric, String userId);

    }

    public static void sinaLogoin(DataListener dataListener){

        mDataListener = dataListener;
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        platform.SSOSetting(true);
        // Removing a still-valid authorization makes the user sign in again instead of silently
        // reusing the previous account.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        authorize(platform);


    }


    public static void weixinLogoin(Context mContext,DataListener dataListener){

        mDataListener = dataListener;
        Platform wechat = ShareSDK.getPlatform(mContext,Wechat.NAME);
        wechat.SSOSetting(true);
        // The toast is only a warning: the method does not return here, and authorize is still
        // called when the client is missing.
        if (!wechat.isClientValid()){
            Toast.makeText(mContext,"微信未安装,请先安装微信",Toast.LENGTH_LONG).show();
        }
        if (wechat.isAuthValid()){
            wechat.removeAccount(true);
        }
        authorize(wechat);
    }

    public static void qqLogin(DataListener dataListener){
        mDataListener = dataListener;
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.SSOSetting(true);
        if (qq.isAuthValid()){
            qq.removeAccount(true);
        }
        authorize(qq);
    }

    public static void authorize(Platform plat) {
        if (plat == null) {
            return ;
        }

        plat.setPlatformActionListener(platformActionListener);
        // This runs after each caller's own SSOSetting(true), so the value set here is the one in
        // force for the request.
        plat.SSOSetting(false);
        plat.showUser(null);
    }
    static PlatformActionListener platformActionListener = new PlatformActionListener() {

        @Override
        public void onError(Platform arg0, int arg1, Throwable throwable) {
            // Errors are only logged; the data listener is not called, so callers get no result on
            // failure.
            Log.e("afei","11111111====");
            Log.e("afei","Throwable====" + throwable.toString());
            Log.e("afei","Throwable====" + arg0.toString());
        }

        @Override
        public void onComplete(Platform platform, int arg1,
                               HashMap<String, Object> arg2) {
            PlatformDb platDB = platform.getDb();//获取数平台数据DB
            String useric = platDB.getUserIcon();
            String id = platDB.getUserId();
            String name = platDB.getUserName();
            Log.e("afei","222222222====");
            Log.e("afei","userIc====" + useric);
            Log.e("afei","id====" + id);
            Log.e("afei","name====" + name);
            // Guards against a listener that was never set or was passed as null.
            if(mDataListener != null){
                mDataListener.getData(name,useric,id);
            }
        }

        // Cancellation is ignored, so the data listener is not called in this case either.
        @Override
        public void onCancel(Platform arg0, int arg1) {

        }
    };
}
