/*
 * Posts an op 62 request with a title, cover URL, width, height, user id, content array and the
 * stored token. request copies errorCode, message and data into a CuncResponse and saves the
 * reply's top-level token under "token". getMemberInfo maps a body to a User and saves that user's
 * qiniuToken and imToken with SpUtils.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.User;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表附近
 */

public class DoUploadNearby {

    String url= "https://api.mall.example/gateway";

    public CuncResponse request(String title, String coverURL, String w, String h, String userID, JSONArray content) throws IOException {

        CuncResponse response=new CuncResponse();

        String resp = OkHttpClientManager.postSafe(url, encoding(title, coverURL, w, h, userID, content)).body().string();

        try {
            JSONObject tespJo=new JSONObject(resp);
            response.RespCode=tespJo.getInt("errorCode");
            response.errorMsg=tespJo.getString("message");
            response.RespBody=tespJo.getString("data");
            // token is read after data, so a reply without a token still returns a filled
            // response. In that case SpUtils is never called and the stored token is left as it
            // was.
            String token=tespJo.getString("token");

            SpUtils.put("token",token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;

    }

    /**
     * 获取用户信息
     */
    public User getMemberInfo(String body) {

        User memberInfo = null;

        try {

            com.alibaba.fastjson.JSONObject json=com.alibaba.fastjson.JSONObject.parseObject(body);
            memberInfo=JSON.toJavaObject(json, User.class);

            // The tokens are written under qiniuToken and imToken, the same keys DoLogin uses.
            SpUtils.put("qiniuToken",memberInfo.qiniuToken);
            SpUtils.put("imToken",memberInfo.imToken);
        } catch (com.alibaba.fastjson.JSONException e) {
            Log.e("netlog","---->"+e.toString());
            e.printStackTrace();
        }

        return memberInfo;

    }

    private String encoding(String title, String coverURL, String w, String h, String userID, JSONArray content) {
        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put("op", 62);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("token",SpUtils.getString(App.getInstance(),"token",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject data=new JSONObject();

        try {
            data.put("title",title);
            data.put("userID",userID);
            // content is put as a JSONArray, so it appears as a nested array inside data, while w
            // and h stay strings. data is then serialized whole, e.g.
            // "data":"{\"title\":..,\"content\":[..],..}".
            data.put("content",content);
            data.put("coverURL",coverURL);
            data.put("w",w);
            data.put("h",h);
            jsonObject.put("data",data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();

    }


}
