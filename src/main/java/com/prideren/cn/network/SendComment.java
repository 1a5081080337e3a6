/*
 * Posts a comment or a reply on a piece of content. encoding builds a JSON envelope with the
 * stored login token and a data string holding the content id, the text and, for replies, the
 * target user id. request posts it and copies errorCode, message and data from the reply, while
 * getNearByDetailBean separately maps a JSON text onto a NearByDetailBean.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.NearByDetailBean;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** 发表评论
*/
public class SendComment extends NetWok{

    String url = "https://api.backend-host.example/api";


    public CuncResponse request(long _id,String text,long toID) throws IOException {
        CuncResponse response = new CuncResponse();
        String resp = OkHttpClientManager.postSafe(url, encoding(_id,text,toID)).body().string();
        try {
            JSONObject tespJo = new JSONObject(resp);
            response.RespCode = tespJo.getInt("errorCode");
            response.errorMsg = tespJo.getString("message");
            // data is read last, so a reply without it still leaves RespCode and errorMsg set
            // while RespBody stays unset.
            response.RespBody = tespJo.getString("data");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }


    public NearByDetailBean getNearByDetailBean(String body) {
        NearByDetailBean nearByDetailBean = null;
        try {
            // The text is parsed directly as one object rather than through an array helper; a
            // fastjson exception yields null.
            nearByDetailBean = com.alibaba.fastjson.JSONObject.parseObject(body, NearByDetailBean.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            Log.e("afei", "---->" + e.toString());
            e.printStackTrace();
        }
        return nearByDetailBean;
    }



    private String encoding(long contID,String text,long toID){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", 63);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver",0);
            // Read through SpUtils under the key token on each call, with an empty string as the
            // default.
            jsonObject.put("token", SpUtils.getString(App.getInstance(), "token",""));
            JSONObject data = new JSONObject();
            data.put("contID",contID);
            data.put("text", text);
            // only a reply carries the id of the user being answered
            if (toID > 0){
                data.put("toID", toID);
            }
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();

    }
}
