/*
 * Fetches the members of one group buy. request sends the group id through encoding under op 45
 * and fills a CuncResponse from the reply. getTongTuanLIst parses the data string into a
 * TuanPeopleListBean, or logs and returns null if it cannot.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.TuanPeopleListBean;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼团小伙伴
 */

public class DoGetTuanPopleList extends NetWok {

    String url="https://api.mall.example/gateway";

    public CuncResponse request(int tuan_id) throws IOException {

        CuncResponse response=new CuncResponse();

        // An IOException from the post or the body read propagates to the caller.
        String resp=OkHttpClientManager.postSafe(url, encoding(tuan_id)).body().string();

        try {
            // If the reply is not JSON, the caught exception leaves RespCode, errorMsg and
            // RespBody at their CuncResponse defaults.
            JSONObject tespJo=new JSONObject(resp);
            response.RespCode=tespJo.getInt("errorCode");
            response.errorMsg=tespJo.getString("message");
            response.RespBody=tespJo.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;

    }

    /**
     * 拼团小伙伴列表
     */
    public TuanPeopleListBean getTongTuanLIst(String body) {

        TuanPeopleListBean tuanPeopleListBean = null;

        try {

            tuanPeopleListBean=com.alibaba.fastjson.JSONObject.parseObject(body, TuanPeopleListBean.class);

        } catch (com.alibaba.fastjson.JSONException e) {
            Log.e("netlog","---->"+e.toString());
            e.printStackTrace();
        }

        return tuanPeopleListBean;

    }

    /**
     * The id goes inside the data object under ID, and that object is serialized to a string. So
     * tuan_id 7 yields "data":"{\"ID\":7}" next to op, seq, ver and token.
     */
    private String encoding(int tuan_id){
        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put("op", 45);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The token comes from SpUtils under the key "token" with "" as the default. An absent
        // token is therefore sent as an empty string, not left out.
        try {
            jsonObject.put("token",SpUtils.getString(App.getInstance(),"token",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject data=new JSONObject();

        try {
            data.put("ID", tuan_id);
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }

}
