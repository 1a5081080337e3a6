/*
 * Loads a page of comments for a content item from the shared JSON gateway and parses it into a
 * NearByDetailBean. encoding wraps operation 69 with the saved token and a data string that holds
 * the content id, a baseline and a page size of 20. request posts it and copies errorCode, message
 * and data into a CuncResponse, and getNearByDetailBean then parses that data.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.NearByDetailBean;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DoGetCommentList extends NetWok {

	String url = "https://api.shop.example/xmyj";


	public CuncResponse request(long _id,long last ) throws IOException {
		CuncResponse response = new CuncResponse();
		String resp = OkHttpClientManager.postSafe(url, encoding(_id,last)).body().string();
		try {
			JSONObject tespJo = new JSONObject(resp);
			// Strict getters: a missing key throws and leaves the later fields unset.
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
	 * 解析评论列表
	 *
	 * @param str
	 * @return
	 */
	public NearByDetailBean getNearByDetailBean(String str) {
		// Stays null if fastjson cannot parse the data string.
		NearByDetailBean nearByDetailBean = null;

		try {

			nearByDetailBean = com.alibaba.fastjson.JSONObject.parseObject(str, NearByDetailBean.class);
		} catch (com.alibaba.fastjson.JSONException e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return nearByDetailBean;
	}



	/**
	 * 编码 long _id,long last
	 *
	 * @return
	 */
	private String encoding(long _id,long last) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("op", 69);
			jsonObject.put("seq", System.currentTimeMillis());
			jsonObject.put("ver", 0);
			jsonObject.put("token", SpUtils.getString(App.getInstance(), "token", ""));
			JSONObject body = new JSONObject();
			// The paging body is embedded as a JSON string inside data, not as a nested object.
			// Example: _id 5 and last 0 give data text such as
			// {"contID":5,"baseLine":0,"count":20}.
			body.put("contID",_id);
			body.put("baseLine",last);
			// The page size is fixed at 20. baseLine comes from last, so the caller moves the
			// window by passing a new last value.
			body.put("count",20);
			jsonObject.put("data", body.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
