/*
 * Posts a user id to the message-count endpoint as a signed form body and unpacks the reply.
 * request sends the body built by encoding and getSin, then copies status, msg and datas into a
 * CuncResponse. getMessageCount takes that datas text, lets getBody pick the last object of its
 * array, and maps it onto MessageCount with fastjson.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.App;
import com.prideren.cn.Constants;
import com.prideren.cn.Utils.MD5;
import com.prideren.cn.bean.MessageCount;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @类描述：获取消息数量
 */
public class GetMsgCount {

	String url = Constants.GETMSGCOUNT;// 获取消息数量
	/**
	 * 获取消息数量
	 * 
	 */
	public CuncResponse request(int userId) throws IOException {
		CuncResponse response = new CuncResponse();
		// Blocks until the whole body is read; network or read errors reach the caller as
		// IOException.
		String resp = OkHttpClientManager.postSafe(url, encoding(userId)).body().string();
		Log.e("NetLog", "resp---->" + resp);
		JSONObject tespJo;
		// A body that isn't JSON or lacks a key is only printed, so the response keeps any fields
		// set before the failure.
		try {
			tespJo = new JSONObject(resp);
			response.RespCode = tespJo.getInt("status");
			response.errorMsg = tespJo.getString("msg");
			response.RespBody = tespJo.getString("datas");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return response;
	}

	/**
	 * Each pass overwrites bodyStr, so the result is the text of the array's last object; an empty
	 * array or a body that isn't an array gives an empty string.
	 */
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

	public MessageCount getMessageCount(String body) {
		MessageCount messageCount = null;
		try {
			com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(getBody(body));
			messageCount = JSON.toJavaObject(json, MessageCount.class);
		} catch (com.alibaba.fastjson.JSONException e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return messageCount;
	}

	// 将参数转成字符串
	private String encoding(int userId) {
		// For userId 42 the body starts Userid=42, and getSin appends the timestamp and sign
		// pairs.
		StringBuffer sb = new StringBuffer();
		sb.append("Userid=" + userId);
		return sb.toString() + getSin();
	}

	// 时间戳和签名参数
	private String getSin() {
		// One millisecond value feeds both timestamp and sign; the sign hashes it with a fixed
		// string and App's stored user id, not the userId argument.
		long time = System.currentTimeMillis();
		return "&timestamp=" + time + "&sign="
				+ MD5.encode(time + "SIGN_SALT_PLACEHOLDER" + App.getInstance().getUserId());
	}
}
