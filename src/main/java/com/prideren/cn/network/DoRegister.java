/*
 * Registers with a code, mobile and password. request posts them under op 30 and records only
 * errorCode and message. getMemberInfo takes a body holding a JSON array, picks one object through
 * getBody and maps that object to a User.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.bean.User;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */

public class DoRegister extends NetWok {

    String url="https://api.mall.example/gateway";

    public CuncResponse request(String code, String mobile, String password) throws IOException {

        CuncResponse response=new CuncResponse();

        String resp=OkHttpClientManager.postSafe(url, encoding(code, mobile, password)).body().string();

        try {
            JSONObject tespJo=new JSONObject(resp);
            response.RespCode=tespJo.getInt("errorCode");
            // No data is read, so RespBody stays at its default.
            response.errorMsg=tespJo.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;

    }

    /**
     * 处理数据，返回数组中最后一个对象
     */

    public String getBody(String body) {

        String bodyStr="";

        JSONArray bodyArry;
        JSONObject responseJson;


        //data数组
        try {
            // A body that is not a JSON array throws here, and bodyStr stays "".
            bodyArry = new JSONArray(body);

            // Each pass overwrites bodyStr, so [{"a":1},{"b":2}] gives {"b":2}. An empty array
            // leaves "".
            for (int i = 0; i < bodyArry.length(); i++) {

                responseJson = bodyArry.optJSONObject(i);
                bodyStr=responseJson.toString();
            }

        } catch (JSONException e) {
            Log.e("netlog","---->"+e.toString());
            e.printStackTrace();
        }

        return bodyStr;

    }

    /**
     * 获取用户信息
     */
    public User getMemberInfo(String body) {

        User memberInfo = null;

        try {

            // Only the object chosen by getBody is parsed; earlier elements of the array play no
            // part.
            com.alibaba.fastjson.JSONObject json=com.alibaba.fastjson.JSONObject.parseObject(getBody(body));
            memberInfo=JSON.toJavaObject(json, User.class);

        } catch (com.alibaba.fastjson.JSONException e) {
            Log.e("netlog","---->"+e.toString());
            e.printStackTrace();
        }

        return memberInfo;

    }


    /**
     * No token is sent. The three values go into data under mobile, code and password, and data is
     * serialized to a string beside op 30, seq (current millis) and ver 0.
     */
    private String encoding(String code, String mobile, String password){

        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put("op", 30);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        JSONObject data=new JSONObject();

        try {
            data.put("mobile",mobile);
            data.put("code",code);
            data.put("password",password);
            jsonObject.put("data",data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }


}
