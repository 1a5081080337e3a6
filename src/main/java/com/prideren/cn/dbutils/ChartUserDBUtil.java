/*
 * Caches chat contacts (user id, nickname, avatar URL) in the ChartUser table of the shared
 * KBWDatabase and reads them back by id. Writes go through insertOrUpdataUser, which looks for an
 * existing row and then updates or inserts, so one id keeps one row as long as every write goes
 * through it. getFrindByChartId rebuilds a ChartUserXmyj from that row.
 */
package com.prideren.cn.dbutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.prideren.com.db.ChartUser;
import cn.prideren.com.db.KBWDatabase;

import com.prideren.cn.bean.ChartFrind;

public class ChartUserDBUtil {
	private Context context;
	private static ChartUserDBUtil instanse = null;
	public ChartUserDBUtil(Context context){
		this.context = context;
	}
	/**
	 * Lazy singleton: the Context from the first call is kept for every later call, and later
	 * arguments are ignored.
	 */
	public static ChartUserDBUtil getinstanse(Context context){
		if(instanse == null){
			instanse = new ChartUserDBUtil(context);
		}
		return instanse;
	}
	public void insertOrUpdataUser(ChartFrind.ChartUserXmyj pfile) {
		ContentValues values = new ContentValues();
		values.put(ChartUser.userid,pfile.userID);
		values.put(ChartUser.nickname,pfile.nickName);
		values.put(ChartUser.photo,pfile.iconURL);
		KBWDatabase databaseHelper = KBWDatabase	.getinstanse(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String where = ChartUser.userid + "=" + pfile.userID;
		// This query only decides between update and insert; its rows are never read.
		Cursor c = db.query(ChartUser.tableName, null, where, null, null, null,	null);
		if (null != c && c.getCount() > 0) {
			db.update(ChartUser.tableName, values, where, null);
		} else {
			db.insert(ChartUser.tableName, null, values);
		}
		if (null != c && !c.isClosed()) {
			c.close();
		}
		
	}
	public ChartFrind.ChartUserXmyj getFrindByChartId(String chartId) {
		ChartFrind.ChartUserXmyj profile = null;
		ChartFrind chartFrind =new ChartFrind();
		KBWDatabase databaseHelper = KBWDatabase .getinstanse(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String where = ChartUser.userid + "=?";
		Cursor c = db.query(ChartUser.tableName, null, where, new String[]{chartId}, null,null, null);
		if(c != null){
			// If several rows match, each one overwrites profile, so the last row wins; no match
			// leaves null as the result.
			while (c.moveToNext()) {
				// ChartUserXmyj is an inner class, so it needs an enclosing ChartFrind instance to
				// be created.
				profile = chartFrind.new ChartUserXmyj();
				profile.nickName = c.getString(c.getColumnIndexOrThrow(ChartUser.nickname));
				profile.iconURL = c.getString(c.getColumnIndexOrThrow(ChartUser.photo));
				profile.userID = c.getInt(c.getColumnIndexOrThrow(ChartUser.userid));
			}

			if (null != c && !c.isClosed()) {
				c.close();
			}
		}
		return profile;
	}
}
