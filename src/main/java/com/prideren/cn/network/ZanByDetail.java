/*
 * Posts an op 64 request for one _id with a cancel flag, synchronously, and copies errorCode,
 * message and data from the reply into a CuncResponse.
 */
package com.prideren.cn.network;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞或取消点赞
 */
public class ZanByDetail extends NetWok {

    String url = "https://api.mall.example/gateway";

    public CuncResponse request(long _id, boolean cancel) throws IOException {
        CuncResponse response = new CuncResponse();
        // Runs on the calling thread; transport failures surface as IOException, parse failures
        // only as a printed trace.
        String resp = OkHttpClientManager.postSafe(url, encoding(_id, cancel)).body().string();
        try {
            JSONObject tespJo = new JSONObject(resp);
            response.RespCode = tespJo.getInt("errorCode");
            response.errorMsg = tespJo.getString("message");
            response.RespBody = tespJo.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    private String encoding(long _id, boolean cancel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", 64);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
            jsonObject.put("token", SpUtils.getString(App.getInstance(), "token", ""));
            JSONObject data = new JSONObject();
            data.put("_id", _id);
            // cancel travels as a JSON boolean next to _id inside the stringified data object.
            data.put("cancel", cancel);
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
