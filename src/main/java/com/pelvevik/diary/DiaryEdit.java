/*
 * Editor for a single diary entry, used both to write a new entry and to revise an existing one.
 * The "dedit" extra chooses the mode: a positive id loads that entry through DiarySQL.selectOne,
 * and anything else starts blank. Saving happens from the menu or the Back key. It picks update or
 * insert by mode and by which fields hold text, then reopens DiaryGridView with the incoming
 * extras and finishes. The close item returns to the grid without saving.
 */
package com.pelvevik.diary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.gfan.sdk.statitistics.GFAgent;
import com.pelvevik.sql.DiarySQL;

public class DiaryEdit extends Activity {
	
	
	private EditText title ,content;
	/**
	 * 0 means a new entry; a positive value is the id of the entry being edited.
	 */
	private int DiaryId = 0;
	private Boolean isEdit;
	private boolean editable = true;
	private int currentName;
	private Bundle BcurrentName;
	
	private final int saveDiary = Menu.FIRST;
	private final int listDiary = Menu.FIRST+1;
	private final int mClose = Menu.FIRST+2;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		title = (EditText)findViewById(R.id.mtitle);
		content = (EditText)findViewById(R.id.mcontent);
		
		DiaryId = this.getIntent().getIntExtra("dedit",0);
		BcurrentName = this.getIntent().getExtras();
		currentName = BcurrentName.getInt("currentName");
		isEdit = DiaryId>0;
		
		if(isEdit){
			setTitle("修改日记");
			getContent(DiaryId);
		}else{
			setTitle("写一篇日志");
		}
	}

	/**
	 * Columns 0 and 1 of the cursor are read as title and content; if several rows come back, the
	 * last one fills the boxes.
	 */
	private void getContent(int id) {
		Cursor c = DiarySQL.selectOne(this, id);
		c.moveToFirst();
		while(!c.isAfterLast()){
			title.setText(c.getString(0));
			content.setText(c.getString(1));
			c.moveToNext();
		}
	}

	private boolean saveDiary() {
		String t = title.getText().toString();
		String c = content.getText().toString();
		
		// Mode is taken from the intent again, so it always matches what onCreate saw.
		DiaryId = this.getIntent().getIntExtra("dedit",0);
		isEdit = DiaryId > 0;
		
		// In edit mode, a non-blank title or content reaches one of these first three branches,
		// all of which update; for example, title "a" with blank content hits the second branch.
		if(isEdit && t.trim().length() > 0 && c.trim().length() > 0 && isEdit){
			DiarySQL.update(this, t, c,currentName, DiaryId);
			Intent re =new Intent(this, DiaryGridView.class);
			re.putExtras(BcurrentName);
			startActivity(re);
			finish();
		}else if(t.trim().length() > 0 && isEdit){	
			DiarySQL.update(this, t, c,currentName, DiaryId);
			Intent i = new Intent(this, DiaryGridView.class);
			i.putExtras(BcurrentName);
			startActivity(i);
			finish();
		}else if(c.trim().length() > 0 && isEdit){	
			DiarySQL.update(this, t, c,currentName, DiaryId);
			Intent i = new Intent(this, DiaryGridView.class);
			i.putExtras(BcurrentName);
			startActivity(i);
			finish();
		}
		else if(t.trim().length() == 0 && c.trim().length() > 0){
			// New entry with only content gets "未命名" as its title.
			DiarySQL.insert(this, "未命名", c, currentName);
			Intent i = new Intent(this, DiaryGridView.class);
			i.putExtras(BcurrentName);
			startActivity(i);
			finish();
		}
		else if(t.trim().length() > 0 && !isEdit){
			DiarySQL.insert(this, t, c, currentName);
			Intent i = new Intent(this, DiaryGridView.class);
			i.putExtras(BcurrentName);
			startActivity(i);
			finish();
		}
		else if(c.trim().length()==0&&t.trim().length()==0&&isEdit){
			Intent i = new Intent(this, DiaryGridView.class);
			i.putExtras(BcurrentName);
			startActivity(i);
			finish();
		}
		else if(c.trim().length()==0&&t.trim().length()==0&&!isEdit){
			Intent i = new Intent(this, DiaryGridView.class);
			i.putExtras(BcurrentName);
			startActivity(i);
			finish();
			// Returns false although the screen still leaves; neither caller reads the result.
			return false;
		}
		else{
			return false;}
		return true;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0,	saveDiary, 0, "保存日记").setIcon(R.drawable.sava);
		menu.add(0,	mClose, 0, "关闭").setIcon(R.drawable.undo);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The id values come from Menu.FIRST offsets; listDiary is never added, so only save and
		// close can arrive here.
		case saveDiary:
			this.saveDiary();
			break;
		case mClose:
			Intent i = new Intent(this,DiaryGridView.class);
			i.putExtras(BcurrentName);
			startActivity(i);
			finish();
			break;
		default:
			result = false;
			break;
		}
		return result;				
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent msg){
        switch(keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
        	// Back always saves and is consumed; every other key returns false without calling
        	// super.
        	saveDiary();
            return true; 
        }
        return false;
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
