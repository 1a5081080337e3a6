/*
 * Searches for friends by phone. request posts a signed form body built by encoding and getSin,
 * then copies status, msg and datas into a CuncResponse. getFriendsList turns the datas array into
 * Friend beans with fastjson, and getBody returns only the array's last object as text.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.App;
import com.prideren.cn.Utils.MD5;
import com.prideren.cn.bean.Friend;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @类描述：获取搜索的好友列表
 */
public class GetSearchFriendsList {

	String url = "https://api.app.example/Friends/GetSearchFriendsList.aspx";// 获取搜索好友

	/**
	 * 获取搜索好友列表
	 * 
	 */
	public CuncResponse request(String phone) throws IOException {
		CuncResponse response = new CuncResponse();
		String resp = OkHttpClientManager.postSafe(url, encoding(phone)).body().string();
		JSONObject tespJo;
		try {
			tespJo = new JSONObject(resp);
			response.RespCode = tespJo.getInt("status");
			response.errorMsg = tespJo.getString("msg");
			// If datas is missing, status and msg are already set but RespBody stays unset.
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
				bodyStr = responseJson.toString();
			}
		} catch (org.json.JSONException e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return bodyStr;
	}

	/**
	 * 
	 * 将json字符串解析成制定的类上
	 * 
	 */
	public List<Friend> getFriendsList(String body) {
		List<Friend> friends = new ArrayList<Friend>();
		try {
			// Any failure ends parsing and keeps the friends parsed so far; a body that isn't an
			// array gives an empty list.
			JSONArray jsonArray = new JSONArray(body);
			for(int i=0;i<jsonArray.length();i++){
				com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(jsonArray.get(i).toString());
				Friend friend = JSON.toJavaObject(json, Friend.class);
				friends.add(friend);
			}
		} catch (Exception e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return friends;
	}

	// 将参数转成字符串
	private String encoding(String phone) throws IOException {
		// encoding is declared to throw IOException because URLEncoder.encode with a charset name
		// can throw UnsupportedEncodingException, which is a subclass of it.
		String version = "";
		try {
			version = App.mInstance.getPackageManager().getPackageInfo(
					App.mInstance.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		StringBuffer sb = new StringBuffer();
		// The phone is URL-encoded, so "a b" is sent as Phone=a+b; the userid field comes from
		// App, not from the search input.
		sb.append("Phone=" + URLEncoder.encode(phone, "UTF-8"));
		sb.append("&");
		sb.append("userid=" + App.getInstance().getUserId());
		sb.append("&");
		sb.append("appType=1");
		sb.append("&");
		sb.append("version=" + version);
		return sb.toString() + getSin();
	}

	// 时间戳和签名参数
	private String getSin() {
		long time = System.currentTimeMillis();
		// timestamp and sign share one millisecond value; the sign hashes it with a fixed string
		// and App's stored user id.
		return "&timestamp=" + time + "&sign="
				+ MD5.encode(time + "SIGN_SALT_PLACEHOLDER" + App.getInstance().getUserId());
	}
}
