/*
 * Backs a list of singlexianluItem rows, each showing neirong and an icon picked from leixing,
 * with the xiayibu image hidden on the last row. Views are cached per position through the
 * parent's getCacheView and addToCache, so each position inflates once and is refilled after that.
 */
package com.renvora.zssf.zhaolvshi_map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class xianluAdatpter extends CustomListViewAdatpter {
	public ArrayList<singlexianluItem> datas;

	public xianluAdatpter(Context context) {
		super(context);
	}

	/**
	 * Holds the caller's list itself, so later changes to it appear once notifyDataSetChanged
	 * runs.
	 */
	public xianluAdatpter(Context context, ArrayList<singlexianluItem> listDatas) {
		super(context);
		datas = listDatas;

	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getCacheView(position);
		singlexianluItem sjdData = datas.get(position);

		if (view == null) {
			view = inflater.inflate(R.layout.xianluxiangqingitem, null);
			addToCache(position, view);
		}

		ImageView leixing_img = (ImageView) view.findViewById(R.id.leixing);
		TextView xianluxiangxi = (TextView) view
				.findViewById(R.id.xianluxiangxi);
		ImageView xiayibu = (ImageView) view.findViewById(R.id.xiayibu);

		if (position == (datas.size() - 1)) {
			xiayibu.setVisibility(View.GONE);
		}

		xianluxiangxi.setText(sjdData.neirong);

		try {

			// Other leixing values leave the background unchanged; a null leixing throws into the
			// empty catch and the row returns without an icon.
			if (sjdData.leixing.equals("WAKLING")) {
				leixing_img.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.zoulu));
			} else if (sjdData.leixing.equals("BUSLINE")) {
				leixing_img.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.jiache));
			}
		} catch (Exception e) {
		}
		return view;
	}

}
