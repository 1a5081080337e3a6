/*
 * Posts the caller's prepared data string under op 31 and copies errorCode, message and data into
 * a CuncResponse. It then stores the reply's top-level token with SpUtils under "token", the key
 * the other request builders read. getMemberInfo turns the data string into a User and stores that
 * user's qiniuToken and imToken.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.User;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */

public class DoLogin{

    String url= "https://api.mall.example/gateway";

    public CuncResponse request(String data) throws IOException {

        CuncResponse response=new CuncResponse();

        String resp = OkHttpClientManager.postSafe(url, encoding(data)).body().string();

        try {
            JSONObject tespJo=new JSONObject(resp);
            response.RespCode=tespJo.getInt("errorCode");
            response.errorMsg=tespJo.getString("message");
            response.RespBody=tespJo.getString("data");
            // token is read last, so a reply without it still fills the response but stores no
            // token.
            String token=tespJo.getString("token");

            SpUtils.put("token",token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;

    }

    /**
     * 登录获取用户信息
     */
    public User getMemberInfo(String body) {

        User memberInfo = null;

        try {

            com.alibaba.fastjson.JSONObject json=com.alibaba.fastjson.JSONObject.parseObject(body);
            // The stored qiniuToken and imToken change only when the body converts into a non-null
            // User.
            memberInfo=JSON.toJavaObject(json, User.class);

            if (memberInfo != null) {
                SpUtils.put("qiniuToken",memberInfo.qiniuToken);
                SpUtils.put("imToken",memberInfo.imToken);
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            Log.e("netlog","---->"+e.toString());
            e.printStackTrace();
        }

        return memberInfo;

    }

    /**
     * data is placed as given, already a string, beside op 31, seq (current millis) and ver 0. No
     * token field is sent.
     */
    private String encoding(String data) {
        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put("op", 31);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver",0);
            jsonObject.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
