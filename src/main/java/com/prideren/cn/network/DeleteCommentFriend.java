/*
 * Posts an op 43 request carrying one ID and reads errorCode, message and data from the reply into
 * a CuncResponse; the call is synchronous, so it has to run off the main thread.
 */
package com.prideren.cn.network;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除常用旅客
 */
public class DeleteCommentFriend extends NetWok {

    String url = "https://api.travelapp.example/xmyj";

    public CuncResponse request(int id) throws IOException {
        CuncResponse response = new CuncResponse();
        String resp = OkHttpClientManager.postSafe(url, encoding(id)).body().string();
        try {
            // If the reply is not JSON or lacks a key, the trace is printed and the response keeps
            // only the fields set before the failing read.
            JSONObject tespJo = new JSONObject(resp);
            response.RespCode = tespJo.getInt("errorCode");
            response.errorMsg = tespJo.getString("message");
            response.RespBody = tespJo.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    private String encoding(int id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", 43);
            // seq is the send time in milliseconds.
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
            jsonObject.put("token", SpUtils.getString(App.getInstance(), "token", ""));
            JSONObject data = new JSONObject();
            data.put("ID", id);
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
