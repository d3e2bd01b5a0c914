/*
 * Holds one diary row's title, content, time, owner and row id, plus a checked flag that list rows
 * read and write.
 */
package com.pelvevik.diaryPreference;

public class DiaryInfo {

	public String mtitle;
	public String mcontent;
	public String mtime;
	public String mbelong;   //用户名id
	public int mid;        //表中_id
	public boolean checked;      //用于制作ListView后面的checkbox
	
	public boolean isChecked() {
		return checked;
	}
	public boolean setInfoCheck(boolean checked) {
		 this.checked = checked;
		 return true;
	}
}
