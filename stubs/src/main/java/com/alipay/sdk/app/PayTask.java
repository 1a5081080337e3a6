package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK (billing; Alipay can't be had here): every payment answers
 * resultStatus "6001" (not paid). Only test code may set paidForTests, which answers "9000" (paid).
 */
public class PayTask {
    /** Set by test code only. */
    public static boolean paidForTests = false;

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real one, so call it off the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paidForTests ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paidForTests ? "" : "用户中途取消");
        return result;
    }
}
