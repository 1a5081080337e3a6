/*
 * Stores nearby drafts in two tables of the shared KBWDatabase: a parent row in NeatrByData
 * (title, picture, width, height) and child rows in NearByList that point back to it through
 * bearby_id. A caller first inserts the parent with insertOrUpdataNearby, uses the returned row id
 * as bearby_id on each child, and passes the children to insertOrUpdataNearbyChilds. Reads and
 * deletion then go by that same id. getNearBys lists parents only, and getNearByChilds fetches the
 * children of one parent.
 */
package com.prideren.cn.dbutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.prideren.com.db.KBWDatabase;
import cn.prideren.com.db.NearByList;
import cn.prideren.com.db.NeatrByData;

import com.prideren.cn.bean.DraftNearbyP;
import com.prideren.cn.bean.DraftNearbyata;

import java.util.ArrayList;
import java.util.List;

public class NearByDraftDBUtil {
	private Context context;
	private static NearByDraftDBUtil instanse = null;
	
	public NearByDraftDBUtil(Context context) {
		this.context = context;
	}

	/**
	 * Lazy singleton; the Context from the first call is reused for every later one.
	 */
	public static NearByDraftDBUtil getinstanse(Context context) {
		if (instanse == null) {
			instanse = new NearByDraftDBUtil(context);
		}
		return instanse;
	}
    
	
	public long insertOrUpdataNearby(DraftNearbyP draftNearbyP) {
		ContentValues values = new ContentValues();
		values.put(NeatrByData.nearby_pic, draftNearbyP.nearby_pic);
		values.put(NeatrByData.nearby_title,draftNearbyP.nearby_title);
		values.put(NeatrByData.w, draftNearbyP.w);
		values.put(NeatrByData.h,draftNearbyP.h);
		
		KBWDatabase databaseHelper = KBWDatabase.getinstanse(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		
		// Always inserts a new row, whatever the method name suggests; the result is the new row
		// id, or -1 when SQLiteDatabase.insert fails.
		return db.insert(NeatrByData.tableName, null, values);
	}
	
	public void insertOrUpdataNearbyChilds(List<DraftNearbyata> draftNearbyatas) {
		// One insert per list element with no transaction, so a failure partway leaves the earlier
		// children stored; an empty list writes nothing.
		for (DraftNearbyata draftNearbyata : draftNearbyatas) {
			ContentValues values = new ContentValues();
			values.put(NearByList.bearby_id, draftNearbyata.bearby_id);
			values.put(NearByList.isCover, draftNearbyata.isCover);
			values.put(NearByList.nearby_pic, draftNearbyata.nearby_pic);
			values.put(NearByList.nearby_title,draftNearbyata.nearby_title);
			values.put(NearByList.w, draftNearbyata.w);
			values.put(NearByList.h,draftNearbyata.h);
			
			KBWDatabase databaseHelper = KBWDatabase	.getinstanse(context);
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			db.insert(NearByList.tableName, null, values);
		}	
	}
	/**
	 * 获取选择身边的信息
	 */
	public DraftNearbyP getDraftNearbyP(long pid){
		// Created before the query, so an unknown id yields an empty object rather than null.
		DraftNearbyP childs = new DraftNearbyP();
		KBWDatabase databaseHelper = KBWDatabase.getinstanse(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		
		String where = NeatrByData.id + "=" + pid;
		Cursor c = db.query(NeatrByData.tableName, null, where, null, null,	null, null);
		if(c != null && c.getCount()>0){
			// Matching by id should give at most one row; if more came back, the last one's values
			// would remain.
			while (c.moveToNext()) {
				childs.nearby_title = c.getString(c.getColumnIndex(NeatrByData.nearby_title));
				childs.nearby_pic = c.getString(c.getColumnIndex(NeatrByData.nearby_pic));
				childs.w = c.getString(c.getColumnIndex(NeatrByData.w));
				childs.h = c.getString(c.getColumnIndex(NeatrByData.h));
			}
		}
		if (c != null) {
			c.close();
		}
		return childs;
	}
	/**
	 * 删除选择信息
	 */
	public void deleteNearby(long pid){
		KBWDatabase databaseHelper = KBWDatabase.getinstanse(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		
		// Children are removed first by their parent id, then the parent row itself; the two
		// deletes are separate statements.
		String where = NearByList.bearby_id + "=" + pid;
		db.delete(NearByList.tableName, where, null);
		
		
		String where2 =NeatrByData.id + "=" + pid;
		db.delete(NeatrByData.tableName, where2, null);
	}
	/**
	 * 获取选择身边的子信息
	 */
	public List<DraftNearbyata> getNearByChilds(long pid){
		List<DraftNearbyata> childs = new ArrayList<>();
		KBWDatabase databaseHelper = KBWDatabase.getinstanse(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		
		String where = NearByList.bearby_id + "=" + pid;
		Cursor c = db.query(NearByList.tableName, null, where, null, null,	null, null);
		// No orderBy is passed, so the list follows whatever order SQLite returns the rows in.
		while (c.moveToNext()) {
			DraftNearbyata draftNearbyata = new DraftNearbyata();
			draftNearbyata.nearby_title = c.getString(c.getColumnIndex(NearByList.nearby_title));
			draftNearbyata.isCover = c.getInt(c.getColumnIndex(NearByList.isCover));
			draftNearbyata.nearby_pic = c.getString(c.getColumnIndex(NearByList.nearby_pic));
			draftNearbyata.w = c.getString(c.getColumnIndex(NeatrByData.w));
			draftNearbyata.h = c.getString(c.getColumnIndex(NeatrByData.h));
			
			childs.add(draftNearbyata);
		}
		c.close();
		return childs;
		
	}
	
	public List<DraftNearbyP> getNearBys() {
		List<DraftNearbyP> childs = new ArrayList<>();
		KBWDatabase databaseHelper = KBWDatabase.getinstanse(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		
		Cursor c = db.query(NeatrByData.tableName, null, null, null, null,	null, null);
		// Only title, picture and id are read here; width and height are not, so getDraftNearbyP
		// is needed for those.
		while (c.moveToNext()) {
			DraftNearbyP draftNearbyP = new DraftNearbyP();
			draftNearbyP.nearby_title = c.getString(c.getColumnIndex(NeatrByData.nearby_title));
			draftNearbyP.nearby_pic = c.getString(c.getColumnIndex(NeatrByData.nearby_pic));
			draftNearbyP.id = c.getLong(c.getColumnIndex(NeatrByData.id));
			childs.add(draftNearbyP);
		}
		c.close();
		return childs;
	}
}
