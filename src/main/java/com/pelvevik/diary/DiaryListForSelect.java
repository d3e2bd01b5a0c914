/*
 * Shows every diary of the account whose id arrives as the "currentName" extra in a checkable
 * list, and deletes the ticked ones after a confirmation dialog. onCreate loads the rows through
 * DiarySQL.selectAll and DiaryGridView.getDiaryList into the list the SelectDiaryAdapter shows.
 * The delete handler walks that same list, deleting each ticked row from the database and from the
 * list before refreshing the adapter. Back reopens DiaryGridView with the same extras bundle, so
 * the grid returns to the same account.
 */
package com.pelvevik.diary;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.gfan.sdk.statitistics.GFAgent;
import com.pelvevik.diaryPreference.DiaryInfo;
import com.pelvevik.diaryPreference.SelectDiaryAdapter;
import com.pelvevik.sql.DiarySQL;

import java.util.List;

/**
 * 批量管理：勾选日记后一起删除
 */
public class DiaryListForSelect extends ListActivity {

	/**
	 * Holds the rows on screen; the delete handler removes ticked entries from it and then
	 * refreshes the adapter built over it.
	 */
	private List<DiaryInfo> list;
	private SelectDiaryAdapter adapter;
	/**
	 * Kept whole so that Back can hand the same extras, including "currentName", on to
	 * DiaryGridView.
	 */
	private Bundle BcurrentName;
	private int currentName;

	private final int deleteDiary = Menu.FIRST;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_diary_list);
		setTitle("批量管理");

		// The starting Intent must carry extras: Android's getExtras gives null when it has none,
		// and the next line would then throw.
		BcurrentName = this.getIntent().getExtras();
		currentName = BcurrentName.getInt("currentName");

		list = DiaryGridView.getDiaryList(DiarySQL.selectAll(this, currentName));
		adapter = new SelectDiaryAdapter(this, list, R.layout.select_diary_item);
		setListAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, deleteDiary, 0, "删除").setIcon(R.drawable.delete);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == deleteDiary) {
			deleteDialog();
			return true;
		}
		return false;
	}

	private void deleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("你确定要删除选中的日记吗？");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The loop runs from the end because removing index i moves the later items left.
				// Example: with three rows and 0 and 2 ticked, i=2 is removed, i=1 is kept, then
				// i=0 is removed, which leaves the middle row.
				for (int i = list.size() - 1; i >= 0; i--) {
					if (list.get(i).isChecked()) {
						// The row is deleted by its id mid first, and only then is it dropped from
						// the list.
						DiarySQL.deleteOne(DiaryListForSelect.this, list.get(i).mid);
						list.remove(i);
					}
				}
				// 适配器更新数据
				adapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish() keeps this screen off the back stack, so the grid is what the user returns
			// to.
			Intent i = new Intent(this, DiaryGridView.class);
			i.putExtras(BcurrentName);
			startActivity(i);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
