/*
 * Fetches a paged list of company activities for a user and parses it into CompanyActivity beans.
 * request builds a query string from the user id, start index and page size, appends a timestamp
 * and MD5 sign, posts it and maps the status, msg and datas fields into a CuncResponse; callers
 * then pass RespBody to getActivityList or getBody.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.App;
import com.prideren.cn.Utils.MD5;
import com.prideren.cn.bean.CompanyActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCompanyList {

    String url = "https://api.travelapp.example/activity/ActivityCompanyList.aspx?";
    /**
     * IOException from the post or the body read propagates; a reply that is not JSON or lacks
     * status leaves RespCode at -1, and a missing msg or datas leaves those fields null.
     */
    public CuncResponse request(int userId, int start_index, int quest_size) throws IOException {
        CuncResponse response = new CuncResponse();
        String resp = OkHttpClientManager.postSafe(url,encoding(userId, start_index, quest_size)).body().string();
        try {
            JSONObject tespJo = new JSONObject(resp);
            response.RespCode = tespJo.getInt("status");
            response.errorMsg = tespJo.getString("msg");
            response.RespBody = tespJo.getString("datas");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return response;
    }
    /**
     * Returns the string form of the last object in the array, or an empty string for an empty
     * array or a parse failure.
     */
    public  String getBody(String body) {
        String bodyStr = "";
        try {
            JSONArray bodyArry = new JSONArray(body);
            for (int i = 0; i < bodyArry.length(); i++) {
                JSONObject responseJson = bodyArry.optJSONObject(i);
                bodyStr = responseJson.toString();
            }
        }catch (JSONException e){
            Log.e("devlog","---->"+e.toString());
            e.printStackTrace();
        }
        return bodyStr;
    }
    /**
     * Each element is re-parsed with fastjson and mapped to CompanyActivity; any exception ends
     * the loop and returns the activities parsed so far, so a bad element shortens the list
     * instead of failing the call.
     */
    public List<CompanyActivity> getActivityList(String body) {
        List<CompanyActivity> activityList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(body);
            for (int i = 0; i < jsonArray.length(); i++) {
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(jsonArray.get(i).toString());
                CompanyActivity activity = JSON.toJavaObject(json, CompanyActivity.class);
                activityList.add(activity);
            }
        }catch (Exception e){
            Log.e("devlog","---->"+e.toString());
            e.printStackTrace();
        }

        return activityList;
    }
    /**
     * Example: userid 7, startIndex 0, count 20 gives
     * userid=7&startIndex=0&count=20&appType=1&version=<versionName>, followed by getSin's
     * timestamp and sign; version is empty if the package lookup fails.
     */
    private String encoding(int userid, int startIndex, int count){
        String version = "";
        try {
            version = App.mInstance.getPackageManager().getPackageInfo(App.mInstance.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("userid=" + userid);
        sb.append("&");
        sb.append("startIndex=" + startIndex);
        sb.append("&");
        sb.append("count=" + count);
        sb.append("&");
        sb.append("appType="+1);
        sb.append("&");
        sb.append("version=" + version);
        return sb.toString()+ getSin();
    }
    /**
     * The sign hashes the timestamp, a fixed string and App's current user id, not the userid
     * argument given to request.
     */
    private String getSin() {
        // the signed timestamp must be the one that is sent
        long timestamp = System.currentTimeMillis();
        return "&timestamp=" + timestamp + "&sign=" + MD5.encode(timestamp + "SIGN_SALT_PLACEHOLDER" + App.getInstance().getUserId());
    }
}
