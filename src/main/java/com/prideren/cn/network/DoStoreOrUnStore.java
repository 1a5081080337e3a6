/*
 * Posts a gateway request whose op the caller chooses, carrying the stored token and one id. It
 * returns only errorCode and message in a CuncResponse; RespBody is never set.
 */
package com.prideren.cn.network;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏或取消收藏
 */

public class DoStoreOrUnStore extends NetWok {

    String url="https://api.mall.example/gateway";

    public CuncResponse request(int id,int op) throws IOException {

        CuncResponse response=new CuncResponse();

        String resp=OkHttpClientManager.postSafe(url, encoding(id,op)).body().string();

        try {
            JSONObject tespJo=new JSONObject(resp);
            response.RespCode=tespJo.getInt("errorCode");
            response.errorMsg=tespJo.getString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;

    }

    private String encoding(int id,int op){
        JSONObject jsonObject=new JSONObject();

        try {
            // The same op is sent as the envelope op and also chooses the id key below, so the two
            // stay consistent.
            jsonObject.put("op", op);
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

        // For id 5, op 47 sends "data":"{\"productID\":5}", and any other op sends
        // "data":"{\"ID\":5}".
        try {

            // op 47 takes the id as productID, the others as ID
            if (op==47){
                data.put("productID", id);
            }else {
                data.put("ID", id);
            }

            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }

}
