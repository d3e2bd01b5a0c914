/*
 * Lets the signed-in account rename itself, change its password, or delete itself. onCreate reads
 * the account's dia_admin _id from the intent extras, opens the shared diary database on external
 * storage, and fills the name box from that row. Modify writes the name and password only after
 * they pass validation, then returns to DiaryGridView. Delete asks for confirmation, calls
 * DiarySQL, and returns to Login. Both paths forward the incoming extras bundle unchanged.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvevik.sql.DiarySQL;

public class Admin extends Activity {
	SQLiteDatabase db = null;
	private int currentName;
	private int type;
	private String currentAccount;
	private EditText userName, pass1, pass2;
	private Button btnModify, btnDelete;
	private Bundle BcurrentName;
	private Cursor c;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.administer);
		// A missing "user" extra gives -1, which selects the create title; any value of 0 or more
		// selects the modify title.
		type = getIntent().getIntExtra("user", -1);
		if (type < 0) {
			setTitle("创建密码");
		} else {
			setTitle("修改管理密码");
		}
		btnModify = (Button) findViewById(R.id.btnAdmin);
		btnDelete = (Button) findViewById(R.id.btnDeleteAdmin);
		userName = (EditText) findViewById(R.id.userName);
		pass1 = (EditText) findViewById(R.id.pass1);
		pass2 = (EditText) findViewById(R.id.pass2);
		pass1.setText(null);
		pass2.setText(null);
		BcurrentName = getIntent().getExtras();
		// currentName is the integer _id of the dia_admin row, not a name; every query and
		// DiarySQL call below is keyed on it.
		currentName = BcurrentName.getInt("currentName");
		db = SQLiteDatabase.openOrCreateDatabase(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/AndroidDiary/android_diary.db3", null);

		// Column 1 of dia_admin is aadmin in the CREATE TABLE run by AndroidDiary, so getString(1)
		// yields the stored account name; the id is expected to match a row.
		Cursor c = db.rawQuery("select * from dia_admin where _id="
				+ currentName, null);
		c.moveToFirst();
		currentAccount = c.getString(1);
		c.close();
		userName.setText(currentAccount);

		btnModify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Two empty password boxes compare equal, so a non-blank name with both boxes
				// empty still takes this branch.
				if (pass2.getText().toString()
						.equals(pass1.getText().toString())
						&& userName.getText().toString().trim().length() > 0) {
					// Name and password are bound as parameters; only the integer id is
					// concatenated into the SQL.
					String sql = "UPDATE dia_admin SET aadmin = ?,apass = ? WHERE _id ="
							+ currentName;
					db.execSQL(sql, new Object[] {
							userName.getText().toString(),
							pass1.getText().toString() });
					db.close();
					Toast.makeText(Admin.this, "修改密码成功！", Toast.LENGTH_LONG)
							.show();
					Intent i = new Intent(Admin.this, DiaryGridView.class);
					// CLEAR_TOP removes any activities stacked above an existing DiaryGridView
					// instead of pushing another copy.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtras(BcurrentName);
					startActivity(i);
					finish();

				} else if (userName.getText().toString().trim().length() <= 0) {
					Toast.makeText(Admin.this, "用户名不能为空！", Toast.LENGTH_LONG)
							.show();
				} else if (userName.getText().toString().trim().length() > 0
						&& !pass2.getText().toString()
								.equals(pass1.getText().toString())) {
					Toast.makeText(Admin.this, "两次密码不一致，请重新输入密码！",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(Admin.this, "请输入用户名和密码！", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

		// One builder serves every click; each click sets its title, message and buttons again
		// before creating a fresh dialog.
		final AlertDialog.Builder builde = new AlertDialog.Builder(this);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				builde.setTitle("温馨提示");
				builde.setMessage("你确定要删除该账户吗？");
				builde.setIcon(android.R.drawable.ic_dialog_alert);
				builde.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Both calls are keyed on currentName and run before navigation,
								// so Login opens only after the deletes return.
								DiarySQL.deleteAll(Admin.this, currentName);
								DiarySQL.deleteOneAccount(Admin.this,
										currentName);
								Intent i = new Intent(Admin.this, Login.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.putExtras(BcurrentName);
								startActivity(i);
								finish();
							}
						});
				builde.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builde.create().show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the handle opened in onCreate when the activity ends without using either button.
		db.close();
	}
}
