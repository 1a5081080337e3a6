/*
 * Saves profile edits through a JSON envelope. encoding builds op 38 with a seq timestamp, the
 * stored token, and the new icon, nickname, gender, birthday and address inside data. request
 * reads back errorCode and message into a CuncResponse.
 */
package com.prideren.cn.network;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：修改个人信息
 */
public class PersonalInfo extends NetWok {

	String url = "https://api.app.example/xmyj";

	/**
	 * 修改个人信息
	 * 
	 */
	public CuncResponse request(String titleUrl, String neckName, int sex, String birthday, String address)
			throws IOException {
		CuncResponse response = new CuncResponse();
		String resp = OkHttpClientManager.postSafe(url, encoding(titleUrl, neckName, sex, birthday, address)).body().string();
		JSONObject tespJo;
		try {
			tespJo = new JSONObject(resp);
			response.RespCode = tespJo.getInt("errorCode");
			// Only errorCode and message are read, so RespBody is never set here.
			response.errorMsg = tespJo.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	// 将参数转成字符串
	private String encoding(String titleUrl,String neckName,int sex,String birthday,String address) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("op", 38);
			jsonObject.put("seq", System.currentTimeMillis());
			jsonObject.put("ver", 0);
			// The token is read through SpUtils under the key token; if none is stored, an empty
			// string is sent.
			jsonObject.put("token", SpUtils.getString(App.getInstance(),"token",""));
			JSONObject data = new JSONObject();
			data.put("iconURL", titleUrl);
			data.put("nickName", neckName);
 			data.put("gender", sex);
			data.put("birthDay", birthday);
			data.put("postalAddress", address);
			// data is sent as serialized text, so gender 1 appears as "gender":1 inside a string.
			jsonObject.put("data", data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
