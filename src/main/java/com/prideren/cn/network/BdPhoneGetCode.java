/*
 * Posts op 22 with a mobile number to the verify-code endpoint and returns the reply's errorCode
 * and message in a CuncResponse.
 */
package com.prideren.cn.network;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BdPhoneGetCode extends NetWok {
    String url = "https://api.travelapp.example/User/GetVerifyCode.aspx";

    /**
     * RespBody stays null; a non-JSON reply or a missing errorCode leaves RespCode at -1, and
     * IOException propagates.
     */
    public CuncResponse request(String phoneNumber) throws IOException {
        CuncResponse response = new CuncResponse();
        String resp = OkHttpClientManager.postSafe(url,encoding(phoneNumber)).body().string();
        try {
            JSONObject tespJo = new JSONObject(resp);
            response.RespCode = tespJo.getInt("errorCode");
            response.errorMsg = tespJo.getString("message");
        }catch (JSONException e){
            e.printStackTrace();
        }

        return response;
    }

    private String encoding(String mobile) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", 22);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);

            JSONObject data = new JSONObject();
            data.put("mobile", mobile);
            // The nested data object is sent as a string, in the same envelope shape as the other
            // requests.
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  jsonObject.toString();
    }
}
