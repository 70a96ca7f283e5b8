/*
 * Binds a list of inspection records to rows that show a location, a date and a colour-coded
 * status with a matching icon. The adapter keeps the list it was given by reference, so whoever
 * created it can still change it. getView builds a row only when the base class cache has none for
 * that position, then stores it there. A later request for the same position gets that stored row
 * back unchanged.
 */
package com.renvora.zssf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.dataopt.fire_single_inspect_Data;

import java.util.ArrayList;

public class fire_inspect_listadapter extends CustomListViewAdatpter {
	private ArrayList<fire_single_inspect_Data> list;
	
	public fire_inspect_listadapter(Context context,ArrayList<fire_single_inspect_Data> datas) {
		super(context);
		list=datas;
	}
	
	public ArrayList<fire_single_inspect_Data> getList() {
		return list;
	}


	/**
	 * Replaces the backing list by reference and asks the attached list view to redraw.
	 */
	public void setList(ArrayList<fire_single_inspect_Data> datas) {
		this.list = datas;
		this.notifyDataSetChanged();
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
		// The position doubles as the id, so an id stays tied to a record only while the list
		// order does not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 先检查缓存中是否已经有了
		View cacheView = getCacheView(position);
		// A cache hit returns the row built earlier for this position without binding it again.
		// convertView is never reused, so each position gets its own inflated row.
		if (cacheView != null)
			return cacheView;

		// 缓存中没有，直接new一个
		fire_single_inspect_Data itemData = list.get(position);

		convertView = inflater.inflate(R.layout.fire_inspect_list_item, null);

		ImageView app_product_item_image = (ImageView) convertView.findViewById(R.id.app_product_item_image);//图标
		TextView txt_zixun_title = (TextView) convertView.findViewById(R.id.txt_zixun_title);//标题
		TextView txt_inspect_senddate = (TextView) convertView.findViewById(R.id.txt_inspect_senddate);//日期
		TextView txt_inspect_status = (TextView) convertView.findViewById(R.id.txt_inspect_status);//状态
		
		// Only the exact string "0" counts as intact and shows green text. Any other value,
		// including an empty string, shows the red problem text and the other icon.
		if (itemData.cstatus.equals("0")) {
			txt_inspect_status.setTextColor(Color.GREEN);
			txt_inspect_status.setText("状态完好");
			app_product_item_image.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night);
		} else {
			txt_inspect_status.setTextColor(Color.RED);
			txt_inspect_status.setText("存在问题");
			app_product_item_image.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal);
		}
		txt_zixun_title.setText(itemData. subloc);
		txt_inspect_senddate.setText(itemData. cdate);

		// 加入缓存
		addToCache(position, convertView);

		return convertView;
	}

}
