/*
 * Submits a comment about a doctor as a signed form post. encoding URL-encodes the comment text
 * and adds the user id, doctor id, Flag, appType 1 and the app's version name, then appends
 * timestamp and sign. request posts the result and records status and msg only, leaving RespBody
 * as CuncResponse created it.
 */
package com.prideren.cn.network;

import com.prideren.cn.App;
import com.prideren.cn.Utils.MD5;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DoDoctorComment {

	String url ="https://api.shop.example/Doctor/DoctorComment.aspx";


	public CuncResponse request(String inputText,int Userid,int DoctorId,int Flag) throws IOException {
		CuncResponse response = new CuncResponse();
		String resp = OkHttpClientManager.postSafe(url, encoding(inputText,Userid,DoctorId,Flag)).body().string();
		try {
			JSONObject tespJo = new JSONObject(resp);
			// Strict getters: a missing status key skips the msg read as well.
			response.RespCode = tespJo.getInt("status");
			response.errorMsg= tespJo.getString("msg");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * 编码
	 *
	 * @return
	 */
	private String encoding(String inputText,int Userid,int DoctorId,int Flag) throws IOException {
		String verCode = "";
		try {
			// If the package lookup fails, the exception is swallowed and version is sent as an
			// empty string.
			verCode = App.mInstance.getPackageManager().getPackageInfo(App.mInstance.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}

		StringBuffer sb = new StringBuffer();
		// Only the free text is URL-encoded as UTF-8, since &, = or spaces in it would break the
		// form. The numeric fields need no encoding. A null inputText makes URLEncoder throw.
		sb.append("Contents=" + URLEncoder.encode(inputText, "UTF-8"));
		sb.append("&");
		sb.append("Userid=" + Userid);
		sb.append("&");
		sb.append("DoctorId=" +DoctorId);
		sb.append("&");
		sb.append("Flag="+Flag);
		sb.append("&");
		sb.append("appType=" + 1);
		sb.append("&");
		sb.append("version=" + verCode);
		return  sb.toString() + getSin();
	}
	// 附加时间戳与签名参数
	private String getSin(){
		// The sign hashes the timestamp, a fixed salt and App's current user id. This is App's
		// user id, not the Userid parameter.
		long timestamp = System.currentTimeMillis();
		return "&timestamp=" + timestamp + "&sign=" + MD5.encode(timestamp + "YOUR_SIGN_SALT" + App.getInstance().getUserId());
	}
}
