/*
 * Holds the table and column names that the SQL in DiarySQL is built from.
 */
package com.pelvevik.sql;

public class DataBaseInfo {

	public static final String DB_NAME = "android_diary.db";
	public static final String DIARY_TABLE = "dia_diary";
	public static final String ADMIN_TABLE = "dia_admin";
	
	/**
	 * Unlike the other names this one is not final, so every query that reads it uses its current
	 * value.
	 */
	public static String D_BELONG = "mcurrentName";  //日记所属人信息
	public static final String D_CONTENT = "mcontent";
	public static final String D_TIME = "mtime";
	public static final String D_TITLE = "mtitle";
	public static final String D_ID = "_id";
	
	public static final String A_NAME = "aadmin";
	public static final String A_PASS = "apass";
	
}
