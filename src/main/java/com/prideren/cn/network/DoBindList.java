/*
 * Fetches a user's device bind list through a signed form post and parses device positions.
 * request sends Userid plus timestamp and sign, and stores status, msg and datas in a
 * CuncResponse. getGpsList turns a JSON array string into Gps objects, and getBody picks out the
 * last object of an array.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.App;
import com.prideren.cn.Utils.MD5;
import com.prideren.cn.bean.Gps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoBindList {

	String url ="https://api.shop.example/other/GetDeviceBindList.aspx";


	public CuncResponse request(String data) throws IOException {
		CuncResponse response = new CuncResponse();
		String resp = OkHttpClientManager.postSafe(url, encoding(data)).body().string();
		try {
			JSONObject tespJo = new JSONObject(resp);
			// A missing status, msg or datas key throws JSONException. The fields after it keep
			// the values CuncResponse started with.
			response.RespCode = tespJo.getInt("status");
			response.errorMsg= tespJo.getString("msg");
			response.RespBody = tespJo.getString("datas");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}
	/*获得body*/

	public String getBody(String str) {
		// Returns the last array element as text, or "" for an empty array or input that cannot be
		// parsed.
		String str2 = "";
		try {

			JSONArray strarry = new JSONArray(str);
			for (int i = 0; i < strarry.length(); i++) {
				JSONObject comm = strarry.optJSONObject(i);
				str2 = comm.toString();
			}
		} catch (JSONException e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return str2;
	}

	/**
	 * 解析设备位置列表
	 *
	 * @param str
	 * @return
	 */
	public List<Gps> getGpsList(String str) {
		// Every failure is caught, including input that is not an array or an element that will
		// not parse. The list keeps the Gps objects added before the failure and is never null.
		// Example: in a three-element array whose second element fails, the result holds one item.
		List<Gps> gpsList = new ArrayList<Gps>();

		try {
			JSONArray jsonArray = new JSONArray(str);
			for (int i = 0; i < jsonArray.length(); i++) {
				com.alibaba.fastjson.JSONObject jsStr = com.alibaba.fastjson.JSONObject.parseObject(jsonArray.get(i).toString());
				gpsList.add(JSON.toJavaObject(jsStr, Gps.class));
			}
		} catch (Exception e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return gpsList;
	}


	/**
	 * 编码
	 *
	 * @return
	 */
	private String encoding(String data) {
		StringBuffer sb = new StringBuffer();
		// The data argument is sent under the key Userid, and it is the only plain field.
		sb.append("Userid=" + data);
		return sb.toString() + getSin();
	}

	// 附加时间戳与签名参数
	private String getSin() {
		// The sign is the MD5 of the timestamp, a fixed salt and App's user id. The same timestamp
		// is also sent as its own parameter.
		long timestamp = System.currentTimeMillis();
		return "&timestamp=" + timestamp + "&sign=" + MD5.encode(timestamp + "YOUR_SIGN_SALT" + App.getInstance().getUserId());
	}
}
