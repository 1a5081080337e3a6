/*
 * Uploads several case photos for one user in a single multipart post. request turns each path
 * into a File and gives every file the same form key. It adds the user id, timestamp, signature,
 * app version and app type, then reads status and msg from the reply; getBody is a standalone
 * helper that returns the last object of a JSON array body.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.App;
import com.prideren.cn.Utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 病例上传多张照片
*/
public class SubmitCase extends NetWok{

    String url = "https://api.backend-host.example/Health/UpLoadDisease.aspx";

    public CuncResponse request(List<String> pathList, String userId) throws IOException {
        CuncResponse response = new CuncResponse();
        List<File> fileList = new ArrayList<>();
        List<String> keyLiat = new ArrayList<>();
        // Every part uses the key FileData, so parts are told apart only by order; two paths give
        // two FileData parts.
        for (int i=0;i<pathList.size();i++){
            File file = new File(pathList.get(i));
            fileList.add(file);
            keyLiat.add("FileData");
        }
        File[] files = fileList.toArray(new File[pathList.size()]);
        String[] keys = keyLiat.toArray(new String[pathList.size()]);


        // Left empty if the package lookup throws, and the upload still proceeds with an empty
        // version.
        String version = "";
        try {
            version = App.mInstance.getPackageManager().getPackageInfo(App.mInstance.getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("Userid", userId);
        // One timestamp string feeds both the timestamp field and getSign, keeping the two in
        // step.
        String time = System.currentTimeMillis() + "";
        OkHttpClientManager.Param param2 = new OkHttpClientManager.Param("timestamp", time);
        OkHttpClientManager.Param param3 = new OkHttpClientManager.Param("sign", Utils.getSign(time, userId + ""));
        OkHttpClientManager.Param param4 = new OkHttpClientManager.Param("version", version);
        OkHttpClientManager.Param param5 = new OkHttpClientManager.Param("appType", "1");


        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{param1, param2, param3,param4,param5};

        String resp = OkHttpClientManager.getUploadDelegate().post(url, keys, files, params, null).body().string();
        try {
            JSONObject tespJo = new JSONObject(resp);
            // A missing field or a non-JSON reply is only printed, and the response is returned as
            // filled so far.
            response.RespCode = tespJo.getInt("status");
            response.errorMsg = tespJo.getString("msg");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }


    public String getBody(String body){
        String bodyStr = "";
        try {
            JSONArray bodyArry = new JSONArray(body);
            // The loop keeps overwriting bodyStr, so only the last element survives; an empty
            // array gives the empty string.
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



}
