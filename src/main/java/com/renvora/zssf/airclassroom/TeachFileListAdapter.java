/*
 * Binds teaching file records to rows that show the file name and load time, over a list it holds
 * by reference. getView inflates a new row on every call and does not use convertView or the base
 * class cache.
 */
package com.renvora.zssf.airclassroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class TeachFileListAdapter extends CustomListViewAdatpter {

	private ArrayList<singleTeachFileInfo> list;
	
	public ArrayList<singleTeachFileInfo> getList() {
		return list;
	}

	/**
	 * Swaps the list, clears the base class view cache, then asks the view to redraw.
	 */
	public void setList(ArrayList<singleTeachFileInfo> list) {
		this.list = list;
		// 清空已有的缓存
		clearCacheViews();

		notifyDataSetChanged();
	}

	public TeachFileListAdapter(Context context,ArrayList<singleTeachFileInfo> datas) {
		super(context);
		list=datas;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 不使用缓存，每个条目每次都新创建
		singleTeachFileInfo sstfInfo = list.get(position);
		// The row is inflated with no parent, so every call, including while scrolling, pays for a
		// full inflation.
		convertView = inflater.inflate(R.layout.teach_file_list_item, null);
		TextView txt_file_name = (TextView) convertView.findViewById(R.id.txt_teach_file_name);
		TextView txt_submitdate = (TextView) convertView.findViewById(R.id.txt_submitdate);
		
		txt_file_name.setText(sstfInfo.filename);
		txt_submitdate.setText(sstfInfo.loadtime);
		
		return convertView;
	}

}
