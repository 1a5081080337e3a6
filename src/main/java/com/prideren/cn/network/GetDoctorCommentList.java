/*
 * Pages through one doctor's comments using a form-encoded, timestamp-signed request. encoding()
 * builds key=value pairs from the arguments, the current user id and the installed version name,
 * and getSin() appends a timestamp and an MD5 signature. request() posts that string and stores
 * status, msg and datas. getCommentList() turns the datas text, expected to be a JSON array, into
 * DoctorComment beans.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.App;
import com.prideren.cn.Utils.MD5;
import com.prideren.cn.bean.DoctorComment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDoctorCommentList {
    String url = "https://api.service.example/doctor/GetDoctorCommentList.aspx";

    public GetDoctorCommentList() {
    }

    public CuncResponse request(int Doctorid, int startIndex, int count) throws IOException {
        CuncResponse response = new CuncResponse();
        String bodyStr = OkHttpClientManager.postSafe(url, encoding(Doctorid, startIndex, count)).body().string();
        try {
            JSONObject tespJo = new JSONObject(bodyStr);
            response.RespCode = tespJo.getInt("status");
            response.errorMsg = tespJo.getString("msg");
            // An array value under "datas" is returned as its serialized text, ready for
            // getCommentList().
            response.RespBody = tespJo.getString("datas");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    public String getBody(String body) {
        String bodyStr = "";
        try {
            JSONArray bodyArry = new JSONArray(body);
            for (int i = 0; i < bodyArry.length(); i++) {
                JSONObject responseJson = bodyArry.optJSONObject(i);
                // Each pass overwrites bodyStr, so for [{a},{b}] the result is "{b}" and an empty
                // array gives "".
                bodyStr = responseJson.toString();
            }
        } catch (JSONException e) {
            Log.e("netlog", "---->" + e.toString());
            e.printStackTrace();
        }
        return bodyStr;
    }

    public List<DoctorComment> getCommentList(String body) {
        List<DoctorComment> activityList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(body);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is round-tripped through its string form so fastjson can bind it to
                // DoctorComment.
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(jsonArray.get(i).toString());
                DoctorComment activity = JSON.toJavaObject(json, DoctorComment.class);
                activityList.add(activity);
            }
        } catch (Exception e) {
            Log.e("netlog", "---->" + e.toString());
            e.printStackTrace();
        }
        return activityList;
    }

    private String encoding(int userid, int startIndex, int count) {
        String version = "";
        try {
            // If the package lookup fails, version is sent empty, as in
            // "...&version=&timestamp=...".
            version = App.mInstance.getPackageManager().getPackageInfo(App.mInstance.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        StringBuffer sb = new StringBuffer();

        sb.append("Doctorid=" + userid);
        sb.append("&");
        sb.append("startIndex=" + startIndex);
        sb.append("&");
        sb.append("count=" + count);
        sb.append("&");
        // userid is the logged-in user from App, separate from the Doctorid argument.
        sb.append("userid=" + App.getInstance().getUserId());
        sb.append("&");
        sb.append("appType=1");
        sb.append("&");
        sb.append("version=" + version);

        // Example: Doctorid 5, startIndex 0, count 10, user 7 and version "1.0" give
        // "Doctorid=5&startIndex=0&count=10&userid=7&appType=1&version=1.0" followed by the
        // timestamp and sign. No value is URL-encoded.
        return sb.toString() + getSin();
    }

    private String getSin() {
        long time = System.currentTimeMillis();
        // time is read once, so the timestamp parameter and the signed text use the same value.
        // The sign covers only the timestamp, a fixed string and the user id, not the doctor or
        // paging values.
        return "&timestamp=" + time+"&sign="+ MD5.encode(time+"SIGN_SALT_PLACEHOLDER"+App.getInstance().getUserId());
    }
}
