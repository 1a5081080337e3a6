/*
 * Posts an op 36 request carrying a bindID and the stored token, logs the raw reply, and fills a
 * CuncResponse from errorCode, message and data. getPersonal maps a data string to a PersonBean.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.PersonBean;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑操作
 */

public class DoUnBand extends NetWok {

    String url="https://api.mall.example/gateway";

    public CuncResponse request(String bindID) throws IOException {

        CuncResponse response=new CuncResponse();

        String resp=OkHttpClientManager.postSafe(url, encoding(bindID)).body().string();

        // The raw reply is logged at error level with tag netlog before parsing, so it shows even
        // when parsing fails.
        Log.e("netlog",resp);

        try {
            // message is read before data, so a reply without data still sets RespCode and
            // errorMsg.
            JSONObject tespJo=new JSONObject(resp);
            response.RespCode=tespJo.getInt("errorCode");
            response.errorMsg=tespJo.getString("message");
            response.RespBody=tespJo.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;

    }

    private String encoding(String bindID){
        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put("op", 36);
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
            // bindID is a string and stays one inside data, so "b1" becomes
            // "data":"{\"bindID\":\"b1\"}".
            data.put("bindID", bindID);
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }

    /**
     * 获取用户信息
     */
    public PersonBean getPersonal(String body) {

        PersonBean  personal = null;

        try {

            // The body is first parsed into a generic fastjson object and then converted. A parse
            // failure is logged and null is returned.
            com.alibaba.fastjson.JSONObject json=com.alibaba.fastjson.JSONObject.parseObject(body);
            personal=JSON.toJavaObject(json, PersonBean.class);

        } catch (com.alibaba.fastjson.JSONException e) {
            Log.e("netlog","---->"+e.toString());
            e.printStackTrace();
        }

        return personal;

    }

}
