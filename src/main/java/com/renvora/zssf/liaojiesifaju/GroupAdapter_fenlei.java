/*
 * Binds a list of singlegetAreadate items to rows that show each item's name in the
 * group_item_view layout.
 */
package com.renvora.zssf.liaojiesifaju;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

/**
 * 分类弹窗的列表适配器：每行显示一个名称
 */
public class GroupAdapter_fenlei extends BaseAdapter {
	private Context context;
	private ArrayList<singlegetAreadate> list;

	public GroupAdapter_fenlei(Context context, ArrayList<singlegetAreadate> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are not called for it.
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			// A recycled row is reused as it is and only its text is reset below, so each row must
			// always set its text.
			convertView = LayoutInflater.from(context).inflate(R.layout.group_item_view, null);
		}
		TextView groupItem = (TextView) convertView.findViewById(R.id.groupItem);
		groupItem.setText(list.get(position).name);
		return convertView;
	}
}
