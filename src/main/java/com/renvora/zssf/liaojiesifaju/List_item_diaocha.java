/*
 * Adapts a mixed list to rows in the list_public_item layout. Title and type come either from
 * singlewendangdate fields or from a map's "title" and "type" keys, and the type decides each
 * row's text colour and icon.
 */
package com.renvora.zssf.liaojiesifaju;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 栏目列表适配器：每行显示一个条目的标题。条目为 singlewendangdate，或带 "title"、"type" 键的 Map。
 * type 为 "0" 的是下级栏目，标题用蓝色并显示箭头。
 */
public class List_item_diaocha extends CustomListViewAdatpter {

	private ArrayList<?> list;

	public List_item_diaocha(Context context, ArrayList<?> datas) {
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
		Object item = list.get(position);
		String title, type;
		if (item instanceof singlewendangdate) {
			title = ((singlewendangdate) item).title;
			type = ((singlewendangdate) item).type;
		} else {
			// Any item that is not a singlewendangdate must be a Map, or this cast throws
			// ClassCastException.
			Map<?, ?> map = (Map<?, ?>) item;
			// Concatenating with "" turns a missing key into the text "null", so such a row shows
			// "null" and never counts as type "0".
			title = map.get("title") + "";
			type = map.get("type") + "";
		}
		// 不缓存行视图：刷新后同一位置可能是另一条目
		View view = inflater.inflate(R.layout.list_public_item, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.tvguoshuiitem);
		ImageView img = (ImageView) view.findViewById(R.id.list_img_head);
		tvTitle.setText(title);
		// Only an exact "0" matches; values such as "00" or " 0" get the document icon.
		if (type.equals("0")) {
			tvTitle.setTextColor(Color.parseColor("#56abe4"));
			img.setImageResource(R.drawable.xiangqing);
		} else {
			img.setImageResource(R.drawable.wendang);
		}
		return view;
	}
}
