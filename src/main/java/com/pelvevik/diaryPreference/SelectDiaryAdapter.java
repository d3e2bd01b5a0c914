/*
 * Shows each diary's title next to a checkbox and stores each tick back into that entry's checked
 * flag. The caller keeps the same list, so after the user ticks entries it can read isChecked on
 * each entry to find the selection.
 */
package com.pelvevik.diaryPreference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvevik.diary.R;

import java.util.List;

public class SelectDiaryAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<DiaryInfo> mDiaryList;
	private int mResource;
	private LayoutInflater mInflater;
	
	public SelectDiaryAdapter(Context context, List<DiaryInfo> diaryList, int resource) {
		
		this.mContext = context;
		this.mDiaryList = diaryList;
		this.mResource = resource;
		
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mDiaryList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDiaryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A recycled row is reused as is, so every field below must be set on each call.
		if(convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
		}
		
		TextView title = (TextView)convertView.findViewById(R.id.dispatch_item_select_diary);
		final CheckBox ckbItem = (CheckBox)convertView.findViewById(R.id.dispatch_item_select_diray_ckb);
		
		title.setText(mDiaryList.get(position).mtitle);
		// The box is set from the model, not left as it was, because a recycled row may still show
		// the tick of the entry it held before.
		ckbItem.setChecked(mDiaryList.get(position).isChecked());
		
		// A new listener replaces the old one on each bind, so a click always writes to the entry
		// now shown at this position, not to the one the row first held.
		ckbItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDiaryList.get(position).setInfoCheck(ckbItem.isChecked());
			}
		});
		
		return convertView;
	}

}
