/*
 * Adapter that turns a list of string maps into rows showing a photo, name, masked phone, sex,
 * unit, speciality and a percentage. getView inflates and fills a row only when getCacheView has
 * none for that position, then stores it with addToCache. A position is therefore bound once and
 * afterwards returned as is. When the photo field is not empty, an asynchronous
 * DownLoadPicTaskForListView loads it into the row's image.
 */
package com.renvora.zssf.liaojiesifaju;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.util.DownLoadPicTaskForListView;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;
import java.util.HashMap;

public class List_lvshi_Two_Acitcity extends CustomListViewAdatpter {
	private ArrayList<HashMap<String, String>> list;
	public List_lvshi_Two_Acitcity(Context ctx,ArrayList<HashMap<String, String>> datas) {
		super(ctx);
		list = datas;
	}
	//获取与设置List
	public ArrayList<HashMap<String, String>> getList() {
		return list;
	}
	/**
	 * Replaces the backing list and calls notifyDataSetChanged so the list view asks for the new
	 * rows.
	 */
	public void setList(ArrayList<HashMap<String, String>> list) {
		this.list = list;
		notifyDataSetChanged();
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
		// The row id is the position itself.
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A cached view is returned unchanged, so convertView is never used and a map's data is
		// bound only the first time its position is shown.
		View view = getCacheView(position);
		if (view==null) {
			HashMap<String, String> map = list.get(position);
			view = inflater.inflate(R.layout.list_lvshi_two_acitcity, null);

			//获取视图控件
			ImageView list_img_head = (ImageView) view.findViewById(R.id.list_img_head);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView phone = (TextView) view.findViewById(R.id.phone);
			TextView sex = (TextView) view.findViewById(R.id.sex);
			TextView suoshu = (TextView) view.findViewById(R.id.suoshu);
			TextView zhuangchang = (TextView) view.findViewById(R.id.zhuanchang);
			TextView manyidu = (TextView) view.findViewById(R.id.manyidu);

			//绑定显示内容
			if (map.get("sex").equals("1")) {
				sex.setText("男");
			} else {
				sex.setText("女");
			}
			name.setText(map.get("name"));
			String fphone=map.get("phone");
			// Only 11-character numbers are shown, masked to the first three and last four
			// characters, e.g. "12345678901" becomes "123****8901"; any other length is left
			// blank.
			if (fphone.length()!=11) {
				phone.setText("");
			} else {
				String tophone=fphone.substring(0, 3)+"****"+fphone.substring(fphone.length()-4, fphone.length());
				phone.setText(tophone);
			}
			suoshu.setText(map.get("unitname"));		

            zhuangchang.setText(map.get("special"));
			// The value is shown with a percent sign appended, e.g. "95" gives "95%".
			manyidu.setText(map.get("haopingPer")+"%");

			// The download starts only when a photo path is present, otherwise the layout's
			// default image stays.
			if (!map.get("photo").equals(""))
			{
				DownLoadPicTaskForListView task = new DownLoadPicTaskForListView(context, map.get("photo"), list_img_head);
				task.execute();
			}
			addToCache(position, view);
			
		}
		
		return view;
	}

}
