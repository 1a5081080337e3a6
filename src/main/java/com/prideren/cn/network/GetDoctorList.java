/*
 * Retrieves a page of doctors with a form-encoded request signed with a timestamp and MD5.
 * request() posts the string from encoding() and copies status, msg and datas into a CuncResponse.
 * getDoctorList() then binds each element of the datas array to a Doctor. App's user id feeds both
 * the userid parameter and the signature, so it should be set before calling.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.App;
import com.prideren.cn.Utils.MD5;
import com.prideren.cn.bean.Doctor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDoctorList {
    String url = "https://api.service.example/doctor/GetDoctorList.aspx";

    public GetDoctorList() {
    }

    public CuncResponse request(int startIndex,int count) throws IOException {
        CuncResponse response = new CuncResponse();
        String bodyStr = OkHttpClientManager.postSafe(url, encoding(startIndex,count)).body().string();
        try {
            JSONObject tespJo = new JSONObject(bodyStr);
            response.RespCode = tespJo.getInt("status");
            response.errorMsg = tespJo.getString("msg");
            // If status or msg is missing, datas is never read and RespBody stays unset.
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
                // Only the last element's text survives the loop; an empty array returns "".
                bodyStr = responseJson.toString();
            }
        } catch (JSONException e) {
            Log.e("netlog", "---->" + e.toString());
            e.printStackTrace();
        }
        return bodyStr;
    }

    public List<Doctor> getDoctorList(String body) {
        // Empty or unparsable input gives an empty list, never null.
        List<Doctor> doctors = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(body);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Elements are bound one at a time. The first bad element ends the loop, and the
                // doctors before it are returned.
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(jsonArray.get(i).toString());
                Doctor doctor = JSON.toJavaObject(json, Doctor.class);
                doctors.add(doctor);
            }
        } catch (Exception e) {
            Log.e("netlog", "---->" + e.toString());
            e.printStackTrace();
        }
        return doctors;
    }

    private String encoding(int startIndex,int count) {
        String version = "";
        try {
            version = App.mInstance.getPackageManager().getPackageInfo(App.mInstance.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        StringBuffer sb = new StringBuffer();
        sb.append("startIndex="+startIndex);
        sb.append("&");
        sb.append("count="+count);
        sb.append("&");
        sb.append("userid="+App.getInstance().getUserId());
        sb.append("&");
        // The expression "appType="+1 yields "appType=1", the same text as the literal used in the
        // other signed requests.
        sb.append("appType="+1);
        sb.append("&");
        sb.append("version="+version);

        // Example: startIndex 20, count 10, user 3 and version "2.0" give
        // "startIndex=20&count=10&userid=3&appType=1&version=2.0&timestamp=...&sign=...".
        return sb.toString() + getSin();
    }

    private String getSin() {
        long time = System.currentTimeMillis();
        // The signature is the MD5 of the timestamp, a fixed string and the user id joined as
        // text, so it changes every millisecond.
        return "&timestamp=" + time+"&sign="+ MD5.encode(time+"SIGN_SALT_PLACEHOLDER"+App.getInstance().getUserId());
    }
}
