/*
 * Posts a device binding request for a user as a signed form, and parses user data from the reply.
 * request sends Userid, DeviceId and Flag plus a timestamp and an MD5 sign, then maps status, msg
 * and datas into a CuncResponse. getMemberInfo reduces a JSON array to its last object with
 * getBody and converts that object to a User.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.prideren.cn.App;
import com.prideren.cn.Utils.MD5;
import com.prideren.cn.bean.User;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoBind {

	String url ="https://api.shop.example/other/DeviceBind.aspx";


	public CuncResponse request(String Userid, String DeviceId, int Flag) throws IOException {
		CuncResponse response = new CuncResponse();
		String resp = OkHttpClientManager.postSafe(url, encoding(Userid,DeviceId,Flag)).body().string();
		try {
			JSONObject tespJo = new JSONObject(resp);
			// This endpoint replies with status/msg/datas keys rather than errorCode/message/data.
			// A missing key throws and stops the copy.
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
		// Only the last element survives the loop. An empty array, or text that is not an array,
		// yields "". Example: [{"a":1},{"b":2}] returns {"b":2}.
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
	 * 解析用户信息
	 *
	 * @param str
	 * @return
	 */
	public User getMemberInfo(String str) {
		User memberInfo = null;

		try {
			// The single object picked by getBody is parsed and then mapped onto User.
			com.alibaba.fastjson.JSONObject jsStr = com.alibaba.fastjson.JSONObject.parseObject(getBody(str));
			memberInfo = JSON.toJavaObject(jsStr, User.class);
		} catch (com.alibaba.fastjson.JSONException e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return memberInfo;
	}


	/**
	 * 编码
	 *
	 * @return
	 */
	private String encoding(String Userid, String DeviceId, int Flag) {
		StringBuffer sb = new StringBuffer();
		sb.append("Userid=" + Userid);
		sb.append("&");
		sb.append("DeviceId=" + DeviceId);
		sb.append("&");
		sb.append("Flag=" + Flag);
		// The signing suffix comes after the plain fields, so the string ends with
		// &timestamp=...&sign=....
		return sb.toString()+getSin();
	}
	// 附加时间戳与签名参数
	private String getSin(){
		// The timestamp is read once so that the same value goes into both the parameter and the
		// hash. The sign is the MD5 of the timestamp, a fixed salt string and the user id held by
		// App, joined in that order. Example: timestamp 1000 and user id 7 hash "1000", then the
		// salt, then "7".
		long timestamp = System.currentTimeMillis();
		return "&timestamp=" + timestamp + "&sign=" + MD5.encode(timestamp + "YOUR_SIGN_SALT" + App.getInstance().getUserId());
	}
}
