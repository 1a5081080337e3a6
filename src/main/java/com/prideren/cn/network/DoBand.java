/*
 * Posts a verify-code request wrapped in a JSON envelope, and parses bind-list data with fastjson.
 * request sends the envelope from encoding, logs the raw reply, and copies errorCode, message and
 * data into a CuncResponse. getBundList turns such a data string into a BundList.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.BundList;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DoBand extends NetWok {

	String url = "https://api.shop.example/User/GetVerifyCode.aspx";


	public CuncResponse request(String data) throws IOException {
		CuncResponse response = new CuncResponse();
		String resp = OkHttpClientManager.postSafe(url, encoding(data)).body().string();
		Log.e("NetLog", resp);
		try {
			JSONObject tespJo = new JSONObject(resp);
			// All three keys use strict getters. A missing key throws, and the fields after it are
			// left unset.
			response.RespCode = tespJo.getInt("errorCode");
			response.errorMsg = tespJo.getString("message");
			response.RespBody = tespJo.getString("data");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * 编码
	 *
	 * @return
	 */
	private String encoding(String data) {

		JSONObject jsonObject = new JSONObject();
		try {
			// The envelope has operation code 35 and the current time in milliseconds as seq. It
			// also has version 0, the saved token ("" if none is stored), and data passed through
			// unchanged as a string.
			jsonObject.put("op", 35);
			jsonObject.put("seq", System.currentTimeMillis());
			jsonObject.put("ver", 0);
			jsonObject.put("token", SpUtils.getString(App.getInstance(), "token", ""));
			jsonObject.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	/**
	 * 解析绑定列表
	 *
	 * @param str
	 * @return
	 */
	public BundList getBundList(String str) {
		// Returned as null when parsing fails.
		BundList bundList = null;

		try {

			bundList = com.alibaba.fastjson.JSONObject.parseObject(str, BundList.class);
		} catch (com.alibaba.fastjson.JSONException e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return bundList;
	}
}
