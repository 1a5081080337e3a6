/*
 * Requests a password-recovery verification code for a phone number. request() posts the envelope
 * from encoding() and fills only RespCode and errorMsg. If errorCode is missing both stay at their
 * defaults; if only message is missing, the code is kept.
 */
package com.prideren.cn.network;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPswPhoneGetCode extends  NetWok{
    String url = "https://api.service.example/User/GetVerifyCode.aspx";

    public FindPswPhoneGetCode() {
    }

    public CuncResponse request(String phoneNumber) throws IOException {
        CuncResponse response = new CuncResponse();
        // IOException from the post or the body read is not caught here and reaches the caller.
        String bodyStr = OkHttpClientManager.postSafe(url, encoding(phoneNumber)).body().string();
        try {
            JSONObject tespJo = new JSONObject(bodyStr);
            response.RespCode = tespJo.getInt("errorCode");
            response.errorMsg = tespJo.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    private String encoding(String mobile) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Op 23 is the phone form in GetFindPwd's op table. seq is the current epoch
            // milliseconds, so two calls in the same millisecond send the same value.
            jsonObject.put("op", 23);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
            JSONObject data = new JSONObject();
            data.put("mobile", mobile);
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
