/*
 * Sends a delivery notification for an order and reads back a list of statuses. request builds the
 * body with encoding, posts it through OkHttpClientManager.postSafe, keeps the raw reply text in
 * RespBody, then walks the returned JSON array. A status of 1 resets the user id held by App to 0.
 * Any other status is stored as RespCode, so when there are several entries the last status that
 * is not 1 wins.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.App;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliverGoodsNotify {

	public DeliverGoodsNotify() {

	}


	/**
	 * The URL comes from the caller. Example reply: [{"status":1},{"status":3}] sets the App user
	 * id to 0 and RespCode to 3. A failed post or body read reaches the caller as IOException. Any
	 * parse error, such as a missing status key or an entry that is not an object, is printed, and
	 * the response keeps whatever was set before the error.
	 */
	public CuncResponse request(int userId, int orderId,String url) throws IOException {
		CuncResponse response = new CuncResponse();
		String resp = OkHttpClientManager.postSafe(url, encoding(userId, orderId)).body().string();
		response.RespBody = resp;
		try {
			JSONArray tespJo = new JSONArray(resp);
			for (int i = 0; i < tespJo.length(); i++) {
				int respCode = tespJo.optJSONObject(i).getInt("status");
				if (respCode == 1) {
					App.getInstance().setUserId(0);
				} else {
					response.RespCode = respCode;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * 编码
	 */
	private String encoding(int userId, int orderId) {
		JSONObject jsonObject = new JSONObject();

		try {
		// The envelope holds the command name, empty sequenceID and checkDigit values, and a
		// nested body with orderId and userId. If a put fails, the error is logged and the partly
		// filled object is still wrapped and sent.
		jsonObject.put("command", "deliverGoodsNotify");
		jsonObject.put("sequenceID","");
		jsonObject.put("checkDigit","");
		JSONObject body = new JSONObject();
		body.put("orderId",orderId);
		body.put("userId",userId);
		jsonObject.put("body", body);

	} catch (JSONException e) {
		Log.d("NetLog", "encoding"+e.toString());
		e.printStackTrace();
	}
		// The server expects the envelope wrapped in a one-element JSON array, not sent as a bare
		// object.
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(jsonObject);
		return jsonArray.toString();
}


}
