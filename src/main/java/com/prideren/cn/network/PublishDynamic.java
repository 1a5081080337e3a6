/*
 * Publishes a post with attached images. request turns each local path into a File under a
 * numbered form key. It adds the user id, tags, text, a fixed address, the app version, an app
 * type, a millisecond timestamp and a signature over that timestamp and the user id, then posts
 * everything as one multipart upload and reads only status and msg from the reply. getBody and
 * getHeadUrl are separate helpers for a JSON-array body: getBody yields its last element and
 * getHeadUrl reads that element's photo field.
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

/** 发表动态
*/
public class PublishDynamic extends NetWok{

    String url = "https://api.backend-host.example/Dynamic/addDynamic.aspx";

    public CuncResponse request(List<String> pathList, String userId, String contents, String tags) throws IOException {
        CuncResponse response = new CuncResponse();
        List<File> fileList = new ArrayList<>();
        List<String> keyLiat = new ArrayList<>();
        // Keys are 1-based and follow list order, so three paths give FileData1, FileData2 and
        // FileData3, paired by index with the files array; an empty list sends no file parts.
        for (int i=0;i<pathList.size();i++){
            File file = new File(pathList.get(i));
            fileList.add(file);
            keyLiat.add("FileData"+(i+1));
        }

        File[] files = fileList.toArray(new File[pathList.size()]);
        String[] keys = keyLiat.toArray(new String[pathList.size()]);


        // Stays empty if the package lookup throws, and the empty string is then sent as the
        // version field.
        String version = "";
        try {
            version = App.mInstance.getPackageManager().getPackageInfo(App.mInstance.getPackageName(), 0).versionName;
        } catch (Exception e) {

        }

        OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("Userid", userId);
        OkHttpClientManager.Param param2 = new OkHttpClientManager.Param("Tags", tags);
        OkHttpClientManager.Param param3 = new OkHttpClientManager.Param("Contents", contents);
        OkHttpClientManager.Param param4 = new OkHttpClientManager.Param("Address", "北京");
        OkHttpClientManager.Param param5 = new OkHttpClientManager.Param("version", version);
        OkHttpClientManager.Param param6 = new OkHttpClientManager.Param("appType", "1");
        // The same timestamp string is sent and passed to getSign, so both describe one moment;
        // appending an empty string also turns a null userId into the text null.
        String time = System.currentTimeMillis() + "";
        OkHttpClientManager.Param param7 = new OkHttpClientManager.Param("timestamp", time);
        OkHttpClientManager.Param param8 = new OkHttpClientManager.Param("sign", Utils.getSign(time, userId + ""));

        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{param1, param2, param3, param4,param5,param6,param7,param8};

        String resp = OkHttpClientManager.getUploadDelegate().post(url, keys,files, params,null).body().string();
        try {
            JSONObject tespJo = new JSONObject(resp);
            // If status or msg is missing, or the reply is not JSON, the exception is only printed
            // and the response is returned with whatever fields were set before it.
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
            url = new JSONObject(getBody(body)).getString("photo");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return url;
    }

}
