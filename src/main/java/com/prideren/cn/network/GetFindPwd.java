/*
 * Handles the verify-code check and password-change steps of password recovery over the op-based
 * JSON envelope. encoding() picks op 25 when type is 0 and op 26 otherwise, and sends the login id
 * and code. request() keeps only errorCode and message and does not fill RespBody. getMemberInfo()
 * maps the last element of a JSON array reply to a User through getBody().
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.bean.User;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFindPwd extends NetWok{
    String url = "https://api.service.example/xmyj";

    public GetFindPwd() {
    }

    /**
     * The type argument selects the step: 0 checks the code, and any other value, negatives
     * included, selects the password change.
     */
    public CuncResponse request(String loginid, String messageCode, int type) throws IOException {
        CuncResponse response = new CuncResponse();
        String bodyStr = OkHttpClientManager.postSafe(url, encoding(loginid, messageCode, type)).body().string();
        try {
            JSONObject tespJo = new JSONObject(bodyStr);
            response.RespCode = tespJo.getInt("errorCode");
            response.errorMsg = tespJo.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public String getBody(String body) {
        String bodyStr = "";
        try {
            JSONArray bodyArry = new JSONArray(body);
            for (int i = 0; i < bodyArry.length(); i++) {
                JSONObject responseJson = bodyArry.optJSONObject(i);
                // Each pass overwrites bodyStr, so only the last element is kept; an empty array
                // returns "".
                bodyStr = responseJson.toString();
            }
        } catch (JSONException e) {
            Log.e("netlog", "---->" + e.toString());
            e.printStackTrace();
        }
        return bodyStr;
    }

    public User getMemberInfo(String body) {
        User memberInfo = null;
        try {
            // Only fastjson's JSONException is caught here. The input has to be a JSON array whose
            // last element is a user object.
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(getBody(body));
            memberInfo = JSON.toJavaObject(json, User.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            Log.e("netlog", "---->" + e.toString());
            e.printStackTrace();
        }
        return memberInfo;
    }

    /*手机找回密码获取验证码op:23    mobile:手机号码
    邮箱找回密码获取验证码op:24    address:邮箱地址
            验证码op: (邮箱或者手机都适用)25
    修改密码op:26*/
    private String encoding(String mobile, String code, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (type == 0) {
                jsonObject.put("op", 25);
            } else {
                jsonObject.put("op", 26);
            }
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);

            JSONObject data = new JSONObject();
            // The id goes under "mobile" even when it is an email address, because op 25 serves
            // both channels.
            data.put("mobile", mobile);
            // Both ops send the same two keys, mobile and code; no other field is added for op 26.
            data.put("code", code);
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
