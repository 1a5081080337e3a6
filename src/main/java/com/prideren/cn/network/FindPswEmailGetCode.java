/*
 * Asks the server to send a password-recovery verification code to an email address. request()
 * posts the envelope built by encoding() and keeps only errorCode and message, leaving RespBody
 * unset. No token is sent, so this works before login.
 */
package com.prideren.cn.network;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPswEmailGetCode extends  NetWok{
    String url = "https://api.service.example/User/GetVerifyCode.aspx";

    public FindPswEmailGetCode() {
    }

    public CuncResponse request(String email) throws IOException {
        CuncResponse response = new CuncResponse();
        String bodyStr = OkHttpClientManager.postSafe(url, encoding(email)).body().string();
        try {
            JSONObject tespJo = new JSONObject(bodyStr);
            response.RespCode = tespJo.getInt("errorCode");
            response.errorMsg = tespJo.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    private String encoding(String email) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Op 24 is the email form in the op table in GetFindPwd. The phone form uses 23 with
            // the key "mobile" instead of "address".
            jsonObject.put("op", 24);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
            JSONObject data = new JSONObject();
            data.put("address", email);
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
