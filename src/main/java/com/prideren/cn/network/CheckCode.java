/*
 * Posts op 25 with a mobile number and an entered code to the verify-code endpoint, returning the
 * reply's errorCode and message.
 */
package com.prideren.cn.network;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCode extends NetWok {

    String url = "https://api.travelapp.example/User/GetVerifyCode.aspx";

    /**
     * RespBody stays null; RespCode stays -1 when the reply cannot be parsed or lacks errorCode,
     * and IOException propagates.
     */
    public CuncResponse request(String phoneNumber, String code) throws IOException {
        CuncResponse response = new CuncResponse();
        String resp = OkHttpClientManager.postSafe(url,encoding(phoneNumber, code)).body().string();
        try {
            JSONObject tespJo = new JSONObject(resp);
            response.RespCode = tespJo.getInt("errorCode");
            response.errorMsg = tespJo.getString("message");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return response;
    }

    private String encoding(String mobile, String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", 25);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);

            JSONObject data = new JSONObject();
            data.put("mobile", mobile);
            // org.json drops a key whose value is null, so a null code or mobile is left out of
            // data rather than sent as null.
            data.put("code", code);
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  jsonObject.toString();
    }




}
