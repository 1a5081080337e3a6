/*
 * Checks for an app update: request posts versionno as a form string, logs the raw reply and
 * copies status, msg and, when present, datas into a CuncResponse. getAppInfo turns a JSON array
 * body into an UpGradeApp from its last element. Unlike the other request classes here, this class
 * does not extend NetWok.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.bean.UpGradeApp;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 检查版本更新
*/
public class Upgrade {

    String url = "https://api.backend-host.example/Other/Upgrade.aspx";


    public CuncResponse request(String version) throws IOException {
        CuncResponse response = new CuncResponse();
        String resp = OkHttpClientManager.postSafe(url, encoding(version)).body().string();
        Log.e("afei",resp);
        try {
            JSONObject tespJo = new JSONObject(resp);
            response.RespCode = tespJo.getInt("status");
            response.errorMsg = tespJo.getString("msg");
            // The check searches the raw reply text rather than the parsed keys, so RespBody is
            // read only when the word datas appears somewhere in the reply.
            if (resp.contains("datas")){
                response.RespBody = tespJo.getString("datas");
            }

        } catch (Exception e) {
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

    public UpGradeApp getAppInfo(String body) {
        UpGradeApp gradeApp = null;
        try {
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(getBody(body));
            gradeApp = JSON.toJavaObject(json, UpGradeApp.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            Log.e("afei", "---->" + e.toString());
            e.printStackTrace();
        }
        return gradeApp;
    }



    private String encoding(String versionno){
        StringBuffer sb = new StringBuffer();
        // For version 2.1 this yields versionno=2.1.
        sb.append("versionno=" + versionno);
        Log.e("afei","------------>" +sb.toString());
        return sb.toString();

    }
}
