/*
 * Requests the current user's list from the shared gateway with operation code 61, and parses the
 * reply into NearBys. request posts the envelope from encoding and copies errorCode, message and
 * data into a CuncResponse. getNearByLIst then parses that data string with fastjson.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.NearBys;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DoGetMyNearByList extends NetWok {

	String url = "https://api.shop.example/xmyj";


	public CuncResponse request(int count, int baseLine, int direction) throws IOException {
		CuncResponse response = new CuncResponse();
		String resp = OkHttpClientManager.postSafe(url, encoding(count, baseLine, direction)).body().string();
		try {
			JSONObject tespJo = new JSONObject(resp);
			// Strict getters: a missing errorCode, message or data key throws and leaves the later
			// fields unset.
			response.RespCode = tespJo.getInt("errorCode");
			response.errorMsg = tespJo.getString("message");
			response.RespBody = tespJo.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * 解析列表
	 *
	 * @param str
	 * @return
	 */
	public NearBys getNearByLIst(String str) {
		// Returned as null when the text does not parse.
		NearBys nearBys = null;

		try {

			nearBys = com.alibaba.fastjson.JSONObject.parseObject(str, NearBys.class);
		} catch (com.alibaba.fastjson.JSONException e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return nearBys;
	}


	/**
	 * 编码，data 为空对象
	 *
	 * @return
	 */
	private String encoding(int count, int baseLine, int direction) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The envelope holds op 61, seq set to the current time in milliseconds, ver 0, and
			// the token from saved preferences with "" as fallback. data is the text of an empty
			// JSON object.
			jsonObject.put("op", 61);
			jsonObject.put("seq", System.currentTimeMillis());
			jsonObject.put("ver", 0);
			jsonObject.put("token", SpUtils.getString(App.getInstance(), "token", ""));
			JSONObject body = new JSONObject();
			jsonObject.put("data", body.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
