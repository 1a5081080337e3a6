/*
 * Creates and upgrades the local SQLite file xmyj.db, building its four tables from the name
 * strings held in TableUserInfo, ChartUser, NeatrByData and NearByList. Android calls onCreate
 * when the file does not exist yet and onUpgrade when the stored version is below 2. Callers reach
 * the helper through getinstanse, so they share one open helper.
 */
package cn.prideren.com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KBWDatabase extends SQLiteOpenHelper
{
	public final static String DATABASE_NAME = "xmyj.db";
	private static final int DATABASE_VERSION = 2;
	private static KBWDatabase instanse = null;
	private Context context = null;
	
	public KBWDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Keeps one shared helper: the first call builds it with that call's context, and every later
	 * call returns the same object and ignores the context it passes.
	 */
	public static KBWDatabase getinstanse(Context context) {
		if (instanse == null) {
			instanse = new KBWDatabase(context);
		}
		return instanse;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		creatTables(db);
	}

	/**
	 * Each statement uses IF NOT EXISTS, so calling this again leaves existing tables and rows
	 * alone; only the draft table has a key, an autoincrementing integer id, and every other
	 * column is TEXT.
	 */
	public void creatTables(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ TableUserInfo.tableName + " (" + TableUserInfo.userid
				+ " TEXT," + TableUserInfo.mobile + " TEXT,"
				+ TableUserInfo.nickName + " TEXT,"
				+ TableUserInfo.gender + " TEXT"
				+ ");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ ChartUser.tableName + " (" + ChartUser.userid
				+ " TEXT," + ChartUser.loginid + " TEXT,"
				+ ChartUser.nickname + " TEXT,"
				+ ChartUser.truename + " TEXT,"
				+ ChartUser.chatid + " TEXT,"
				+ ChartUser.photo + " TEXT,"
				+ ChartUser.Tokenid + " TEXT"
				+ ");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ NeatrByData.tableName + " (" + NeatrByData.id +" INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ NeatrByData.nearby_pic + " TEXT,"
				+ NeatrByData.w + " TEXT,"
				+ NeatrByData.h + " TEXT,"
				+ NeatrByData.nearby_title + " TEXT"
				+ ");");
		 
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ NearByList.tableName + " (" + NearByList.nearby_pic
				+ " TEXT," + NearByList.w + " TEXT,"
				+ NearByList.h + " TEXT,"
				+ NearByList.nearby_title + " TEXT,"
				+ NearByList.bearby_id + " TEXT,"
				+ NearByList.isCover + " TEXT" 
				+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion)
	{
		// Only an old version of 1 is handled: both draft tables are dropped and rebuilt, so their
		// rows are lost, while the two user tables keep theirs; any other old version changes
		// nothing.
		switch(oldVersion)
		{
		case 1:
			db.execSQL("DROP TABLE IF EXISTS " + NeatrByData.tableName);
			db.execSQL("DROP TABLE IF EXISTS " + NearByList.tableName);
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ NeatrByData.tableName + " (" + NeatrByData.id +" INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ NeatrByData.nearby_pic + " TEXT,"
					+ NeatrByData.w + " TEXT,"
					+ NeatrByData.h + " TEXT,"
					+ NeatrByData.nearby_title + " TEXT"
					+ ");");
			 
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ NearByList.tableName + " (" + NearByList.nearby_pic
					+ " TEXT," + NearByList.w + " TEXT,"
					+ NearByList.h + " TEXT,"
					+ NearByList.nearby_title + " TEXT,"
					+ NearByList.bearby_id + " TEXT,"
					+ NearByList.isCover + " TEXT" 
					+ ");");
			break;
		default:
			break;
		}
	}
}
