/*
 * Holds the chartUser table name and column names that KBWDatabase joins into its CREATE
 * statement; the chatid column is stored as rongyun.
 */
package cn.prideren.com.db;

public class ChartUser {

	public static String tableName 	= "chartUser";
	public static String userid		= "userid";
	public static String loginid	= "loginid";
	public static String nickname	= "nickname";
	public static String truename	= "truename";
	public static String chatid		= "rongyun";
	public static String photo		= "photo";
	public static String Tokenid	= "Tokenid";

}
