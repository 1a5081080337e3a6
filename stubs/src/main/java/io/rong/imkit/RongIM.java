package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;

/**
 * Stand-in for the RongCloud IM kit (the chat cloud can't be had here): keeps its state in memory.
 */
public class RongIM {
    private static final RongIM instance = new RongIM();
    private static Context appContext;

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
        if (token == null || token.isEmpty()) {
            client.connected = false;
            callback.onTokenIncorrect();
        } else {
            client.connected = true;
            callback.onSuccess(token);
        }
        return client;
    }
}
