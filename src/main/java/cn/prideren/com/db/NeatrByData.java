/*
 * Holds the draft table and column names; KBWDatabase makes id an autoincrementing integer key.
 */
package cn.prideren.com.db;

public class NeatrByData {

	public static String tableName 	= "draft";
	public static String nearby_title		= "nearby_title";
	public static String nearby_pic			= "nearby_pic";
	public static String id				= "id";
	public static String w				= "w";
	public static String h				= "h";
}
