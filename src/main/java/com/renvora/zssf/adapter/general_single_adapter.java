/*
 * Single-line list adapter over a list of string maps; every row shows the VC_NAME value of its
 * map in the general_single_item layout.
 */
package com.renvora.zssf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通用单行列表：每行显示一条数据的名称(VC_NAME)
 */
public class general_single_adapter extends CustomListViewAdatpter {
	/**
	 * Held by reference, so the caller's later changes appear after notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> list;

	public general_single_adapter(Context context, ArrayList<HashMap<String, String>> datas) {
		super(context);
		this.list = datas;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no row state carries
		// over between positions.
		View view = inflater.inflate(R.layout.general_single_item, null);
		TextView title = (TextView) view.findViewById(R.id.textView_itemfirst_general);
		title.setText(list.get(position).get("VC_NAME"));
		return view;
	}
}
