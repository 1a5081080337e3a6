package com.prideren.cn.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prideren.cn.bean.WXLoginBean;

import java.io.IOException;

import org.json.JSONException;

/**
 * 微信登录
 */

public class DoWXLogin {

    /**
     * This is a GET through get with no extra argument. The raw text goes into RespBody, while
     * RespCode and errorMsg keep their defaults.
     */
    public CuncResponse request(String url) throws IOException {

        CuncResponse response=new CuncResponse();

        String resp=OkHttpClientManager.get(url ,"").body().string();

        response.RespBody=resp;

        return response;

    }

    /**
     * 微信登录
     */
    public WXLoginBean getLoginBean(String body) {

        WXLoginBean loginBean = null;

        try {

            JSONObject json= null;

            // body must be JSON holding a "data" field. Only org.json's JSONException is caught
            // here.
            json= com.alibaba.fastjson.JSONObject.parseObject(new org.json.JSONObject(body).getString("data"));
            loginBean=JSON.toJavaObject(json, WXLoginBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return loginBean;

    }

}
