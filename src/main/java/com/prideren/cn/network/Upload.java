/*
 * Uploads one user avatar: request wraps the picture path in a File under the key Filedata and
 * adds the user id, timestamp, signature, app version and app type. It posts them as multipart and
 * copies status, msg and datas from the reply. getHeadUrl then reads the photo field from the last
 * object of a JSON array body through getBody.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.App;
import com.prideren.cn.Utils.Utils;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 上传用户头像
*/
public class Upload extends NetWok{

    String url = "https://api.backend-host.example/user/UpLoadPhoto.aspx";

    public CuncResponse request(String picPath, String userId) throws IOException {
        CuncResponse response = new CuncResponse();
        File file = new File(picPath);
        String[] keys = {"Filedata"};
        File[] files = {file};

        // Stays empty if the package lookup throws, and is then sent empty.
        String version = "";
        try {
            version = App.mInstance.getPackageManager().getPackageInfo(App.mInstance.getPackageName(), 0).versionName;
        } catch (Exception e) {

        }

        // Computed once so the timestamp field and the signature input match; userId+"" turns a
        // null id into the text null.
        String time = System.currentTimeMillis() + "";
        OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("userId", userId);
        OkHttpClientManager.Param param3 = new OkHttpClientManager.Param("timestamp", time);
        OkHttpClientManager.Param param4 = new OkHttpClientManager.Param("sign",  Utils.getSign(time, userId+""));
        OkHttpClientManager.Param param5 = new OkHttpClientManager.Param("version", version);
        OkHttpClientManager.Param param6 = new OkHttpClientManager.Param("appType", "1");

        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{param1,param3,param4,param5,param6};

        String resp = OkHttpClientManager.getUploadDelegate().post(url, keys,files, params,null).body().string();
        try {
            JSONObject tespJo = new JSONObject(resp);
            response.RespCode = tespJo.getInt("status");
            response.errorMsg = tespJo.getString("msg");
            // datas is read last; if it is missing, the exception is only printed, leaving
            // RespCode and errorMsg set and RespBody unset.
            response.RespBody = tespJo.getString("datas");

        } catch (JSONException e) {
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


    public String getHeadUrl(String body){
        String url = "";
        try {
            // When getBody returns the empty string, the JSONObject constructor throws, so the
            // method falls back to the empty string.
            url = new JSONObject(getBody(body)).getString("photo");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return url;
    }

}
