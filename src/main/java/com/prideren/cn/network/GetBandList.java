/*
 * Fetches a list for the logged-in user by posting an op 37 envelope with the stored token and an
 * empty data object. The caller passes RespBody from request() to getBundList(), which maps it to
 * a BundList. Every raw reply is logged under the "netlog" tag before it is parsed.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.BundList;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBandList extends NetWok{
    String url = "https://api.service.example/User/GetVerifyCode.aspx";

    public GetBandList() {
    }

    public CuncResponse request() throws IOException {
        CuncResponse response = new CuncResponse();
        String bodyStr = OkHttpClientManager.postSafe(url, encoding()).body().string();
        // The whole reply body goes to the error log on each call, so anything the server returns
        // shows up in logcat.
        Log.e("netlog", bodyStr);
        try {
            JSONObject tespJo = new JSONObject(bodyStr);
            response.RespCode = tespJo.getInt("errorCode");
            response.errorMsg = tespJo.getString("message");
            // data is read last, so if errorCode or message is absent, RespBody stays at its
            // default.
            response.RespBody = tespJo.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    private String encoding() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", 37);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
            // The token is looked up at call time, with an empty string as the fallback.
            jsonObject.put("token", SpUtils.getString(App.getInstance(), "token", ""));
            JSONObject data = new JSONObject();
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public BundList getBundList(String body) {
        BundList personal = null;
        try {
            // Parse failures are logged and give a null result.
            personal = com.alibaba.fastjson.JSONObject.parseObject(body, BundList.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            Log.e("netlog", "---->" + e.toString());
            e.printStackTrace();
        }
        return personal;
    }
}
