/*
 * Signs a user in against the dia_admin table and opens that user's diary grid. The image button
 * fills a drop-down with the stored account names from DiarySQL, and picking a name copies it into
 * the account field. The login button passes the trimmed inputs to verification. verification
 * queries the database file on external storage and, on a match, starts DiaryGridView with the
 * user's id in a Bundle under currentName, the key every later screen reads.
 */
package com.pelvevik.diary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.gfan.sdk.statitistics.GFAgent;
import com.pelvevik.sql.DiarySQL;

public class Login extends Activity {

	private EditText account, pass;
	private Button login, admin;
	private ListView AccountList;
	private SQLiteDatabase db;
	private int sum = 0;
	private ImageButton imButton;
	private Bundle BcurrentName;
	private int currentName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setTitle(" 登 录 ");

		account = (EditText) findViewById(R.id.login_edit_account);
		pass = (EditText) findViewById(R.id.login_edit_pwd);
		login = (Button) findViewById(R.id.login_btn_login);
		admin = (Button) findViewById(R.id.login_btn_admin);
		AccountList = (ListView) findViewById(R.id.list);

		imButton = (ImageButton) findViewById(R.id.ImageButton02);
		// Each tap builds a fresh cursor and adapter and then calls vShow, which toggles the list;
		// a second tap therefore hides it again.
		imButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Cursor cursor = DiarySQL.selectAllAccount();
				// Hands the cursor's lifecycle to the activity, so the cursor is not closed here.
				startManagingCursor(cursor);
				SimpleCursorAdapter adapter = new SimpleCursorAdapter(
						Login.this, R.drawable.list_item, cursor,
						new String[] { "aadmin" },
						new int[] { R.id.list_item_text });
				AccountList.setAdapter(adapter);
				vShow();
			}
		});
		AccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 得到字符串
				try {
					// The chosen name is read back from the row's text view, not from the cursor.
					String userName = ((TextView) view
							.findViewById(R.id.list_item_text)).getText()
							.toString();
					account.setText(userName);
				} catch (Exception e) {
					e.getMessage();
				}
				AccountList.setVisibility(View.GONE);
			}
		});

		// Tapping the account field closes any open drop-down.
		account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountList.setVisibility(View.GONE);
			}
		});
		admin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Login.this, Register.class);
				startActivity(i);
			}
		});
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String a = account.getText().toString().trim();
				String p = pass.getText().toString().trim();
				// Only the account is checked for emptiness; an empty password still goes on to
				// verification.
				if (a.length() > 0) {
					verification(a, p);
				} else {
					Toast.makeText(Login.this, "用户名或密码不能为空！", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	// 下拉框监听事件
	private void vShow() {
		// 下拉框
		if (AccountList.getVisibility() == View.GONE) {
			// 显示
			AccountList.setVisibility(View.VISIBLE);

			// 去掉分隔线
			AccountList.setDivider(null);
			// Removing the divider makes the drop-down appear as one block under the field.
			AccountList.setDividerHeight(0);
		} else {
			// 隐藏
			AccountList.setVisibility(View.GONE);
		}
	}

	/**
	 * 应用级别验证账户用户名密码
	 */
	private void verification(String u, String p) {
		// 得到SDCard的绝对路径
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// 获取指定路径的SQLite数据库
		db = SQLiteDatabase.openOrCreateDatabase(path + "/AndroidDiary"
				+ "/android_diary.db3", null);
		// 查询当前用户名密码账户信息
		Cursor c = db.rawQuery(
				"select * from dia_admin where aadmin=? and apass =? ",
				new String[] { u, p });
		// 将光标移动到第一行
		c.moveToFirst();
		// 判断用户名和密码
		if (c.getCount() > 0) {
			// The database is opened at AndroidDiary/android_diary.db3 under the external storage
			// root. Name and password are bound as query arguments, and any matching row counts as
			// success; its first column is taken as the user id.
			currentName = c.getInt(0);
			BcurrentName = new Bundle();
			// currentName is the key that DiaryGridView and the screens after it read.
			BcurrentName.putInt("currentName", currentName);
			// 转向日志列表
			Intent i = new Intent(this, DiaryGridView.class);
			i.putExtras(BcurrentName);
			// 关闭数据库的连接
			db.close();
			// The database is closed before navigating. Login then finishes itself, and the grid's
			// back key later starts a fresh Login.
			startActivity(i);
			this.finish();
		} else {
			Toast.makeText(this, "账户或密码错误", Toast.LENGTH_LONG).show();
			// Both branches close the database; the cursor is closed afterwards in either case.
			db.close();
		}
		c.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean mReturn = false;
		// Back finishes this screen directly; every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			mReturn = true;
		} else {
			mReturn = super.onKeyDown(keyCode, event);
		}
		return mReturn;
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
