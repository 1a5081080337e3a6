/*
 * Setters only store fields; nothing reaches ShareSDK until show(), which either shares to the
 * preset platform or lists the fixed names, plus an optional custom row, and shares once one is
 * picked. share() copies the stored fields into ShareParams and reports success, failure or cancel
 * as a toast.
 */
package com.prideren.cn.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * One-call sharing over ShareSDK. With a platform set, show() shares straight to it; without
 * one, it first lists the platforms (and the custom logo) to choose from. The outcome is toasted.
 */
public class OnekeyShare {
    /**
     * Dialog rows follow this order, so a click's index maps straight back to the platform name.
     */
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo"};

    private String platform;
    /**
     * Passed to SSOSetting on each share; once set it stays on for this object.
     */
    private boolean disableSSO;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String customerLabel;
    private View.OnClickListener customerListener;

    /**
     * There is no editing page, so silent or not the content goes as set.
     */
    public void setSilent(boolean silent) {
    }

    /**
     * A null platform brings back the dialog.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * CLASSIC is the only theme.
     */
    public void setTheme(OnekeyShareTheme theme) {
    }

    /**
     * The platform list is always a dialog.
     */
    public void setDialogMode() {
    }

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only check-in platforms use a venue; none is offered.
     */
    public void setVenueName(String venueName) {
    }

    /**
     * The platform list is text, so the logo shows by its label.
     */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        customerLabel = label;
        customerListener = listener;
    }

    public void show(final Context context) {
        if (platform != null) {
            share(context, platform);
            return;
        }
        // One extra slot only when a label exists: with a label there are six rows and index 5 is
        // the custom one.
        String[] items = new String[PLATFORMS.length + (customerLabel != null ? 1 : 0)];
        System.arraycopy(PLATFORMS, 0, items, 0, PLATFORMS.length);
        if (customerLabel != null) {
            items[PLATFORMS.length] = customerLabel;
        }
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Indexes past the platform names can only be the custom row; it runs its listener
                // with a null view, and does nothing if none was given.
                if (which < PLATFORMS.length) {
                    share(context, PLATFORMS[which]);
                } else if (customerListener != null) {
                    customerListener.onClick(null);
                }
            }
        }).show();
    }

    private void share(Context context, String name) {
        // Toasts use the application context, which stays valid after the activity behind the
        // dialog goes away.
        final Context app = context.getApplicationContext();
        Platform plat = ShareSDK.getPlatform(context, name);
        // A name ShareSDK does not know gives no platform, reported as a failed share.
        if (plat == null) {
            Toast.makeText(app, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        plat.SSOSetting(disableSSO);
        // Fields left unset are passed on as null.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setUrl(url);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Toast.makeText(app, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                Toast.makeText(app, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Toast.makeText(app, "取消分享", Toast.LENGTH_SHORT).show();
            }
        });
        // The result arrives later through the listener set above, so that listener has to be in
        // place before this call.
        plat.share(sp);
    }
}
