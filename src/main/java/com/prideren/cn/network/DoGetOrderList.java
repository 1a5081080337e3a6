/*
 * Requests the order list from the shared gateway with operation code 81 and parses the data into
 * an OrderListBean. request posts the envelope from encoding and copies errorCode, message and
 * data into a CuncResponse. getOrderLIst turns that data string into the bean, or null when
 * parsing fails.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.OrderListBean;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DoGetOrderList extends NetWok {

	String url = "https://api.shop.example/xmyj";


	public CuncResponse request() throws IOException {
		CuncResponse response = new CuncResponse();
		String resp = OkHttpClientManager.postSafe(url, encoding()).body().string();
		try {
			JSONObject tespJo = new JSONObject(resp);
			// Strict getters: a missing key throws JSONException, and the fields after it stay
			// unset.
			response.RespCode = tespJo.getInt("errorCode");
			response.errorMsg = tespJo.getString("message");
			response.RespBody = tespJo.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * 解析订单列表
	 *
	 * @param str
	 * @return
	 */
	public OrderListBean getOrderLIst(String str) {
		OrderListBean orderListBean = null;

		try {

			orderListBean = com.alibaba.fastjson.JSONObject.parseObject(str, OrderListBean.class);
		} catch (com.alibaba.fastjson.JSONException e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return orderListBean;
	}


	/**
	 * 编码，data 为空对象
	 *
	 * @return
	 */
	private String encoding() {

		JSONObject jsonObject = new JSONObject();
		try {

			// The envelope holds op 81, seq set to the current time in milliseconds, ver 0, and
			// the saved token, with "" when none is stored.
			jsonObject.put("op", 81);
			jsonObject.put("seq", System.currentTimeMillis());
			jsonObject.put("ver", 0);
			jsonObject.put("token", SpUtils.getString(App.getInstance(), "token", ""));
			// The body is empty, so data is the text "{}" and no paging values are sent.
			JSONObject body = new JSONObject();
			jsonObject.put("data", body.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
