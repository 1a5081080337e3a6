/*
 * Holds the xmyjuser table and column names, which KBWDatabase creates as four TEXT columns.
 */
package cn.prideren.com.db;

public class TableUserInfo {

	public static String tableName 	= "xmyjuser";
	public static String userid		= "userid";
	public static String mobile		= "mobile";
	public static String nickName	= "nickName";
	public static String gender	= "gender";
}
