/*
 * Fetches a comment-friend list by posting a token-bearing JSON envelope and turning the reply
 * into a CommentFriends bean. request() builds the body with encoding(), posts it through
 * OkHttpClientManager.postSafe and copies errorCode, message and data into a CuncResponse. The
 * caller then passes RespBody to getCommList(). The token is read from preferences on every call,
 * so it must already be stored for the request to carry it.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.CommentFriends;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DogetCommentFriendList {
    String url = "https://api.service.example/xmyj";

    public DogetCommentFriendList() {
    }

    public CuncResponse request() throws IOException {
        CuncResponse response = new CuncResponse();
        // The reply is read once into a string. A network or read failure escapes as IOException,
        // while JSON errors below are only printed.
        String bodyStr = OkHttpClientManager.postSafe(url, encoding()).body().string();
        try {
            JSONObject tespJo = new JSONObject(bodyStr);
            response.RespCode = tespJo.getInt("errorCode");
            response.errorMsg = tespJo.getString("message");
            // The keys are read in order, so a missing message leaves both errorMsg and RespBody
            // at their defaults, even though RespCode is already set.
            response.RespBody = tespJo.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public CommentFriends getCommList(String body) {
        CommentFriends commentFriends = null;
        try {
            // If fastjson rejects the body, the method logs it and returns null, so callers must
            // null-check.
            commentFriends = com.alibaba.fastjson.JSONObject.parseObject(body, CommentFriends.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            Log.e("netlog", "---->" + e.toString());
            e.printStackTrace();
        }
        return commentFriends;
    }

    private String encoding() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", 41);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
            jsonObject.put("token", SpUtils.getString(App.getInstance(), "token", ""));
            JSONObject data = new JSONObject();
            // With no fields, data serializes to the string "{}". It is nested as a string value,
            // not as an object.
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
