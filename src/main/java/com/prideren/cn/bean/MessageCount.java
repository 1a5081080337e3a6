/*
 * Two ints, isexist and msgcount, both 0 until set.
 */
package com.prideren.cn.bean;

public class MessageCount {

	/**
	 * isexist : 0
	 * msgcount : 0
	 */

	public int isexist;
	public int msgcount;

}
