package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Stand-in for WeChat Pay (billing; WeChat can't be had here): WeChat is not installed, so nothing
 * is paid. Only test code may set paidForTests: then WeChat counts as installed and a pay request
 * answers paid, as WeChat does, by starting the app's &lt;package&gt;.wxapi.WXPayEntryActivity.
 */
public class WXAPIFactory {
    /** Set by test code only. */
    public static boolean paidForTests = false;

    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return paidForTests;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!paidForTests || !(req instanceof PayReq)) {
                    return false;
                }
                String pkg = context.getPackageName();
                Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_ERR_CODE, PayResp.ErrCode.ERR_OK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, PayResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
