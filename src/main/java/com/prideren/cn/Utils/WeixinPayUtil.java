package com.prideren.cn.Utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.prideren.cn.App;
import com.prideren.cn.bean.WeiXinPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Hands an order to WeChat Pay or Alipay and reports the outcome to the one static listener.
 * WeChat answers through com.xmyj.client.wxapi.WXPayEntryActivity, which calls weixinResult.
 */
public class WeixinPayUtil {
    private static OnPayListener mListener;

    public interface OnPayListener {
        void onSuccess();

        void onFail();
    }

    public static void setListener(OnPayListener listener) {
        mListener = listener;
    }

    /**
     * openID of the bean is the app's WeChat app id. Without WeChat installed the payment fails
     * at once.
     */
    public void weixinPay(WeiXinPayBean bean) {
        IWXAPI api = WXAPIFactory.createWXAPI(App.getInstance(), bean.openID);
        api.registerApp(bean.openID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(App.getInstance(), "微信未安装,请先安装微信", Toast.LENGTH_LONG).show();
            report(false);
            return;
        }
        PayReq req = new PayReq();
        req.appId = bean.openID;
        req.partnerId = bean.partnerId;
        req.prepayId = bean.prepayId;
        req.nonceStr = bean.noncestr;
        req.timeStamp = bean.timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = bean.sign;
        if (!api.sendReq(req)) {
            report(false);
        }
    }

    /**
     * WeChat's answer: errCode 0 is paid, anything else is not.
     */
    public static void weixinResult(int errCode) {
        if (errCode != 0) {
            Toast.makeText(App.getInstance(), "支付未完成", Toast.LENGTH_LONG).show();
        }
        report(errCode == 0);
    }

    /**
     * Alipay blocks while it pays, so it runs on its own thread; resultStatus "9000" is paid and
     * the outcome is reported on the main thread.
     */
    public void zhifubaoPay(final String orderInfo, final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final boolean paid = "9000".equals(result.get("resultStatus"));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!paid) {
                            Toast.makeText(activity, "支付未完成", Toast.LENGTH_LONG).show();
                        }
                        report(paid);
                    }
                });
            }
        }).start();
    }

    private static void report(boolean paid) {
        if (mListener == null) {
            return;
        }
        if (paid) {
            mListener.onSuccess();
        } else {
            mListener.onFail();
        }
    }
}
