package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for the RongCloud IM kit (the chat cloud can't be had here): keeps its state in memory.
 * Opening a chat starts the kit's conversation intent,
 * rong://&lt;package&gt;/conversation/private|group?targetId=…&amp;title=…, which the app's manifest
 * routes to its conversation screen.
 */
public class RongIM {
    private static final RongIM instance = new RongIM();
    private static Context appContext;
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private final Map<String, Group> groupInfoCache = new HashMap<String, Group>();

    public static RongIM getInstance() {
        return instance;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * An empty token is refused, any other connects.
     */
    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient client = RongIMClient.getInstance();
        // Unlike the real kit, which connects over the network and calls back later, this stub
        // runs the callback on the caller's thread before connect returns, and never calls
        // onError.
        if (token == null || token.isEmpty()) {
            client.connected = false;
            callback.onTokenIncorrect();
        } else {
            client.connected = true;
            callback.onSuccess(token);
        }
        return client;
    }

    public void disconnect() {
        RongIMClient.getInstance().connected = false;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, "private", targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, "group", targetId, title);
    }

    private void startConversation(Context context, String type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type)
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    /**
     * The cached entries are only stored here; unlike the real kit, nothing in this stub reads
     * them back.
     */
    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        groupInfoCache.put(group.getId(), group);
    }
}
