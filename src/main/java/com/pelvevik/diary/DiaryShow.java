/*
 * Shows one diary, read by the id in the "dedit" extra, as title, time and content in a single
 * TextView, and leads on either to editing it or back to the grid. The whole incoming extras
 * bundle is passed on both ways, so the account id travels along, and every exit finishes this
 * screen.
 */
package com.pelvevik.diary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.gfan.sdk.statitistics.GFAgent;
import com.pelvevik.sql.DiarySQL;

public class DiaryShow extends Activity {

	private TextView show;
	private int DiaryId = 0;
	private Bundle BcurrentName;

	private final int editDiary = Menu.FIRST;
	private final int mClose = Menu.FIRST+1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showdiary);
		setTitle("查看日记");

		show = (TextView)findViewById(R.id.show);

		// This is 0 when the extra is missing.
		DiaryId = this.getIntent().getIntExtra("dedit",0);
		BcurrentName = this.getIntent().getExtras();

		// 标题、时间、内容
		Cursor c = DiarySQL.selectOne(this, DiaryId);
		c.moveToFirst();
		while(!c.isAfterLast()){
			// selectOne gives title in column 0, content in 1 and time in 2, so the text reads
			// title, time, blank line, content. Each pass replaces the text, so only the last
			// matching row stays shown.
			show.setText(c.getString(0) + "\n" + c.getString(2) + "\n\n" + c.getString(1));
			c.moveToNext();
		}
		c.close();
	}

	private void close() {
		Intent i = new Intent(this, DiaryGridView.class);
		i.putExtras(BcurrentName);
		startActivity(i);
		finish();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, editDiary, 0, "编辑").setIcon(R.drawable.edit);
		menu.add(0, mClose, 0, "关闭").setIcon(R.drawable.undo);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case editDiary:
			// Passing the extras keeps the account, and "dedit" tells DiaryEdit which row to load.
			Intent i = new Intent(this, DiaryEdit.class);
			i.putExtras(BcurrentName);
			i.putExtra("dedit", DiaryId);
			startActivity(i);
			finish();
			break;
		case mClose:
			close();
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, msg);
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
