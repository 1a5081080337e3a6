/*
 * Shares a title, link, image and text to social platforms through ShareSDK. share opens a bottom
 * dialog built from the share layout, with one button per target. Each button first cancels the
 * dialog, then calls showShare with a platform name, or share_Qzone for QQ Zone. showShare
 * configures the OnekeyShare helper for one platform and opens it. share_Qzone builds QZone share
 * parameters and sends them straight to the platform without that helper.
 */
package com.prideren.cn.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.prideren.cn.onekeyshare.OnekeyShare;
import com.prideren.cn.onekeyshare.OnekeyShareTheme;
import com.prideren.cn.view.DialogUtil;
import com.xmyj.client.R;

public class ShareUtil {


    /**
     * A null platform leaves the target unset on OnekeyShare. The silent flag is inverted before
     * use: every caller in this class passes false, which turns silent mode on.
     */
    public static void showShare(Context mContext,String platform, boolean silent, String title, String titleUrl
            , String imageUrl, String content) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!silent);

        if(platform != null){
            oks.setPlatform(platform);
        }

        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
            oks.setTitle(title);

            oks.setTitleUrl(titleUrl);
            // 分享文本
            oks.setText(content);
            oks.setImageUrl(imageUrl);
            // The same link is used both as the title link and as the share URL.
            oks.setUrl(titleUrl);
            oks.setVenueName( "信马由缰");
            // Decodes the launcher icon on every call to use as a custom logo entry; its click
            // handler does nothing.
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    R.mipmap.ic_launcher);
            oks.setCustomerLogo(bitmap, "信马由缰", new View.OnClickListener(){

                public void onClick(View v) {

                }
            });

            // 启动分享GUI
            oks.show(mContext);


    }



    /**
     * The dialog can be dismissed by any target button, the close button, the back key or a touch
     * outside it. All handlers capture the same arguments.
     */
    public static void share(final Activity activity, final String title,
                             final String titleUrl, final String imageUrl, final String content) {
        View view = LayoutInflater.from(activity).inflate(R.layout.share,
                null);
        final DialogUtil dialogUtil = new DialogUtil(activity, view, Gravity.BOTTOM,
                R.style.dialog_anim);

        view.findViewById(R.id.weixin_friends).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogUtil.cancel();
                // Moments receives content in the title slot, so the title argument is not used
                // for this target.
                showShare(activity, "WechatMoments", false,
                        content, titleUrl, imageUrl, content);
            }
        });
        view.findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialogUtil.cancel();
                showShare(activity, "Wechat", false,
                        title, titleUrl, imageUrl, content);
            }
        });

        view.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogUtil.cancel();
                showShare(activity, "QQ", false, title,
                        titleUrl, imageUrl, content);
            }
        });
        view.findViewById(R.id.qqzone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogUtil.cancel();
                // QQ Zone goes through share_Qzone instead of OnekeyShare, so no share screen
                // opens for it.
                share_Qzone(activity, title, titleUrl, imageUrl, content);
            }
        });
        view.findViewById(R.id.weibo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogUtil.cancel();
                showShare(activity, "SinaWeibo", false,
                        title, titleUrl, imageUrl, content);
            }
        });

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogUtil.cancel();
            }
        });

        dialogUtil.setCancelable(true);
        dialogUtil.setCanceledOnTouchOutside(true);
        dialogUtil.show();
    }

    /**
     * This method sets no action listener, so it returns without passing the share's outcome back
     * to its caller.
     */
    public static void share_Qzone(Context mContext,String title, String titleUrl, String imgurl, String content) {
        Platform platform_qzone = ShareSDK.getPlatform(mContext,QZone.NAME);//QQ空间
        cn.sharesdk.tencent.qzone.QZone.ShareParams sp = new cn.sharesdk.tencent.qzone.QZone.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        sp.setTitleUrl(titleUrl);   //网友点进链接后，可以看到分享的详情
        sp.setImageUrl(imgurl);
        // 执行图文分享
        platform_qzone.share(sp);
    }

}
