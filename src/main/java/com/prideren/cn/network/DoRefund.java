/*
 * Asks the gateway about refunding one order. request sends the order id under op 85 with the
 * stored token and fills a CuncResponse. getrefundable reads the refundable field from the data
 * string as text.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否可以申请退款
 */

public class DoRefund extends NetWok {

    String url="https://api.mall.example/gateway";

    public CuncResponse request(int orderId) throws IOException {

        CuncResponse response=new CuncResponse();

        String resp=OkHttpClientManager.postSafe(url, encoding(orderId)).body().string();

        try {
            // errorCode and message are read before data, so they are kept even when data is
            // missing.
            JSONObject tespJo=new JSONObject(resp);
            response.RespCode=tespJo.getInt("errorCode");
            response.errorMsg=tespJo.getString("message");
            response.RespBody=tespJo.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;

    }

    public String getrefundable(String body) {

        // "" is returned for a body that is not JSON or has no refundable field. getString turns a
        // boolean or numeric refundable into text, so true becomes "true".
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

    /**
     * orderId 9 produces "data":"{\"ID\":9}" alongside op 85, seq, ver 0 and token.
     */
    private String encoding(int orderId){
        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put("op", 85);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("token",SpUtils.getString(App.getInstance(),"token",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject data=new JSONObject();

        try {
            data.put("ID", orderId);
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }

}
