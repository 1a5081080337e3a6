/*
 * Fetches the current user's profile. encoding builds an op 33 envelope with a seq timestamp, the
 * stored token and an empty data object. request reads errorCode, message and data into a
 * CuncResponse, and getPersonal maps that data text onto PersonBean with fastjson.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.PersonBean;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：获取个人信息
 */
public class PersonalInfoGet extends NetWok {

	String url = "https://api.app.example/xmyj";

	/**
	 * 获取个人信息
	 * 
	 */
	public CuncResponse request() throws IOException {
		CuncResponse response = new CuncResponse();
		String resp = OkHttpClientManager.postSafe(url, encoding()).body().string();
		JSONObject tespJo;
		try {
			tespJo = new JSONObject(resp);
			response.RespCode = tespJo.getInt("errorCode");
			response.errorMsg = tespJo.getString("message");
			// If data is absent, errorCode and message are set but RespBody stays unset.
			response.RespBody = tespJo.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	// 将参数转成字符串
	private String encoding() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("op", 33);
			jsonObject.put("seq", System.currentTimeMillis());
			jsonObject.put("ver", 0);
			jsonObject.put("token", SpUtils.getString(App.getInstance(),"token",""));
			// data carries no fields and is sent as the text {}.
			jsonObject.put("data", new JSONObject().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public PersonBean getPersonal(String body) {
		PersonBean personal = null;
		try {
			// Returns null if fastjson rejects the text.
			com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(body);
			personal = JSON.toJavaObject(json, PersonBean.class);
		} catch (com.alibaba.fastjson.JSONException e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return personal;
	}

}
