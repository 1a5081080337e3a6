package io.rong.imkit;

/**
 * Stand-in for the RongCloud IM kit's resource class. In an app build a library's R is generated
 * with the app's final ids, so the kit's tv_title is the app's tv_title.
 */
public final class R {
    public static final class id {
        public static final int tv_title = com.xmyj.client.R.id.tv_title;
    }
}
