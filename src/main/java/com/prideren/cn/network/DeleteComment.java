/*
 * Posts op 65 with an _id and a contID plus the stored token, and maps errorCode, message and data
 * into a CuncResponse. getNearByDetailBean separately parses a JSON body into a NearByDetailBean.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.NearByDetailBean;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteComment extends NetWok {

    String url = "https://api.travelapp.example/xmyj";
    /**
     * IOException propagates; a reply lacking errorCode leaves RespCode at -1 and the other fields
     * null.
     */
    public CuncResponse request(long _id, long contID) throws IOException {
        CuncResponse response = new CuncResponse();
        String resp = OkHttpClientManager.postSafe(url,encoding(_id, contID)).body().string();
        try {
            JSONObject tespJo = new JSONObject(resp);
            response.RespCode = tespJo.getInt("errorCode");
            response.errorMsg = tespJo.getString("message");
            response.RespBody = tespJo.getString("data");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Returns null when fastjson rejects the body with its JSONException; other exception types
     * are not caught here.
     */
    public  NearByDetailBean getNearByDetailBean(String body) {
        NearByDetailBean nearByDetailBean = null;
        try {
            nearByDetailBean = com.alibaba.fastjson.JSONObject.parseObject(body, NearByDetailBean.class);
        }catch (com.alibaba.fastjson.JSONException e){
            Log.e("devlog","---->"+e.toString());
            e.printStackTrace();
        }
        return nearByDetailBean;
    }

    private String encoding(long id, long contID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", 65);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
            // The token comes from shared preferences and is an empty string when none is stored.
            jsonObject.put("token", SpUtils.getString(App.getInstance(), "token",""));

            JSONObject data = new JSONObject();
            // Both ids are longs, so they are written as JSON numbers inside the stringified data
            // object.
            data.put("_id", id);
            data.put("contID", contID);
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  jsonObject.toString();
    }
}
