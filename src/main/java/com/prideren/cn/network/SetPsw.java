/*
 * Changes the logged-in user's password. encoding builds a JSON envelope with the stored token and
 * a data string holding the old and the new password, and request posts it and copies errorCode
 * and message into a CuncResponse.
 */
package com.prideren.cn.network;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** 修改密码
*/
public class SetPsw extends NetWok{

    String url = "https://api.backend-host.example/api";


    public CuncResponse request(String oldPsw, String newPsw) throws IOException {
        CuncResponse response = new CuncResponse();
        String resp = OkHttpClientManager.postSafe(url, encoding(oldPsw, newPsw)).body().string();
        try {
            JSONObject tespJo = new JSONObject(resp);
            response.RespCode = tespJo.getInt("errorCode");
            response.errorMsg = tespJo.getString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }



    private String encoding(String oldPsw, String newPsw){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", 34);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
            // The token comes through SpUtils under the key token, defaulting to an empty string,
            // and is read at each call.
            jsonObject.put("token", SpUtils.getString(App.getInstance(), "token",""));
            JSONObject data = new JSONObject();
            data.put("password", oldPsw);
            data.put("newPassword", newPsw);
            // Stored as a string, so the server receives the password pair as escaped JSON text.
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();

    }
}
