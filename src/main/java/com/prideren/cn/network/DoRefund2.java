/*
 * Submits a refund to the pay service. encoding builds a form-style body from the order number and
 * amount, and request posts it and keeps only errorCode and message. getrefundable reads a
 * refundable field from a given JSON body.
 */
package com.prideren.cn.network;

import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求申请退款
 */

public class DoRefund2 extends NetWok {

    String url="https://pay.mall.example/refund/apply";

    public CuncResponse request(String orderNum,String refundAmt) throws IOException {

        CuncResponse response=new CuncResponse();

        String resp=OkHttpClientManager.postSafe(url, encoding(orderNum,refundAmt)).body().string();

        try {
            JSONObject tespJo=new JSONObject(resp);
            // data is not read here, so RespBody keeps its CuncResponse default.
            response.RespCode=tespJo.getInt("errorCode");
            response.errorMsg=tespJo.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;

    }

    public String getrefundable(String body) {

        String  refundable= "";

        try {

            JSONObject json=new JSONObject(body);
            refundable=json.getString("refundable");

        } catch (JSONException e) {
            Log.e("netlog","---->"+e.toString());
            e.printStackTrace();
        }

        return  refundable;

    }

    // form-encoded body for the pay service
    private String encoding(String orderNum,String refundAmt){


        // orderNum "A1" and refundAmt "9.90" give "orderNum=A1&refundAmt=9.90". Both values are
        // appended as given.
        StringBuilder sb = new StringBuilder();
        sb.append("orderNum=").append(orderNum);
        sb.append("&");
        sb.append("refundAmt=").append(refundAmt);

        return sb.toString();

    }

}
