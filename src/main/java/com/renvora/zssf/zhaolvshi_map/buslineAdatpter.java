/*
 * List adapter for bus route options: it renders each singlebuslineItem into a busline_item row
 * and tags rows whose walking distance or travel time is no greater than any other item's. Rows
 * are cached per position through the base adapter's getCacheView and addToCache, so each position
 * is inflated once.
 */
package com.renvora.zssf.zhaolvshi_map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class buslineAdatpter extends CustomListViewAdatpter {

	public ArrayList<singlebuslineItem> datas;

	public buslineAdatpter(Context con) {
		super(con);
	}

	public buslineAdatpter(Context con, ArrayList<singlebuslineItem> data) {
		super(con);
		// datas is used by getCount and getView. The one-argument constructor leaves it null, so
		// it must be assigned before the list queries the adapter.
		datas = data;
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
		convertView = getCacheView(position);
		singlebuslineItem sjdData;
		sjdData = datas.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.busline_item, null);
			addToCache(position, convertView);
		}
		// Counts the items, this one included, whose walking distance is at least this item's. The
		// count equals the list size only for a minimal item, and ties all qualify: for distances
		// 300, 500, 300, both 300 rows get 3 out of 3.
		int	bushu =0;
		for (int i = 0; i < datas.size(); i++) {
			if (sjdData.buxingchangdu<=datas.get(i).buxingchangdu)
				bushu++;
		}
		// Same count for shijian_int, so the smallest travel time, including ties, reaches
		// datas.size().
		int	shijian =0;
		for (int i = 0; i < datas.size(); i++) {
			if (sjdData.shijian_int<=datas.get(i).shijian_int)
				shijian++;
		}
		
		TextView tv_name = (TextView) convertView.findViewById(R.id.name);
		TextView tv_haoshi = (TextView) convertView.findViewById(R.id.haoshi);
		TextView tv_changdu = (TextView) convertView.findViewById(R.id.changdu);
		TextView tv_tishi = (TextView) convertView .findViewById(com.renvora.yxplatform.R.id.tishi);
		TextView tv_buxingchangdu = (TextView) convertView.findViewById(R.id.buxingchangdu);
		TextView tv_xianlu = (TextView) convertView.findViewById(R.id.xianlureirong);
		
		if (bushu==datas.size() ) {
			tv_tishi.setText("步行短");
			tv_tishi.setVisibility(View.VISIBLE);
		}
		if (shijian==datas.size()) {
			tv_tishi.setText("耗时少");
			tv_tishi.setVisibility(View.VISIBLE);
		}
		// Checked last so that an item minimal on both measures ends up with "推荐" over either
		// single label set above.
		if (bushu==datas.size()&&shijian==datas.size()) {
			tv_tishi.setText("推荐");
			tv_tishi.setVisibility(View.VISIBLE);
		}
		
		tv_name.setText(sjdData.xianluid);
		tv_haoshi.setText(sjdData.shijian);
		tv_changdu.setText(sjdData.changdu);
		tv_xianlu.setText(sjdData.xianlu);
		tv_buxingchangdu.setText("步行" + sjdData.buxingchangdu + "米");
		return convertView;
	}
}
