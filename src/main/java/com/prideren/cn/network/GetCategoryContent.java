/*
 * Loads second-level categories for a first-level category id from a URL the caller supplies,
 * using a command-array protocol. encoding() wraps one getGoodsClassTwoList command in a JSON
 * array. request() posts it, stores the raw reply as RespBody and scans each element's status.
 * getCategory() then takes that raw text, pulls the "body" field out through getBody() and maps it
 * into CateGoryTwo. As a side effect, a status of 1 resets the app's user id to 0.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.App;
import com.prideren.cn.bean.CateGoryTwo;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCategoryContent extends NetWok {

    public GetCategoryContent() {
    }

    public CuncResponse request(int classOneId, String url) {
        CuncResponse response = new CuncResponse();
        try {
            // Every failure here, IOException included, lands in the empty handler below, so this
            // method never throws. The response may come back with RespCode still at its default.
            String bodyStr = OkHttpClientManager.postSafe(url, encoding(classOneId)).body().string();

            // RespBody holds the whole array text, not an extracted field, because getCategory()
            // expects the array.
            response.RespBody = bodyStr;
            JSONArray tespJo = new JSONArray(bodyStr);
            for (int i = 0; i < tespJo.length(); i++) {
                JSONObject bodyJosn = tespJo.optJSONObject(i);
                /*网络状态拦截*/
                int respCode = bodyJosn.getInt("status");
                // With several elements the last status wins. For example, statuses [0,1] leave
                // RespCode at 1 and the user id reset.
                response.RespCode = respCode;
                if (respCode == 1) {
                    App.getInstance().setUserId(0);
                }
            }

        } catch (Exception e) {

        }
        return response;
    }

    private String encoding(int classOneId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("command", "getGoodsClassTwoList");
            // sequenceID and checkDigit are sent as empty strings.
            jsonObject.put("sequenceID", "");
            jsonObject.put("checkDigit", "");
            JSONObject bodyJsonObject = new JSONObject();
            bodyJsonObject.put("classOneId", classOneId);
            // body is nested as a real JSON object here, unlike the stringified data field of the
            // op-based requests.
            jsonObject.put("body", bodyJsonObject);
        } catch (Exception e) {
        }
        JSONArray commandsArray = new JSONArray();
        commandsArray.put(jsonObject);
        return commandsArray.toString();
    }

    public String getBody(String body) {
        String bodyStr = "";
        try {
            JSONArray bodyArry = new JSONArray(body);
            for (int i = 0; i < bodyArry.length(); i++) {
                JSONObject bodyJosn = bodyArry.optJSONObject(i);
                // Each pass overwrites bodyStr, so the last element's "body" is returned. An empty
                // or unparsable array gives "".
                bodyStr = bodyJosn.getString("body");
            }
        } catch (Exception e) {
            Log.e("netlog", "---->" + e.toString());
            e.printStackTrace();
        }
        return bodyStr;
    }

    public CateGoryTwo getCategory(String body) {
        CateGoryTwo cateGoryTwo = null;

        try {
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(getBody(body));
            // Any exception while parsing or binding is logged and leads to a null result.
            cateGoryTwo = JSON.toJavaObject(json, CateGoryTwo.class);
        } catch (Exception e) {
            Log.e("netlog", "---->" + e.toString());
            e.printStackTrace();
        }
        return cateGoryTwo;
    }

}
