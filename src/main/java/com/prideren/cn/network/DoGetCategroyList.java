/*
 * Fetches the category list for one cataID in two steps: request posts an op 2 envelope and
 * returns the raw data text in a CuncResponse, then getCategrooyBean turns that text into a
 * CategrooyBean with fastjson.
 */
package com.prideren.cn.network;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import android.util.Log;

import com.prideren.cn.bean.CategrooyBean;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类列表
 */
public class DoGetCategroyList extends NetWok {

    String url = "https://api.service.example/xmyj";

    public CuncResponse request(int cataID) throws IOException {
        CuncResponse response = new CuncResponse();
        // Synchronous: the calling thread waits for the whole reply, and transport failures
        // surface as IOException.
        String resp = OkHttpClientManager.postSafe(url, encoding(cataID)).body().string();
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

    /**
     * Expects the RespBody produced by request; returns null when fastjson cannot parse it, after
     * logging the error under the NetLog tag.
     */
    public CategrooyBean getCategrooyBean(String body) {
        CategrooyBean categrooyBean = null;
        try {
            categrooyBean = com.alibaba.fastjson.JSONObject.parseObject(body, CategrooyBean.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            Log.e("NetLog", "---->" + e.toString());
            e.printStackTrace();
        }
        return categrooyBean;
    }

    private String encoding(int cataID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", 2);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
            jsonObject.put("token", SpUtils.getString(App.getInstance(), "token", ""));
            JSONObject data = new JSONObject();
            // The id is sent under the key cataID inside the stringified data object.
            data.put("cataID", cataID);
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
