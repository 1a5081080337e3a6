/*
 * Sets a new password for a user id by posting a form-style string. encoding joins userid, the
 * MD5.encode result of the password, a fixed app type and the app version with ampersands, and
 * request reads status and msg from the reply. getBody and getMemberInfo turn a JSON array body
 * into a User from its last element.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.App;
import com.prideren.cn.Utils.MD5;
import com.prideren.cn.bean.User;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 重设密码
*/
public class UpdatePwd extends NetWok{

    String url = "https://api.backend-host.example/user/UpdatePwd.aspx";

    public CuncResponse request(String userId, String password) throws IOException {
        CuncResponse response = new CuncResponse();
        String resp = OkHttpClientManager.postSafe(url, encoding(userId, password)).body().string();
        try {
            JSONObject tespJo = new JSONObject(resp);
            // status and msg are read in that order, so a reply without msg still leaves RespCode
            // set.
            response.RespCode = tespJo.getInt("status");
            response.errorMsg = tespJo.getString("msg");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }


    public String getBody(String body){
        String bodyStr = "";
        try {
            JSONArray bodyArry = new JSONArray(body);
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
        User memberInfo = null;
        try {
            // A fastjson exception is logged and yields null rather than a partial User.
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(getBody(body));
            memberInfo = JSON.toJavaObject(json, User.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            Log.e("afei", "---->" + e.toString());
            e.printStackTrace();
        }
        return memberInfo;
    }



    private String encoding(String userId, String password){
        // Stays empty when the package lookup throws, giving a trailing version= with no value.
        String version = "";
        try {
            version = App.mInstance.getPackageManager().getPackageInfo(App.mInstance.getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        StringBuffer sb = new StringBuffer();
        // Values are appended as they are; for user 42 and version 1.0 the result is
        // userid=42&newpwd=(MD5.encode output)&appType=1&version=1.0.
        sb.append("userid=" +userId);
        sb.append("&");
        // Only the result of MD5.encode(password) is sent, never the raw argument.
        sb.append("newpwd=" + MD5.encode(password));
        sb.append("&");
        sb.append("appType=" + 1);
        sb.append("&");
        sb.append("version=" +version);
        return sb.toString();
    }

}
