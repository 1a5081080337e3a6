/*
 * Fetches a page of a user's activities. request posts a signed form body from encoding and
 * getSin, then copies status, msg and datas into a CuncResponse. getActivityList maps each element
 * of the datas array onto Activity with fastjson, while getBody keeps only the array's last
 * object.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.App;
import com.prideren.cn.Utils.MD5;
import com.prideren.cn.bean.Activity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：获取活动列表
 */
public class PerActivityList {

	String url = "https://api.app.example/activity/PerActivityList.aspx?";// 获取活动列表

	/**
	 * 获取活动列表
	 * 
	 */
	public CuncResponse request(int userId, int index, int count) throws IOException {
		CuncResponse response = new CuncResponse();
		String resp = OkHttpClientManager.postSafe(url, encoding(userId, index, count)).body().string();
		JSONObject tespJo;
		try {
			tespJo = new JSONObject(resp);
			response.RespCode = tespJo.getInt("status");
			response.errorMsg = tespJo.getString("msg");
			// A missing datas key leaves RespBody unset after status and msg were filled.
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

	public List<Activity> getActivityList(String body) {
		List<Activity> activityList = new ArrayList<Activity>();
		try {
			// Any failure ends the loop and keeps the activities parsed so far; a body that isn't
			// an array gives an empty list.
			JSONArray jsonArray = new JSONArray(body);
			for (int i = 0; i < jsonArray.length(); i++) {
				com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(jsonArray.get(i).toString());
				Activity activity = JSON.toJavaObject(json, Activity.class);
				activityList.add(activity);
			}
		} catch (Exception e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return activityList;
	}

	// 将参数转成字符串
	private String encoding(int userid, int startIndex, int count) {
		// If the package lookup fails, version is sent empty.
		String version = "";
		try {
			version = App.mInstance.getPackageManager().getPackageInfo(
					App.mInstance.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		StringBuffer sb = new StringBuffer();
		// For userid 3, startIndex 10 and count 10 the body reads
		// userid=3&startIndex=10&count=10&appType=1&version=, then the version name and getSin's
		// pairs; this request uses the lowercase userid key.
		sb.append("userid=" + userid);
		sb.append("&");
		sb.append("startIndex=" + startIndex);
		sb.append("&");
		sb.append("count=" + count);
		sb.append("&");
		sb.append("appType=1");
		sb.append("&");
		sb.append("version=" + version);
		return sb.toString() + getSin();
	}

	// 时间戳和签名参数
	private String getSin() {
		// The sign hashes the timestamp with a fixed string and App's stored user id, which may
		// differ from the userid field.
		long time = System.currentTimeMillis();
		return "&timestamp=" + time + "&sign="
				+ MD5.encode(time + "SIGN_SALT_PLACEHOLDER" + App.getInstance().getUserId());
	}
}
