/*
 * Requests a user's profile by id through a JSON envelope rather than a form. encoding builds op
 * 40 with a seq timestamp and the user id inside data. request reads errorCode, message and data
 * into a CuncResponse, and getPerDetail maps that data onto PerDeatilBean.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.bean.PerDeatilBean;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：获取用户信息
 */
public class GetPerDetail extends NetWok {

	String url = "https://api.app.example/xmyj";

	/**
	 * 获取用户信息
	 * 
	 */
	public CuncResponse request(int user_id) throws IOException {
		CuncResponse response = new CuncResponse();
		String resp = OkHttpClientManager.postSafe(url, encoding(user_id)).body().string();
		JSONObject tespJo;
		try {
			tespJo = new JSONObject(resp);
			// These keys differ from the form-based requests, which read status, msg and datas.
			response.RespCode = tespJo.getInt("errorCode");
			response.errorMsg = tespJo.getString("message");
			response.RespBody = tespJo.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	public PerDeatilBean getPerDetail(String body) {
		PerDeatilBean perDeatilBean = null;
		try {
			// Returns null when fastjson rejects the text.
			perDeatilBean = com.alibaba.fastjson.JSONObject.parseObject(body, PerDeatilBean.class);
		} catch (com.alibaba.fastjson.JSONException e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return perDeatilBean;
	}

	// 将参数转成字符串
	private String encoding(int _id) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("op", 40);
			jsonObject.put("seq", System.currentTimeMillis());
			jsonObject.put("ver", 0);
			JSONObject data = new JSONObject();
			data.put("userID", _id);
			// data is stored as serialized text, so id 5 is sent as the string {"userID":5} rather
			// than as a nested object.
			jsonObject.put("data", data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
