/*
 * Shows one user's diary entries in a grid and routes every action on them. onCreate reads the
 * user id from the launching intent's extras, loads entries through DiarySQL into list, and binds
 * a GridViewAdapter over that list. seeAll, search and the delete handler later refill or shrink
 * the same list object in place and then notify the adapter. The extras Bundle is passed on
 * unchanged to every activity this screen starts, and most navigation finishes this activity, so
 * coming back means a fresh onCreate. isSearching lets the back key undo a search before leaving
 * for Login.
 */
package com.pelvevik.diary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvevik.diaryPreference.DiaryInfo;
import com.pelvevik.diaryPreference.GridViewAdapter;
import com.pelvevik.sql.DiarySQL;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DiaryGridView extends Activity {
	private GridView gv;
	private GridViewAdapter gridviewadapter;
	private List<DiaryInfo> list;
	/**
	 * Extras from the launcher, kept whole so the same user id can be handed on with putExtras to
	 * DiaryShow, DiaryEdit, Admin, DiarySetting and Login.
	 */
	private Bundle BcurrentName;
	private int currentName;
	/**
	 * Set by search and cleared by the back key; while it is true, back reloads every entry
	 * instead of leaving for Login.
	 */
	private boolean isSearching;

	private TextView empty;
	/**
	 * Option-menu item ids; onOptionsItemSelected switches on these values, so each one must stay
	 * distinct.
	 */
	private final int newDiary = 1;
	private final int searchDiary = 2;
	private final int selectDiary = 3;
	private final int seeAll = 4;
	private final int manageDiary = 5;
	private final int settings = 6;
	private final int mexit = 7;
	private final int mChangeToList = 12;
	private int showStyle;

	private void initGridViewData(List<DiaryInfo> DiaryList) {

		// Built over the list passed in; later refreshes change that list object and call
		// notifyDataSetChanged rather than building a new adapter.
		gridviewadapter = new GridViewAdapter(this, DiaryList,
				R.layout.grid_view_item);

		// 添加并且显示
		gv.setAdapter(gridviewadapter);
	}

	/**
	 * 根据传入的游标得出日志列表
	 */
	static List<DiaryInfo> getDiaryList(Cursor cursor) {
		// Rows are read by column index (0 id, 1 title, 2 content, 3 time, 4 owner), so every
		// query fed in must return columns in that order. Content is cut to its first 30
		// characters for the preview: a 45-character text keeps characters 0 to 29, while a
		// 12-character text is kept whole.
		List<DiaryInfo> dl = Collections
				.synchronizedList(new ArrayList<DiaryInfo>());
		// Rewinds before the loop; on an empty cursor isAfterLast is already true, so an empty
		// list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			DiaryInfo diaryInfo = new DiaryInfo();
			diaryInfo.mid = cursor.getInt(0);
			diaryInfo.mtitle = cursor.getString(1);
			diaryInfo.mtime = cursor.getString(3);
			String temp = cursor.getString(2);
			if (temp.length() > 30) {
				diaryInfo.mcontent = temp.substring(0, 30);
			} else {
				diaryInfo.mcontent = temp.substring(0, temp.length());
			}
			diaryInfo.mbelong = cursor.getString(4);
			dl.add(diaryInfo);
			cursor.moveToNext();
		}
		return dl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 创建View
		super.onCreate(savedInstanceState);
		// 表布局
		setContentView(R.layout.grid_view);
		BcurrentName = getIntent().getExtras();
		// The launcher must supply extras holding currentName; every DiarySQL query here filters
		// by this user id.
		currentName = BcurrentName.getInt("currentName");

		// 从数据库获取当前用户的日志
		list = getDiaryList(DiarySQL.selectNormal(this, currentName));
		// 表布局ID
		gv = (GridView) findViewById(R.id.grid_view);

		// 初始化界面
		this.initGridViewData(list);

		empty = (TextView) findViewById(R.id.empty);
		// The empty-state hint is decided only from the first load; later refills by seeAll or
		// search do not change it.
		if (!list.isEmpty()) {
			empty.setVisibility(View.GONE);
		} else {
			empty.setText(" 点击菜单键可以选择新建日志,亲爱的同学们");
		}

		// A long press on a grid cell opens the menu built in onCreateContextMenu.
		this.registerForContextMenu(gv);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 调转到DiaryShow页面
				Intent i = new Intent(DiaryGridView.this, DiaryShow.class);
				i.putExtras(BcurrentName);
				// position indexes list directly, so list must hold the same items in the same
				// order the grid shows.
				i.putExtra("dedit", list.get(position).mid);
				// Opens the entry read-only. Edit paths send it to DiaryEdit instead.
				i.putExtra("editable", false);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				DiaryGridView.this.startActivity(i);
				DiaryGridView.this.overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);// 过渡动画
				// The grid finishes after starting DiaryShow, so it does not stay on the back
				// stack.
				DiaryGridView.this.finish();
			}

		});
	}

	private void seeAll() {
		// The list is refilled in place so the adapter sees the change. This uses
		// DiarySQL.selectAll, not the selectNormal query used at startup.
		list.clear();
		list.addAll(getDiaryList(DiarySQL.selectAll(this, currentName)));
		gridviewadapter.notifyDataSetChanged();
	}

	private void searchDialog() {
		// 获取当前系统时间的年月日，设为日期框显示
		final Calendar d = Calendar.getInstance(Locale.CHINA);
		Date myDate = new Date();
		d.setTime(myDate);
		int year = d.get(Calendar.YEAR);
		int month = d.get(Calendar.MONTH);
		int day = d.get(Calendar.DAY_OF_MONTH);
		final DatePicker dp = new DatePicker(this);
		dp.init(year, month, day, null);

		// 创建 AlertDialog,对日志进行筛选
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("日记搜索").setIcon(R.drawable.search);
		builder.setView(dp);
		builder.setPositiveButton("精确搜索", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String month;
				String day;
				// DatePicker months are 0-based, so an index below 9 is a one-digit month: index 2
				// becomes "03", and index 10 becomes "11".
				if ((dp.getMonth()) < 9) {
					month = "0" + String.valueOf(dp.getMonth() + 1);
				} else {
					month = String.valueOf(dp.getMonth() + 1);
				}
				// Days are 1-based, so only days below 10 get a leading zero; for example, 5
				// becomes "05".
				if ((dp.getDayOfMonth()) < 10) {
					day = "0" + String.valueOf(dp.getDayOfMonth());
				} else {
					day = String.valueOf(dp.getDayOfMonth());
				}
				// Exact search sends year-month-day; month index 2 with day 5 gives the year
				// followed by "-03-05".
				String searchString = String.valueOf(dp.getYear()) + "-"
						+ month + "-" + day;
				search(searchString);
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("模糊搜索", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String month;
				if ((dp.getMonth()) < 9) {
					month = "0" + String.valueOf(dp.getMonth() + 1);
				} else {
					month = String.valueOf(dp.getMonth() + 1);
				}
				// Fuzzy search sends only year-month and leaves the day out.
				String searchString = String.valueOf(dp.getYear()) + "-"
						+ month;
				search(searchString);
				dialog.dismiss();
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

	private void search(String s) {
		list.clear();
		list.addAll(getDiaryList(DiarySQL.search(this, s, currentName)));
		gridviewadapter.notifyDataSetChanged();
		// The flag is set after the refill, so the next back press restores the full list.
		isSearching = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(0, newDiary, 0, "写日记").setIcon(R.drawable.write);
		menu.add(0, searchDiary, 0, "查找日记").setIcon(R.drawable.search);
		menu.add(0, seeAll, 0, "显示所有日志").setIcon(R.drawable.see);
		menu.add(0, selectDiary, 0, "批量管理").setIcon(R.drawable.delete);
		menu.add(0, manageDiary, 0, "账户管理").setIcon(R.drawable.edit);
		menu.add(0, settings, 0, "设置").setIcon(R.drawable.undo);
		menu.add(0, mexit, 0, "退出").setIcon(R.drawable.error_blue);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean mReturn = true;
		switch (item.getItemId()) {
		// A new entry sends dedit 0 to DiaryEdit. The context-menu edit sends the chosen entry's
		// id instead.
		case newDiary: {
			// 调用写日志的Activity
			Intent i = new Intent(this, DiaryEdit.class);
			i.putExtras(BcurrentName);
			i.putExtra("dedit", 0);

			startActivity(i);
			this.finish();
			this.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		}
		case searchDiary: {
			searchDialog();
			break;
		}

		case selectDiary: {
			Intent i = new Intent(this, DiaryListForSelect.class);
			i.putExtras(BcurrentName);
			startActivity(i);
			this.finish();
			break;
		}
		case manageDiary: {
			// Account management gets a user value of 1 alongside the user bundle, and this grid
			// finishes.
			Intent i = new Intent(this, Admin.class);
			i.putExtra("user", 1);
			i.putExtras(BcurrentName);
			startActivity(i);
			this.finish();
			this.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		}

		case seeAll: {
			seeAll();
			break;
		}

		case settings: {
			Intent i = new Intent(this, DiarySetting.class);
			i.putExtras(BcurrentName);
			i.putExtra("showStyle", 1);
			startActivity(i);
		}

		case mexit: {
			finish();
			break;
		}

		// Unknown ids return false, leaving them to other handling.
		default:
			mReturn = false;
			break;
		}
		return mReturn;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Ids 1 and 2 belong to this context menu only and are checked in onContextItemSelected.
		// They do not clash with the option-menu ids.
		menu.add(0, 1, 0, "编辑");
		menu.add(0, 2, 0, "删除");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case 1:
			Intent i = new Intent(this, DiaryEdit.class);
			i.putExtras(BcurrentName);
			// info.id is cast to int and used as the index into list to look up the entry's
			// database id.
			i.putExtra("dedit", list.get((int) info.id).mid);
			startActivity(i);
			this.finish();
			break;
		case 2:
			// The delete only happens once the user confirms in deleteDialogInContext.
			deleteDialogInContext((int) info.id);
			break;

		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * id here is an index into list, not a database id; positiveDeleteButton turns it into one
	 * when the user confirms.
	 */
	private void deleteDialogInContext(final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("你确定要删除这篇日记吗？");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确定", new positiveDeleteButton(id));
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
		boolean mReturn = false;
		// The hardware search key opens the same date dialog as the menu item.
		if (KeyEvent.KEYCODE_SEARCH == keyCode) {
			this.searchDialog();
			mReturn = true;
		} else if (KeyEvent.KEYCODE_BACK == keyCode && isSearching) {
			// 搜索状态时如果按下，返回时可以显示所有
			seeAll();
			isSearching = false;
			mReturn = true;
		} else if (KeyEvent.KEYCODE_BACK == keyCode && !isSearching) {
			Intent i = new Intent(this, Login.class);
			i.putExtras(BcurrentName);
			startActivity(i);
			this.finish();
			mReturn = true;
		} else {
			mReturn = false;
		}
		return mReturn;
	}

	/**
	 * Confirm handler for one delete; it holds the list index chosen from the context menu.
	 */
	public class positiveDeleteButton implements
			android.content.DialogInterface.OnClickListener {
		private int idToDelete;

		public positiveDeleteButton(int id) {
			idToDelete = id;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The database id is read before the list entry is removed, because after removal the
			// index points at a different entry.
			int id = list.get(idToDelete).mid;
			DiarySQL.deleteOne(DiaryGridView.this, id);
			list.remove(idToDelete);
			// 适配器更新数据
			gridviewadapter.notifyDataSetChanged();
		}

	}
}
