/*
 * Static helpers that read and write the diary and account tables of one SQLite file on external
 * storage. Every method opens that file itself, so calls can come in any order and share no state
 * beyond the file. Writers close the database and may show a Toast through the given context,
 * while most queries return a Cursor over a still-open database. Column and table names come from
 * DataBaseInfo, while owner and row ids are joined into the SQL text as ints.
 */
package com.pelvevik.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DiarySQL {
	
	/**
	 * 写入SQL数据库
	 * @param mContext
	 * @param mtitle
	 * @param mcontent
	 * @param mcurrentName
	 */
	public static void insert(Context mContext, String mtitle, String mcontent, int mcurrentName) {
		
		// Opens or creates the file under AndroidDiary on external storage, the same path every
		// method here uses.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Environment.
				getExternalStorageDirectory().getAbsolutePath() + "/AndroidDiary/android_diary.db3", null);
		
		// The stamp has minute precision, year first, so a prefix of it picks out a year, month or
		// day in search.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
		String mtime = formatter.format(curDate);  //获取时间 
		
		// Title, content and time go in as bound parameters; the owner id is an int joined into
		// the text, so it needs no quoting.
		String sql = "insert into " + DataBaseInfo.DIARY_TABLE + "(" + DataBaseInfo.D_TITLE + ", " + DataBaseInfo.D_CONTENT + ", " + DataBaseInfo.D_TIME 
				+ ","+ DataBaseInfo.D_BELONG +")" + "values(?, ?, ?, " + mcurrentName + ");";
		
		// The three values fill the three question marks in order.
		db.execSQL(sql, new Object[]{mtitle, mcontent, mtime});
		db.close();
		Toast.makeText(mContext, "已经写入一篇新日记！", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 更新日记
	 * @param mContext
	 * @param mtitle
	 * @param mcontent
	 * @param mcurrentName
	 * @param mid
	 */
	public static void update(Context mContext, String mtitle, String mcontent, int mcurrentName, int mid) {
		
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Environment.
					getExternalStorageDirectory().getAbsolutePath() + "/AndroidDiary/android_diary.db3", null);
		
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
			formatter.format(curDate);  //获取时间 
			
			// Sets title, content and owner on the row whose _id is mid; the time column is not
			// changed. No match means no row changes and no error.
			String sql = "UPDATE " + DataBaseInfo.DIARY_TABLE + " SET " + DataBaseInfo.D_TITLE + " = ?," + DataBaseInfo.D_CONTENT + " = ?"
						+ "," + DataBaseInfo.D_BELONG +" =" + mcurrentName + " WHERE "+ DataBaseInfo.D_ID + " = " + mid;

			db.execSQL(sql, new Object[]{mtitle, mcontent});
			db.close();
			Toast.makeText(mContext, "日记更新成功！", Toast.LENGTH_LONG).show();
		}
	
	/**
	 * 删除某条日记
	 * 通过_id删除
	 * @param mContext
	 * @param mid
	 */
	public static void deleteOne(Context mContext, int mid) {
		
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Environment.
				getExternalStorageDirectory().getAbsolutePath() + "/AndroidDiary/android_diary.db3", null);
		
		// Removes at most one row, since _id identifies it; no Toast is shown here.
		String sql = "DELETE FROM " + DataBaseInfo.DIARY_TABLE + " WHERE " + DataBaseInfo.D_ID + " = " + mid;
		db.execSQL(sql);
		db.close();
	}
	
	public static void deleteOneAccount(Context mContext, int mid) {
		
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Environment.
				getExternalStorageDirectory().getAbsolutePath() + "/AndroidDiary/android_diary.db3", null);
		
		// Deletes an account row by its _id, using the same id column name as the diary table.
		String sql = "DELETE FROM " + DataBaseInfo.ADMIN_TABLE + " WHERE " + DataBaseInfo.D_ID + " = " + mid;
		db.execSQL(sql);
		db.close();
	}
	
	/**
	 * 删除所有日记
	 * 根据currentName删除对应用户日记
	 * @param mContext
	 * @param mcurrentName
	 */
	public static void deleteAll(Context mContext, int mcurrentName) {
		
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Environment.
				getExternalStorageDirectory().getAbsolutePath() + "/AndroidDiary/android_diary.db3", null);
		
			// The column name here is written out rather than taken from D_BELONG, and the owner
			// id is passed as a string argument.
			db.delete(DataBaseInfo.DIARY_TABLE, "mcurrentName=?", new String[]{Integer.toString(mcurrentName)});
			
			Toast.makeText(mContext, "删除成功！", Toast.LENGTH_LONG).show();
			db.close();
	}
	
	/**
	 * 查询所有日记
	 * 根据currentName查询用户
	 * @param mContext
	 * @param mcurrentName
	 */
	public static Cursor selectAll(Context mContext, int mcurrentName) {
		
		// The database stays open so the returned cursor can still read rows; the caller must
		// close the cursor when done.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Environment.
				getExternalStorageDirectory().getAbsolutePath() + "/AndroidDiary/android_diary.db3", null);
		
		// Newest first, since a higher _id means a later insert.
		String selectAllSql ="select * from " + DataBaseInfo.DIARY_TABLE + " where " + DataBaseInfo.D_BELONG + "=" + mcurrentName + " order by _id desc";
		Cursor c =db.rawQuery(selectAllSql, null);
		
		return c;
	}
	
	/**
	 * 查询出指定日记
	 * @param mContext
	 * @param time
	 * @param mcurrentName
	 * @return
	 */
	public static Cursor search(Context mContext, String time, int mcurrentName) {
		
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Environment.
				getExternalStorageDirectory().getAbsolutePath() + "/AndroidDiary/android_diary.db3", null);
		
		String sql = "select " + "_id, " + DataBaseInfo.D_TITLE + "," + DataBaseInfo.D_CONTENT +
				"," + DataBaseInfo.D_TIME + "," + DataBaseInfo.D_BELONG +
				" from "+  DataBaseInfo.DIARY_TABLE + " where "+ DataBaseInfo.D_BELONG +  "=" + mcurrentName + 
				" AND " + DataBaseInfo.D_TIME + " like ? order by " + "_id" + " desc";
		
		// Appending the wildcard makes LIKE match by prefix, so a time given as year and month
		// returns every entry written in that month, newest first.
		Cursor c = db.rawQuery(sql, new String[]{time + "%"});
		
		return c;
	}
	
	/**
	 * 查询出特定个数的日记
	 * @param mContext
	 * @param currentName
	 */
	public static Cursor selectNormal (Context mContext, int currentName) {
		
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Environment.
				getExternalStorageDirectory().getAbsolutePath() + "/AndroidDiary/android_diary.db3", null);
		
		String selectAllSql = "select * from " 
				+ DataBaseInfo.DIARY_TABLE + " WHERE " 
				+ DataBaseInfo.D_BELONG + "=" + currentName + " order by " + DataBaseInfo.D_ID + " desc limit 20";
		
		Cursor c = db.rawQuery(selectAllSql, null);
		
		return c;
	}
	
	/**
	 * 通过_id查询特定用户1条日记
	 * @param mContext
	 * @param id
	 */
	public static Cursor selectOne(Context mContext, int id) {
			
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Environment.
					getExternalStorageDirectory().getAbsolutePath() + "/AndroidDiary/android_diary.db3", null);
			
			Cursor c = null;
			String where = DataBaseInfo.D_ID + "=?";
			String[] whereValue = {Integer.toString(id)};
			String[] columns = {DataBaseInfo.D_TITLE, DataBaseInfo.D_CONTENT, DataBaseInfo.D_TIME, DataBaseInfo.D_BELONG};
			// Only four columns are selected, so the cursor's indices are title 0, content 1, time
			// 2, owner 3, and no _id is returned.
			c = db.query(DataBaseInfo.DIARY_TABLE, columns, where, whereValue, null, null, null);

			return c;
	}
	
	public static Cursor selectAllAccount() {
		
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Environment.
				getExternalStorageDirectory().getAbsolutePath() + "/AndroidDiary/android_diary.db3", null);
		
		String selectAllSql = "select * from " 
				+ DataBaseInfo.ADMIN_TABLE + " order by " + DataBaseInfo.D_ID + " desc limit 20";
		
		Cursor c = db.rawQuery(selectAllSql, null);
		// Moves to the first row before returning, so the caller reads the newest account without
		// moving first; on an empty table this returns false.
		c.moveToFirst();
		db.close();
		
		return c;
	}
}
