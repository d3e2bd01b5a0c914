/*
 * Startup screen that prepares storage and decides where a user starts. It makes sure an
 * AndroidDiary folder exists on external storage, opens the database file there, and creates the
 * dia_diary and dia_admin tables if they are missing. If any account row exists, it goes straight
 * to Login. Otherwise it shows an about dialog: confirm leads to Register, and cancel closes the
 * screen. onResume and onPause report to GFAgent.
 */
package com.pelvevik.diary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;

import com.gfan.sdk.statitistics.GFAgent;
import com.pelvevik.sql.DataBaseInfo;

import java.io.File;

public class AndroidDiary extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		createSdDir();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/AndroidDiary/android_diary.db3", null);

		// Both CREATE statements run in one transaction, so they commit together or not at all.
		db.beginTransaction();
		db
				.execSQL("CREATE TABLE IF NOT EXISTS dia_diary(_id INTEGER PRIMARY KEY AUTOINCREMENT,mtitle VARCHAR,mcontent TEXT,mtime VARCHAR,"
						+ DataBaseInfo.D_BELONG + " INT)");
		db
				.execSQL("CREATE TABLE IF NOT EXISTS dia_admin(_id INTEGER PRIMARY KEY AUTOINCREMENT,aadmin VARCHAR,apass VARCHAR)");
		db.setTransactionSuccessful();
		db.endTransaction();

		// Only the row count matters here: zero accounts means no one has registered yet.
		Cursor c = db.rawQuery("select * from dia_admin", null);
		if (c.getCount() > 0) {
			Intent i = new Intent(this, Login.class);
			startActivity(i);
			// The database is closed on both branches before leaving; the cursor is closed
			// afterwards.
			db.close();
			finish();

		} else {
			db.close();
			aboutDialog();
		}
		c.close();
	}

	public boolean createSdDir() {
		// The folder is created only when storage reports MEDIA_MOUNTED; otherwise the method sets
		// the title to "false" and returns false, and onCreate ignores the result.
		boolean sdCardExist = android.os.Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState());
		if (sdCardExist) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			String path = sdcardDir.getPath() + "/AndroidDiary";
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();

				// The title changes only when the folder did not exist and mkdirs was called.
				this.setTitle("paht ok,path:" + path);
			}
		} else {
			this.setTitle("false");
			return false;
		}

		return true;
	}

	private void aboutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Android日记本");
		builder.setMessage("   示例作者 制作     \n   Made for XYZ   ");
		builder.setIcon(R.drawable.icon);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(AndroidDiary.this, Register.class);
				startActivity(i);
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Cancelling finishes the screen, so the app exits without registering an account.
				AndroidDiary.this.finish();
			}
		});

		builder.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GFAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GFAgent.onPause(this);
	}

}
