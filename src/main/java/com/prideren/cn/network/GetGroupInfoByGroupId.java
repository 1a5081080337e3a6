/*
 * Fetches one group's details by id with a form-encoded request signed with a timestamp and MD5.
 * request() posts the pairs from encoding() and copies status, msg and datas into a CuncResponse.
 * getGroup() expects that datas text to be a JSON array: it takes the last element through
 * getBody() and binds it to Group.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.App;
import com.prideren.cn.Utils.MD5;
import com.prideren.cn.bean.Group;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGroupInfoByGroupId extends NetWok{
    String url = "https://api.service.example/Activity/GetGroupInfoByGroupId.aspx";

    public GetGroupInfoByGroupId() {
    }

    public CuncResponse request(String GroupId) throws IOException {
        CuncResponse response = new CuncResponse();
        // Failures while posting or reading the reply leave as IOException; JSON errors are only
        // printed.
        String bodyStr = OkHttpClientManager.postSafe(url, encoding(GroupId)).body().string();
        try {
            JSONObject tespJo = new JSONObject(bodyStr);
            response.RespCode = tespJo.getInt("status");
            response.errorMsg = tespJo.getString("msg");
            // datas is stored as raw text for getGroup(); if status or msg is missing, it is never
            // read.
            response.RespBody = tespJo.getString("datas");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public Group getGroup(String body) {
        Group group = null;
        try {
            // If RespBody is a single object instead of an array, getBody() returns "" and this
            // step gets no group data.
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(getBody(body));
            group = JSON.toJavaObject(json, Group.class);
        } catch (com.alibaba.fastjson.JSONException e) {
            Log.e("netlog", "---->" + e.toString());
            e.printStackTrace();
        }
        return group;
    }

    public String getBody(String body) {
        String bodyStr = "";
        try {
            JSONArray bodyArry = new JSONArray(body);
            for (int i = 0; i < bodyArry.length(); i++) {
                JSONObject responseJson = bodyArry.optJSONObject(i);
                // Later elements overwrite earlier ones, so only the last element's text is
                // returned.
                bodyStr = responseJson.toString();
            }
        } catch (JSONException e) {
            Log.e("netlog", "---->" + e.toString());
            e.printStackTrace();
        }
        return bodyStr;
    }

    private String encoding(String groupId) {
        String version = "";
        try {
            version = App.mInstance.getPackageManager().getPackageInfo(App.mInstance.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        StringBuffer sb = new StringBuffer();

        // The id string is inserted verbatim with no URL encoding, under the lowercase key
        // "groupid".
        sb.append("groupid=" + groupId);
        sb.append("&");
        sb.append("userid=" + App.getInstance().getUserId());
        sb.append("&");
        sb.append("appType=1");
        sb.append("&");
        sb.append("version=" + version);

        // Example: group "88", user 4 and version "1.2" give
        // "groupid=88&userid=4&appType=1&version=1.2&timestamp=...&sign=...".
        return sb.toString() + getSin();
    }

    private String getSin() {
        long time = System.currentTimeMillis();
        // The timestamp is read once, so the clear timestamp and the one inside the MD5 input
        // match.
        return "&timestamp=" + time+"&sign="+ MD5.encode(time+"SIGN_SALT_PLACEHOLDER"+App.getInstance().getUserId());
    }
}
