/*
 * Fetches a page of a user's messages. request posts a signed form body from encoding and getSin,
 * then copies status, msg and datas into a CuncResponse. getMessageList turns the datas array into
 * Message beans with fastjson, while getBody returns only the last object of such an array as
 * text.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.App;
import com.prideren.cn.Utils.MD5;
import com.prideren.cn.bean.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @类描述：获取消息列表
 */
public class GetMyMessageList {

	String url = "https://api.app.example/User/UserMsgList.aspx";// 获取消息列表

	/**
	 * 获取消息列表
	 * 
	 */
	public CuncResponse request(int userId, int count,int index) throws IOException {
		CuncResponse response = new CuncResponse();
		String resp = OkHttpClientManager.postSafe(url, encoding(userId, count, index)).body().string();
		Log.e("NetLog", "resp----->" + resp);
		JSONObject tespJo;
		try {
			tespJo = new JSONObject(resp);
			response.RespCode = tespJo.getInt("status");
			response.errorMsg = tespJo.getString("msg");
			// getString throws when datas is missing, which leaves RespBody unset while status and
			// msg are already filled.
			response.RespBody = tespJo.getString("datas");
		} catch (JSONException e1) {
			e1.printStackTrace();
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

	public List<Message> getMessageList(String body) {
		List<Message> messages = new ArrayList<Message>();
		try {
			// An exception on any element ends the loop, so the list keeps the messages parsed
			// before it; a body that isn't an array yields an empty list.
			JSONArray jsonArray = new JSONArray(body);
			for (int i = 0; i < jsonArray.length(); i++) {
				com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(jsonArray.get(i).toString());
				Message message = JSON.toJavaObject(json, Message.class);
				messages.add(message);
			}
		} catch (Exception e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return messages;
	}

	// 将参数转成字符串
	private String encoding(int Userid, int count, int index) {
		// If the package lookup fails, version stays empty and is sent as version= with no value.
		String version = "";
		try {
			version = App.mInstance.getPackageManager().getPackageInfo(
					App.mInstance.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		StringBuffer sb = new StringBuffer();
		// For userId 7, count 20 and index 0 the body reads
		// Userid=7&startIndex=0&count=20&appType=1&version=, then the version name, then getSin's
		// pairs.
		sb.append("Userid=" + Userid);
		sb.append("&startIndex=" + index);
		sb.append("&count=" + count);
		sb.append("&");
		sb.append("appType=1");
		sb.append("&");
		sb.append("version=" + version);
		return sb.toString() + getSin();
	}

	// 时间戳和签名参数
	private String getSin() {
		// The sign hashes the timestamp with a fixed string and App's stored user id, so it can
		// differ from the Userid field.
		long time = System.currentTimeMillis();
		return "&timestamp=" + time + "&sign="
				+ MD5.encode(time + "SIGN_SALT_PLACEHOLDER" + App.getInstance().getUserId());
	}
}
