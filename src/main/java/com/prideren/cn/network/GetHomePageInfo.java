/*
 * Loads home-page data by posting an op 1 envelope with no token, and parses its data field with
 * Gson into HomePageInfo2.Data. The raw data text is cached in preferences under "homeInfo". On a
 * JSON error the method returns the empty Data created before the call, not null.
 */
package com.prideren.cn.network;

import com.google.gson.Gson;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.HomePageInfo2;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHomePageInfo {

    public GetHomePageInfo() {
    }

    public HomePageInfo2.Data request() throws IOException {
        HomePageInfo2.Data response = new HomePageInfo2.Data();
        String bodyStr = OkHttpClientManager.postSafe("https://api.service.example/xmyj", encoding()).body().string();
        try {
            JSONObject tespJo = new JSONObject(bodyStr);
            String data = tespJo.getString("data");
            // The cache is written only after Gson parses the data, so a reply Gson cannot parse
            // leaves the stored copy unchanged.
            response = new Gson().fromJson(data, HomePageInfo2.Data.class);
            SpUtils.put("homeInfo", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }


    private String encoding() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The envelope carries only op, seq and ver; there is no data field and no token.
            jsonObject.put("op", 1);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
