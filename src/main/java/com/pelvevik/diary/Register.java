/*
 * Registers a user account. On a button tap, the two password fields are compared after trimming.
 * Only if they match is a row inserted into the dia_admin table of a database file under external
 * storage, after which Login starts and this activity finishes. A mismatch shows a toast and keeps
 * the screen open. The database opened in onCreate is shared by the click path and onDestroy.
 */
package com.pelvevik.diary;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gfan.sdk.statitistics.GFAgent;

public class Register extends Activity
{
	/**
	 * Opened in onCreate, then closed after a successful insert and again in onDestroy.
	 */
	private SQLiteDatabase db;
	private Button btnRegister;
	private EditText Register_name;
	private EditText Register_pass1;
	private EditText Register_pass2;
	private Bundle BcurrentName;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    this.setContentView(R.layout.register);
	    this.setTitle(" 注册 ");
	    
	    btnRegister = (Button) findViewById(R.id.btn_register);
	    Register_name = (EditText) findViewById(R.id.register_user);
    	Register_pass1 = (EditText) findViewById(R.id.register_pass1);
    	Register_pass2 = (EditText) findViewById(R.id.register_pass2);

    	// With a null cursor factory, the default cursor is used.
    	db = SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory().getAbsolutePath()+"/AndroidDiary/" + "android_diary.db3", null);
	    
    	  btnRegister.setOnClickListener(new Button.OnClickListener() {  
              public void onClick(View v)  
              {  
            	  // Navigation depends only on the boolean result, so a mismatch leaves the user
            	  // here.
            	  if (createNewAccount()) {
            	 		  Intent i = new Intent(Register.this, Login.class);						
            	  		  startActivity(i);						
            	  		  finish();
            	  }
              }  
          }  
      );
	}
	
	public boolean createNewAccount()
	{
		String username = Register_name.getText().toString().trim();
		String password = Register_pass1.getText().toString().trim();
		String password2 = Register_pass2.getText().toString().trim();
		// Example: "abc " and "abc" both trim to "abc", so the insert runs.
		if (password.equals(password2))
		{
			String sql = "insert into dia_admin(aadmin, apass) values (?, ?)";
			// The untrimmed field text, not the trimmed strings, fills the two placeholders in
			// order.
			db.execSQL(sql, new Object[] { Register_name.getText().toString(), Register_pass1.getText().toString() });
			db.close();
			return true;
		}
		Toast.makeText(this, "两次密码不一致，请重新输入密码！", Toast.LENGTH_LONG).show();
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// GFAgent is called in step with each lifecycle transition, paired with onPause below.
		GFAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GFAgent.onPause(this);
	}
}
