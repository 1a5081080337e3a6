package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's QZone platform (the sign-in and share services can't be had here).
 */
public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
