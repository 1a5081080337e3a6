/*
 * Fetches one order's details from the shared gateway with operation code 82 and maps the reply
 * into an OrderDetailBean. request posts the envelope and copies errorCode, message and data into
 * a CuncResponse. getOrderDetail then parses data with fastjson and returns null on failure.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.OrderDetailBean;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DoGetOrderDetail extends NetWok {

	String url = "https://api.shop.example/xmyj";


	public CuncResponse request(int orderId) throws IOException {
		CuncResponse response = new CuncResponse();
		// A failed post or body read reaches the caller as IOException. Only JSON errors are
		// caught below.
		String resp = OkHttpClientManager.postSafe(url, encoding(orderId)).body().string();
		try {
			JSONObject tespJo = new JSONObject(resp);
			// Strict getters: a missing key leaves the later fields unset.
			response.RespCode = tespJo.getInt("errorCode");
			response.errorMsg = tespJo.getString("message");
			response.RespBody = tespJo.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * 解析订单详情
	 *
	 * @param str
	 * @return
	 */
	public OrderDetailBean getOrderDetail(String str) {
		OrderDetailBean orderDetailBean = null;

		try {

			orderDetailBean = com.alibaba.fastjson.JSONObject.parseObject(str, OrderDetailBean.class);
		} catch (com.alibaba.fastjson.JSONException e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return orderDetailBean;
	}


	/**
	 * 编码 int orderId
	 *
	 * @return
	 */
	private String encoding(int orderId) {

		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("op", 82);
			jsonObject.put("seq", System.currentTimeMillis());
			jsonObject.put("ver", 0);
			jsonObject.put("token", SpUtils.getString(App.getInstance(), "token", ""));
			JSONObject body = new JSONObject();
			// The order id goes under the key ID inside the data string. For example, 42 gives
			// {"ID":42}.
			body.put("ID", orderId);
			jsonObject.put("data", body.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
