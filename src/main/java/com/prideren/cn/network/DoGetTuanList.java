/*
 * Fetches the group-buy list. request posts a JSON envelope built by encoding and copies
 * errorCode, message and data from the reply into a CuncResponse. getTongTuanLIst then turns the
 * data string kept in RespBody into a TuanListBean.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.TuanListBean;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼团列表
 */
public class DoGetTuanList extends NetWok {

    String url = "https://api.mall.example/gateway";

    public CuncResponse request() throws IOException {

        CuncResponse response = new CuncResponse();

        // The reply is read whole into a string. An IOException from the post or the body read is
        // not caught, so it leaves request.
        String resp = OkHttpClientManager.postSafe(url, encoding()).body().string();

        try {
            // Fields are read in order, so a reply without data still sets RespCode and errorMsg
            // before the JSONException; RespBody keeps its default.
            JSONObject tespJo = new JSONObject(resp);
            response.RespCode = tespJo.getInt("errorCode");
            response.errorMsg = tespJo.getString("message");
            response.RespBody = tespJo.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;

    }

    /**
     * 拼团列表
     */
    public TuanListBean getTongTuanLIst(String body) {

        TuanListBean tuanListBean = null;

        try {

            // A malformed body is logged and the method returns null.
            tuanListBean = com.alibaba.fastjson.JSONObject.parseObject(body, TuanListBean.class);

        } catch (com.alibaba.fastjson.JSONException e) {
            Log.e("netlog", "---->" + e.toString());
            e.printStackTrace();
        }

        return tuanListBean;

    }

    /**
     * With no stored token this produces {"op":46,"seq":<current
     * millis>,"ver":0,"token":"","data":"{}"}. The data object is serialized to a string, so it
     * travels as a JSON string, not a nested object.
     */
    private String encoding() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("op", 46);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("token", SpUtils.getString(App.getInstance(), "token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject data = new JSONObject();

        try {
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }

}
