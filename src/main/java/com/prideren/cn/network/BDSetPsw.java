/*
 * Posts op 39 with a password and a mobile number to the verify-code endpoint and reports only the
 * reply's result code and message.
 */
package com.prideren.cn.network;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BDSetPsw  extends NetWok{
    String url = "https://api.travelapp.example/User/GetVerifyCode.aspx";

    /**
     * RespBody is never set here and stays null; RespCode stays -1 when the reply cannot be parsed
     * or lacks errorCode, and IOException propagates.
     */
    public CuncResponse request(String psw,String phone_num) throws IOException {
        CuncResponse response = new CuncResponse();
        String resp = OkHttpClientManager.postSafe(url,encoding(psw,phone_num)).body().string();
        try {
            JSONObject tespJo = new JSONObject(resp);
            response.RespCode = tespJo.getInt("errorCode");
            response.errorMsg = tespJo.getString("message");
        }catch (JSONException e){
            e.printStackTrace();
        }

        return response;
    }

    private String encoding( String psw,String phone_num) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike the token-bearing requests in this package, this envelope has no token field.
            jsonObject.put("op", 39);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);

            JSONObject data = new JSONObject();
            data.put("password", psw);
            data.put("mobile",phone_num);
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  jsonObject.toString();
    }

}
