package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat Pay response (WeChat can't be had here).
 */
public class PayResp extends BaseResp {
    public static final int TYPE = 5;

    @Override
    public int getType() {
        return TYPE;
    }
}
