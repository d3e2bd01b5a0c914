/*
 * Feeds a list of DiaryInfo entries into a grid, one cell per entry, showing its title, content
 * and time. The grid asks getCount for the size, then calls getView per visible position, passing
 * a recycled cell when it has one. The list is the one the caller passed in, so later changes show
 * up once the caller refreshes the view.
 */
package com.pelvevik.diaryPreference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevik.diary.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter{
    
	private Context mContext;
	private List<DiaryInfo> mDiaryList;
	private int mResource;
	private LayoutInflater mInflater;
	
	/**
	 * Keeps the caller's list rather than a copy; resource is the cell layout, which must contain
	 * the three text views used in getView.
	 */
	public GridViewAdapter(Context context, List<DiaryInfo> diaryList, int resource){
			
		this.mContext = context;
		this.mDiaryList = diaryList;
		this.mResource = resource;

		mInflater = LayoutInflater.from(mContext);  //获得布局填充器
		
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
		// The position doubles as the id, so ids change when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only a fresh cell is inflated; a recycled cell keeps its layout but still holds another
		// entry's text, which is why both branches set all three fields again.
		if(convertView == null) {
			
			// Passing false attaches nothing; the grid adds the returned view itself.
			convertView = mInflater.inflate(mResource, parent, false);
			
			TextView dtitle = (TextView)convertView.findViewById(R.id.grid_view_item_text);
			dtitle.setText(mDiaryList.get(position).mtitle);
			
			TextView dcontent = (TextView)convertView.findViewById(R.id.grid_view_item_content);
			dcontent.setText(mDiaryList.get(position).mcontent);
			
			TextView dtime = (TextView)convertView.findViewById(R.id.grid_view_item_time);
			dtime.setText(mDiaryList.get(position).mtime);
			
		}
		else {
			
			TextView dtitle = (TextView)convertView.findViewById(R.id.grid_view_item_text);
			dtitle.setText(mDiaryList.get(position).mtitle);
			
			TextView dcontent = (TextView)convertView.findViewById(R.id.grid_view_item_content);
			dcontent.setText(mDiaryList.get(position).mcontent);
			
			TextView dtime = (TextView)convertView.findViewById(R.id.grid_view_item_time);
			dtime.setText(mDiaryList.get(position).mtime);
			
			System.out.println("单个Item设置完毕");
		}
		
		return convertView;
	}

}
