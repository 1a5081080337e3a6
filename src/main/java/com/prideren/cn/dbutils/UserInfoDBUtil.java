/*
 * Keeps user profiles (id, mobile, nickname, gender) in the TableUserInfo table of the shared
 * KBWDatabase. insertOrUpdataUser writes a full profile, updating the row for that id if one
 * exists and inserting one otherwise. updataUser rewrites only nickname, mobile and gender of an
 * existing row, and getProfile reads a row back into a User.
 */
package com.prideren.cn.dbutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.prideren.com.db.KBWDatabase;
import cn.prideren.com.db.TableUserInfo;

import com.prideren.cn.bean.User;

public class UserInfoDBUtil {
	private Context context;
	private static UserInfoDBUtil instanse = null;

	public UserInfoDBUtil(Context context) {
		this.context = context;
	}

	/**
	 * Lazy singleton holding the Context of the first call.
	 */
	public static UserInfoDBUtil getinstanse(Context context) {
		if (instanse == null) {
			instanse = new UserInfoDBUtil(context);
		}
		return instanse;
	}

	// 修改完个人资料
	public void updataUser(User pfile) throws Exception {
		ContentValues values = new ContentValues();
		values.put(TableUserInfo.nickName, pfile.nickName);
		values.put(TableUserInfo.mobile, pfile.mobile);
		values.put(TableUserInfo.gender, pfile.gender);
		KBWDatabase databaseHelper = KBWDatabase.getinstanse(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String where = TableUserInfo.userid + "=" + pfile.userID;
		// Only a row already present is touched: if no row has this id, nothing is written and no
		// error is raised.
		db.update(TableUserInfo.tableName, values, where, null);
	
	}

	/**
	 * 增加或修改个人资料
	 * 
	 * @param pfile
	 */
	public void insertOrUpdataUser(User pfile) throws Exception {
		ContentValues values = new ContentValues();
		values.put(TableUserInfo.userid, pfile.userID);
		values.put(TableUserInfo.mobile, pfile.mobile);
		values.put(TableUserInfo.nickName, pfile.nickName);
		values.put(TableUserInfo.gender, pfile.gender);
		KBWDatabase databaseHelper = KBWDatabase.getinstanse(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String where = TableUserInfo.userid + "=" + pfile.userID;
		Cursor c = db.query(TableUserInfo.tableName, null, where, null, null,
				null, null);
		// This query decides between update and insert, which keeps one row per id when all writes
		// come through here.
		if (null != c && c.getCount() > 0) {
			db.update(TableUserInfo.tableName, values, where, null);
		} else {
			db.insert(TableUserInfo.tableName, null, values);
		}
		if (null != c && !c.isClosed()) {
			c.close();
		}
	}

	/**
	 * 寻找用户资料
	 * 
	 * @param userId
	 */
	public User getProfile(int userId) {
		User profile = null;
		KBWDatabase databaseHelper = KBWDatabase.getinstanse(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String where = TableUserInfo.userid + "=" + userId;
		Cursor c = db.query(TableUserInfo.tableName, null, where, null, null,
				null, null);
		if (c != null) {
			// Returns null when no row matches; with several matches the last row read is
			// returned.
			while (c.moveToNext()) {
				profile = new User();
				profile.userID = c.getInt(c.getColumnIndexOrThrow(TableUserInfo.userid));
				profile.gender = c.getInt(c.getColumnIndexOrThrow(TableUserInfo.gender));
				profile.mobile = c.getString(c.getColumnIndexOrThrow(TableUserInfo.mobile));
				profile.nickName = c.getString(c.getColumnIndexOrThrow(TableUserInfo.nickName));
			}

			if (null != c && !c.isClosed()) {
				c.close();
			}
		}
		return profile;
	}

}
