/*
 * Lists an array of setting labels, one text row per string. The count and items come straight
 * from the array, and the position doubles as the item id.
 */
package com.pelvevik.diaryPreference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevik.diary.R;

/**
 * 设置页面的adapter
 */
public class SettingAdapter extends BaseAdapter{
	
	private Context mContext;
	private String[] settingContent;
	private int mResource;
	private LayoutInflater mInflater;
	
	/**
	 * The array is kept, not copied; resource must contain a text view with the id setting_item.
	 */
	public SettingAdapter(Context context, String[] content, int resource) {
		
		this.mContext = context;
		this.settingContent = content;
		this.mResource = resource;
		
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return settingContent.length;
	}

	@Override
	public Object getItem(int position) {
		return settingContent[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated only when none is recycled; the label is set on every call so a
		// reused row shows the right string.
		if(convertView == null) {
			
			convertView = mInflater.inflate(mResource, parent, false);
		}
		
		TextView settingItem = (TextView)convertView.findViewById(R.id.setting_item);
		settingItem.setText(settingContent[position]);
		
		return convertView;
	}
}
