/*
 * Binds notification rows to a list view: each row shows a title and a post date, and the title's
 * colour marks whether the item's status is 0. The backing list is held by reference, so a caller
 * that changes that list in place must call notifyDataSetChanged itself, while setList swaps the
 * reference and notifies in one step.
 */
package com.renvora.zssf.tongzhi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class LocalNotifyListViewAdapterSend extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Same list object the caller passed in, not a copy; getCount and getItem read it directly, so
	 * it must not be null.
	 */
	private ArrayList<singleLocalNotifyInfo> list;

	public ArrayList<singleLocalNotifyInfo> getList() {
		return list;
	}

	public void setList(ArrayList<singleLocalNotifyInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public LocalNotifyListViewAdapterSend(Context context,
			ArrayList<singleLocalNotifyInfo> datas) {
		this.context = context;
		list = datas;
		this.inflater = LayoutInflater.from(context);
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
		singleLocalNotifyInfo itemData = list.get(position);
		String itemname = itemData.navtitle;
		String itemname2 = itemData.postdate;
		// A new row view is inflated for every call, without reading convertView, and filled from
		// the item at that position.
		View item_view = inflater.inflate(
				R.layout.localnotify_list_item1, null);
		TextView txt_notify_title = (TextView) item_view
				.findViewById(com.renvora.yxplatform.R.id.txt_notify_title);
		TextView txt_notify_title2 = (TextView) item_view
				.findViewById(com.renvora.yxplatform.R.id.txt_notify_title2);
		txt_notify_title.setText(itemname);
		txt_notify_title2.setText(itemname2);
		// Status 0 gets the accent colour; any other value gets black.
		if (itemData.status == 0) {
			txt_notify_title.setTextColor(Color.parseColor("#563d7c"));
		} else {
			txt_notify_title.setTextColor(Color.BLACK);
		}
		return item_view;
	}
}
