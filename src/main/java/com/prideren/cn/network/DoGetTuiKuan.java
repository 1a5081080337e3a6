/*
 * Fetches the refund-request notice. request posts an op 87 envelope with an empty data object and
 * no token. getText pulls the text field out of the data string that the reply leaves in RespBody.
 */
package com.prideren.cn.network;

import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款提示信息
 */

public class DoGetTuiKuan extends NetWok {

    String url="https://api.mall.example/gateway";

    public CuncResponse request() throws IOException {

        CuncResponse response=new CuncResponse();

        String resp=OkHttpClientManager.postSafe(url, encoding()).body().string();

        // A reply that lacks data still has RespCode and errorMsg set, because they are read
        // first.
        try {
            JSONObject tespJo=new JSONObject(resp);
            response.RespCode=tespJo.getInt("errorCode");
            response.errorMsg=tespJo.getString("message");
            response.RespBody=tespJo.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;

    }

    public String getText(String body) {

        // Starts as "", which is what callers get back when the body is not JSON or has no text
        // field.
        String text = "";

        try {

            JSONObject json=new JSONObject(body);
            text=json.getString("text");

        } catch (JSONException e) {
            Log.e("netlog","---->"+e.toString());
            e.printStackTrace();
        }

        return text;

    }

    /**
     * Unlike the other builders here, this one adds no token field. The envelope holds only op,
     * seq (current millis), ver 0 and data "{}".
     */
    private String encoding(){
        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put("op", 87);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject data=new JSONObject();

        try {
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }

}
