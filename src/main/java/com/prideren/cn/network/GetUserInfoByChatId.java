/*
 * Looks up a member by chat id through a JSON envelope. encoding builds op 50 with a seq timestamp
 * and a one-element userIDs array inside data. request reads errorCode, message and data into a
 * CuncResponse, and getMemberInfo maps that data onto ChartFrind.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.bean.ChartFrind;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：通过chatid 获取用户信息
 */
public class GetUserInfoByChatId extends NetWok {

	String url = "https://api.app.example/xmyj";

	/**
	 * 获取用户信息
	 * 
	 */
	public CuncResponse request(String Chatid) throws IOException {
		CuncResponse response = new CuncResponse();
		String resp = OkHttpClientManager.postSafe(url, encoding(Chatid)).body().string();
		JSONObject tespJo;
		try {
			tespJo = new JSONObject(resp);
			response.RespCode = tespJo.getInt("errorCode");
			response.errorMsg = tespJo.getString("message");
			response.RespBody = tespJo.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	public ChartFrind getMemberInfo(String body) {
		ChartFrind chartFrind = null;
		try {
			// Returns null when fastjson rejects the text.
			chartFrind = com.alibaba.fastjson.JSONObject.parseObject(body, ChartFrind.class);
		} catch (com.alibaba.fastjson.JSONException e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return chartFrind;
	}

	// 将参数转成字符串
	private String encoding(String Chatid) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("op", 50);
			jsonObject.put("seq", System.currentTimeMillis());
			jsonObject.put("ver", 0);
			JSONObject data = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			// Chatid must be a decimal integer: "123" yields data {"userIDs":[123]}. A non-numeric
			// id throws NumberFormatException, which the JSONException catch doesn't stop, so it
			// leaves request.
			jsonArray.put(Integer.valueOf(Chatid));
			data.put("userIDs", jsonArray);
			// data is sent as serialized text, not as a nested object.
			jsonObject.put("data", data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
