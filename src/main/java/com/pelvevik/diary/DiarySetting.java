/*
 * Lists two settings rows and answers each tap with an information dialog; neither row changes any
 * setting. It keeps the user bundle from the intent so the back key can reopen DiaryGridView for
 * the same user. Resume and pause are reported to the statistics agent.
 */
package com.pelvevik.diary;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.gfan.sdk.statitistics.GFAgent;
import com.pelvevik.diaryPreference.SettingAdapter;

public class DiarySetting extends ListActivity {

	private ListView list = null;
	private SettingAdapter adapter;
	private Bundle BcurrentName;
	private int currentName;
	private int showStyle;

	private void initListData(String[] string) {
		// 实例化自定义的适配器
		adapter = new SettingAdapter(this, string, R.layout.setting_item);
		getListView().setAdapter(adapter);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 提供数据
		String[] setting = new String[] { "日志列表背景(施工中)", "关于" };
		initListData(setting);

		// The intent must carry extras. The bundle is kept whole so it can be handed back when the
		// back key is pressed.
		BcurrentName = this.getIntent().getExtras();
		currentName = BcurrentName.getInt("currentName");
		// showStyle falls back to 1 when the extra is missing.
		showStyle = this.getIntent().getExtras().getInt("showStyle", 1);

	}

	@Override
	protected void onListItemClick(android.widget.ListView l, View v,
			final int position, final long id) {
		super.onListItemClick(l, v, position, id);
		// Dispatches on the adapter's item id: 0 shows the under-construction notice, 1 shows the
		// about dialog, and any other id does nothing.
		if (l.getItemIdAtPosition(position) == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("非常抱歉");
			builder.setMessage("这个功能正在施工中\n" + "考上烟酒僧了我就加上去哈~");
			builder.setIcon(R.drawable.page_help);
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();
			return;
		}
		if (l.getItemIdAtPosition(position) == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("关于这个软件");
			builder.setMessage("张三 制作" + "\n" + "\n" + "考研前的学习作品 \n"
					+ "如有建议，劳驾邮件:" + "\n" + "author@mail.example" + "\n" + "\n" + "另："
					+ "软件会产生轻微流量，因为机锋市场要求开发者必须做出渠道统计。诸位不用担心");
			builder.setIcon(R.drawable.page_help);
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();
			return;
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts a new DiaryGridView with the same extras and finishes this screen. Other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
		// Paired with the pause report below, so each visible stretch is counted as a unit.
		GFAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GFAgent.onPause(this);
	}

}
