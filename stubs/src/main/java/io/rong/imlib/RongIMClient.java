package io.rong.imlib;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the RongCloud IM client (the chat cloud can't be had here): keeps its state in
 * memory and calls back success.
 */
public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    public boolean connected;
    private final Map<String, Conversation.ConversationNotificationStatus> notificationStatus =
            new HashMap<String, Conversation.ConversationNotificationStatus>();

    public static RongIMClient getInstance() {
        return instance;
    }

    public enum ErrorCode {
        UNKNOWN
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userid);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType conversationType, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        // Unlike the real client, which asks the server and calls back later, this stub only
        // stores the status in memory and answers onSuccess at once, never onError.
        notificationStatus.put(conversationType + ":" + targetId, status);
        if (callback != null) {
            callback.onSuccess(status);
        }
    }
}
