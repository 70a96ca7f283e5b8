/*
 * List adapter for a dropdown of search choices. Each row inflates farm_search_type_item and shows
 * the name of the singleSearchType at that position, reusing the recycled row view when one is
 * given.
 */
package com.renvora.zssf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.dataopt.singleSearchType;

import java.util.ArrayList;

/**
 * 搜索条件弹出列表的适配器（区域、分类、特色）
 */
public class farmSearchTypeAdapter extends BaseAdapter {
	private ArrayList<singleSearchType> list;
	private LayoutInflater inflater;

	public farmSearchTypeAdapter(Context context, ArrayList<singleSearchType> datas) {
		inflater = LayoutInflater.from(context);
		list = datas;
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
		// The position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view already has the right layout, so only its text is reset below. Inflating
		// with a null parent means the item layout's own layout params are not applied against the
		// list.
		if (view == null) {
			view = inflater.inflate(R.layout.farm_search_type_item, null);
		}
		TextView txt_type_name = (TextView) view.findViewById(R.id.txt_type_name);
		txt_type_name.setText(list.get(position).name);
		return view;
	}

}
