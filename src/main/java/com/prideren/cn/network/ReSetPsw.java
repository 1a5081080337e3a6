/*
 * Resets a password by mobile number or email: request posts a JSON envelope built by encoding and
 * copies errorCode and message from the reply into a CuncResponse. getBody picks the last object
 * of a JSON array body, and getMemberInfo maps that object to a User with fastjson.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.bean.User;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 重新设置密码
*/
public class ReSetPsw extends NetWok{

    String url = "https://api.backend-host.example/api";


    public CuncResponse request(String loginid, String password, int type) throws IOException {
        CuncResponse response = new CuncResponse();
        String resp = OkHttpClientManager.postSafe(url, encoding(loginid, password,type)).body().string();
        try {
            JSONObject tespJo = new JSONObject(resp);
            response.RespCode = tespJo.getInt("errorCode");
            response.errorMsg = tespJo.getString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public String getBody(String body){
        String bodyStr = "";
        try {
            JSONArray bodyArry = new JSONArray(body);
            // Each pass overwrites bodyStr, so only the last element is returned; an empty array
            // or unparsable text gives the empty string.
            for (int i = 0; i < bodyArry.length(); i++) {
                JSONObject responseJson = bodyArry.optJSONObject(i);
                bodyStr = responseJson.toString();
            }
        } catch (JSONException e) {
            Log.e("afei", "---->" + e.toString());
            e.printStackTrace();
        }
        return bodyStr;
    }

    public User getMemberInfo(String body) {
        // Returns null when fastjson throws while parsing or mapping.
        User memberInfo = null;
        try {
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(getBody(body));
            memberInfo = JSON.toJavaObject(json, User.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            Log.e("afei", "---->" + e.toString());
            e.printStackTrace();
        }
        return memberInfo;
    }



    /**
     * type 0 puts the identifier under mobile; any other value, such as 1, puts it under email,
     * with the password beside it either way.
     */
    private String encoding(String mobile, String password, int type){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", 27);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
            JSONObject data = new JSONObject();
            if (type == 0) {
                data.put("mobile", mobile);
                data.put("password", password);
            } else {
                data.put("email", mobile);
                data.put("password", password);
            }

            // data is stored as a JSON string inside the envelope, not as a nested object, so the
            // field arrives quoted and escaped.
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
