/*
 * Requests payment data from the pay service's wxpay endpoint. request posts a form body built
 * from the order id and fills a CuncResponse from the JSON reply. getWeiXinPayBean maps the data
 * string to a WeiXinPayBean.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.bean.WeiXinPayBean;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 */

public class DoWeixinPay{

    String url="https://pay.mall.example/wxpay/createPay";

    /**
     * Reads errorCode, message and data.
     */
    public CuncResponse request(String orderID) throws IOException {

        CuncResponse response=new CuncResponse();

        Response resp2 = OkHttpClientManager.postSafe(url, encoding(orderID));

        String resp=resp2.body().string();

        try {
            JSONObject tespJo=new JSONObject(resp);
            response.RespCode=tespJo.getInt("errorCode");
            // optString gives "" for a missing message instead of throwing, so data is still read
            // when message is absent.
            response.errorMsg=tespJo.optString("message");
            response.RespBody=tespJo.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;

    }

    public WeiXinPayBean getWeiXinPayBean(String body) {

        WeiXinPayBean memberInfo = null;

        try {

            // A parse failure is logged and null is returned.
            memberInfo = com.alibaba.fastjson.JSONObject.parseObject(body, WeiXinPayBean.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            Log.e("netlog","---->"+e.toString());
            e.printStackTrace();
        }

        return memberInfo;

    }

    // form-encoded body for the pay service
    private String encoding(String orderID){

        // orderID "123" gives "orderID=123&trade_type=APP". trade_type is always APP.
        StringBuilder sb = new StringBuilder();
        sb.append("orderID=").append(orderID);
        sb.append("&");
        sb.append("trade_type=").append("APP");

        return sb.toString();

    }

}
