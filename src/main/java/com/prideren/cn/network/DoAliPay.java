/*
 * Asks a payment endpoint to create payment parameters for an order, and turns the returned data
 * into a WeiXinPayBean. request posts a form string of orderID and trade_type, then copies
 * errorCode, message and data from the JSON reply into a CuncResponse. The caller can then pass
 * that data string to getWeiXinPayBean.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.bean.WeiXinPayBean;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DoAliPay {

	String url= "http://pay.shop.example/alipay/createPay";


	public CuncResponse request(String orderID) throws IOException {
		CuncResponse response = new CuncResponse();
		Response resp = null;
		resp = OkHttpClientManager.postSafe(url, encoding(orderID));
		String resp2 = resp.body().string();
		try {
			JSONObject tespJo = new JSONObject(resp2);
			// Fields are read in order, so a missing errorCode or data key stops the copy with
			// JSONException. message uses optString and falls back to an empty string.
			response.RespCode = tespJo.getInt("errorCode");
			response.errorMsg = tespJo.optString("message");
			response.RespBody = tespJo.getString("data");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}
	/**
	 * 解析支付信息
	 *
	 * @param str
	 * @return
	 */
	public WeiXinPayBean getWeiXinPayBean(String str) {
		// Stays null when fastjson rejects the text.
		WeiXinPayBean memberInfo = null;

		try {

			memberInfo = com.alibaba.fastjson.JSONObject.parseObject(str, WeiXinPayBean.class);
		} catch (com.alibaba.fastjson.JSONException e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return memberInfo;
	}



	/**
	 * 编码 String orderID
	 *
	 * @return
	 */
	private String encoding(String orderID) {


			StringBuilder sb = new StringBuilder();
			// The order id is appended as given, with no URL encoding, and trade_type is always
			// APP.
			sb.append("orderID=" + orderID);
			sb.append("&");
			sb.append("trade_type=" + "APP");
			return sb.toString();



		
	}

}
