/*
 * Loads the detail of one entry by id. request sends the id under op 68 and fills a CuncResponse
 * from errorCode, message and data. getNearByDetailBean parses that data string into a
 * NearByDetailBean, or logs the parse failure and returns null.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.NearByDetailBean;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  附近详情
 */
public class DoNearByDetail extends NetWok {

    String url = "https://api.mall.example/gateway";

    public CuncResponse request(long _id) throws IOException {

        CuncResponse response = new CuncResponse();

        // An IOException from the post or the body read is not caught here.
        String resp = OkHttpClientManager.postSafe(url, encoding(_id)).body().string();

        try {
            // A non-JSON reply is only printed, and the response comes back with its default
            // fields.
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
     * 附近详情
     */
    public NearByDetailBean getNearByDetailBean(String body) {

        NearByDetailBean nearByDetailBean = null;

        try {

            nearByDetailBean = com.alibaba.fastjson.JSONObject.parseObject(body, NearByDetailBean.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            Log.e("netlog", "---->" + e.toString());
            e.printStackTrace();
        }

        return nearByDetailBean;

    }

    /**
     * The id is a long stored as _id inside data, so 42 gives "data":"{\"_id\":42}". The token is
     * read from SpUtils and falls back to "" when none is stored.
     */
    private String encoding(long _id) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("op", 68);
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
            data.put("_id", _id);
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }

}
