/*
 * Publishes an activity as a multipart upload. request turns each path in pathList into a file
 * part and gathers the activity fields, plus version, appType, timestamp and sign, as form params.
 * It sends them through OkHttpClientManager's upload delegate and reads status and msg into a
 * CuncResponse. getBody returns the text of the last object in a JSON array.
 */
package com.prideren.cn.network;

import android.util.Log;

import com.prideren.cn.App;
import com.prideren.cn.Utils.Utils;
import com.prideren.cn.bean.CreatActivity;
import com.prideren.cn.network.OkHttpClientManager.Param;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：发布活动
 */
public class PublishActivity extends NetWok {

	String url = "https://api.app.example/activity/ActivityCompanyAdd.aspx";

	/**
	 * 发布活动
	 * 
	 */
	public CuncResponse request(CreatActivity creatActivity) throws IOException {
		CuncResponse response = new CuncResponse();
		List<File> fileList = new ArrayList<File>();
		List<String> keyLiat = new ArrayList<String>();
		// Every file goes under the same FileData key, so three paths send three FileData parts in
		// path order; an empty pathList sends no files.
		for (int i = 0; i < creatActivity.pathList.size(); i++) {
			File file = new File(creatActivity.pathList.get(i));
			fileList.add(file);
			keyLiat.add("FileData");
		}
		File[] files = fileList.toArray(new File[creatActivity.pathList.size()]);
		String[] keys = keyLiat.toArray(new String[creatActivity.pathList.size()]);
		Param[] params;
		String version = "";
		// version stays empty if the package lookup fails.
		try {
			version = App.mInstance.getPackageManager().getPackageInfo(
					App.mInstance.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		Param param = new Param("Userid", creatActivity.userid);
		Param param2 = new Param("Titles", creatActivity.titles);
		Param param3 = new Param("Contents", creatActivity.contents);
		Param param4 = new Param("StartTime", creatActivity.startTime);
		Param param5 = new Param("EndTime", creatActivity.endTime);
		Param param6 = new Param("Address", creatActivity.address);
		Param param7 = new Param("SubTitles", creatActivity.subTitles);
		Param param8 = new Param("ActivityPwd", creatActivity.activityPwd);
		Param param9 = new Param("ActivityTemplateID",
				creatActivity.activityTemplateID);
		Param param10 = new Param("CompanyName", creatActivity.companyName);
		Param param11 = new Param("Flag", creatActivity.flag + "");
		Param param13 = new Param("version", version);
		Param param14 = new Param("appType", "1");
		// The same time string is sent as timestamp and passed to Utils.getSign together with the
		// activity's userid.
		String time = System.currentTimeMillis() + "";
		Param param15 = new Param("timestamp", time);
		Param param16 = new Param("sign", Utils.getSign(time, creatActivity.userid+""));
		// GroupNameList is sent only when flag is 1, placed after appType and before timestamp;
		// any other flag omits it.
		if (creatActivity.flag == 1) {
			Param param12 = new Param("GroupNameList",
					creatActivity.groupNameList);
			params = new Param[] { param, param2, param3, param4, param5,
					param6, param7, param8, param9, param10, param11, param13,
					param14,param12,param15,param16 };
		} else {
			params = new Param[] { param, param2, param3, param4, param5,
					param6, param7, param8, param9, param10, param11, param13,
					param14,param15,param16 };
		}
		{
			// Blocks until the reply is read; an IOException from the upload reaches the caller.
			String resp = OkHttpClientManager.getUploadDelegate().post(url, keys, files, params, null).body().string();
			JSONObject tespJo;
			try {
				tespJo = new JSONObject(resp);
				// RespBody is never set, so callers only get status and msg.
				response.RespCode = tespJo.getInt("status");
				response.errorMsg = tespJo.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * bodyStr is overwritten for each element, so the result is the last object's text, or an
	 * empty string for an empty or unparseable array.
	 */
	public String getBody(String body) {
		String bodyStr = "";
		try {
			JSONArray bodyArry = new JSONArray(body);
			for (int i = 0; i < bodyArry.length(); i++) {
				JSONObject responseJson = bodyArry.optJSONObject(i);
				bodyStr = responseJson.toString();
			}
		} catch (org.json.JSONException e) {
			Log.e("NetLog", "---->" + e.toString());
			e.printStackTrace();
		}
		return bodyStr;
	}
}
