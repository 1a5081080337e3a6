/*
 * Fetches a user's friend list with a form-encoded request signed with a timestamp and MD5.
 * encoding() puts the Userid argument, appType and the installed version name into key=value
 * pairs, and getSin() adds the timestamp and sign. request() stores status, msg and datas.
 * getFriendsList() then binds each element of the datas array to a Friend.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.App;
import com.prideren.cn.Utils.MD5;
import com.prideren.cn.bean.Friend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendsList {
    String url = "https://api.service.example/Friends/GetFriendsList.aspx";

    public GetFriendsList() {
    }

    public CuncResponse request(int Userid) throws IOException {
        CuncResponse response = new CuncResponse();
        // IOException from posting or reading the body propagates; only JSON errors are caught
        // below.
        String bodyStr = OkHttpClientManager.postSafe(url, encoding(Userid)).body().string();
        try {
            JSONObject tespJo = new JSONObject(bodyStr);
            response.RespCode = tespJo.getInt("status");
            response.errorMsg = tespJo.getString("msg");
            // datas is read last, so a missing status or msg leaves RespBody unset.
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
                // The loop keeps only the last element's text; an empty array returns "".
                bodyStr = responseJson.toString();
            }
        } catch (JSONException e) {
            Log.e("netlog", "---->" + e.toString());
            e.printStackTrace();
        }
        return bodyStr;
    }

    public List<Friend> getFriendsList(String body) {
        // The list is never null; on a parse failure it holds the friends bound before the
        // failure.
        List<Friend> friends = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(body);
            for (int i = 0; i < jsonArray.length(); i++) {
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(jsonArray.get(i).toString());
                // Each element is re-parsed from its string form by fastjson and bound to Friend.
                Friend friend = JSON.toJavaObject(json, Friend.class);
                friends.add(friend);
            }
        } catch (Exception e) {
            Log.e("netlog", "---->" + e.toString());
            e.printStackTrace();
        }
        return friends;
    }

    private String encoding(int Userid) {
        String version = "";
        try {
            // If the package lookup fails, version remains "" and is sent that way.
            version = App.mInstance.getPackageManager().getPackageInfo(App.mInstance.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        StringBuffer sb = new StringBuffer();

        // The Userid argument is sent as given, while the signature below always uses App's user
        // id. Querying another user's list is still signed with the logged-in id.
        sb.append("Userid=" + Userid);
        sb.append("&");
        sb.append("appType=1");
        sb.append("&");
        sb.append("version=" + version);

        // Example: Userid 12 and version "2.3" give
        // "Userid=12&appType=1&version=2.3&timestamp=...&sign=...".
        return sb.toString() + getSin();
    }

    private String getSin() {
        long time = System.currentTimeMillis();
        // The signed text is the timestamp, a fixed string and the user id concatenated, then
        // MD5-encoded.
        return "&timestamp=" + time+"&sign="+ MD5.encode(time+"SIGN_SALT_PLACEHOLDER"+App.getInstance().getUserId());
    }
}
