package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's response base (WeChat can't be had here).
 */
public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public abstract int getType();
}
