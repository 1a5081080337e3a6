/*
 * Builds an op 83 envelope around one order id, posts it synchronously and copies the reply's
 * errorCode, message and data into a CuncResponse.
 */
package com.prideren.cn.network;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除订单
 */
public class DoDeleteOrder extends NetWok {

    String url = "https://api.shop.example/xmyj";

    public CuncResponse request(int orderId) throws IOException {
        CuncResponse response = new CuncResponse();
        String resp = OkHttpClientManager.postSafe(url, encoding(orderId)).body().string();
        try {
            JSONObject tespJo = new JSONObject(resp);
            response.RespCode = tespJo.getInt("errorCode");
            response.errorMsg = tespJo.getString("message");
            // data is read with getString, so callers parse it themselves when it holds structured
            // content.
            response.RespBody = tespJo.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    private String encoding(int orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", 83);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
            jsonObject.put("token", SpUtils.getString(App.getInstance(), "token", ""));
            JSONObject data = new JSONObject();
            // The id sits under "ID" inside a data object that is serialised before being added,
            // so data travels as the string {"ID":12}.
            data.put("ID", orderId);
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
