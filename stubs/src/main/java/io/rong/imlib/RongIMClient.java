package io.rong.imlib;

/**
 * Stand-in for the RongCloud IM client (the chat cloud can't be had here).
 */
public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    public boolean connected;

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
}
