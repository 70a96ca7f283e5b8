/*
 * List adapter for rows keyed by name, address and type, built on CustomListViewAdatpter's
 * per-position view cache. getView inflates and fills a row only the first time a position is
 * requested and afterwards returns the cached view. The convertView passed in by the list is not
 * used.
 */
package com.renvora.zssf.liaojiesifaju;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;
import java.util.HashMap;

public class List_Two_lvshishiwusuo_Adapter extends CustomListViewAdatpter {

	private ArrayList<HashMap<String, String>> list;

	/**
	 * 根据提供的数据初始化适配器
	 * 
	 * @param context
	 */
    public List_Two_lvshishiwusuo_Adapter(Context context,ArrayList<HashMap<String, String>> datas) {
		super(context);
		this.list = datas;
	}

	/**
	 * 获取当前的数据集合
	 * 
	 * @return
	 */
	public ArrayList<HashMap<String, String>> getList() {
		return list;
	}

	/**
	 * 改变当前显示的数据
	 * 
	 * @param datas
	 */
	public void setList(ArrayList<HashMap<String, String>> datas) {
		list = datas;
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
		// Positions double as item ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View convertViewNull = this.getCacheView(position);
		if (convertViewNull == null) {
			HashMap<String, String> itemData = list.get(position);
			convertViewNull = inflater.inflate(
					R.layout.list_two_lvshishiwusuo_list, null);
			
			LinearLayout jianjie_gone=(LinearLayout) convertViewNull.findViewById(R.id.jianjie_gone);
			
			ImageView img=(ImageView) convertViewNull.findViewById(R.id.list_img_head);
			
			TextView txt_first_title=(TextView) convertViewNull.findViewById(R.id.lvshishiwusuo_Text_title);
			TextView txt_first_address=(TextView) convertViewNull.findViewById(R.id.lvshishiwusuo_Text_address);

			String strName = itemData.get("name");
			String straddress = itemData.get("address");
			String type=itemData.get("type");
			// A missing type is treated as empty so the equals check below cannot throw.
			if(type==null){
				type="";
			}
			// Type "1" hides the jianjie_gone section, colors the title #56abe4 and sets a fixed
			// background drawable on the icon; other types keep the layout's defaults.
			if(type.equals("1")){
				jianjie_gone.setVisibility(LinearLayout.GONE);
				txt_first_title.setTextColor(Color.parseColor("#56abe4"));
				img.setBackgroundDrawable(convertViewNull.getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_front));
			}
			txt_first_title.setText(strName);
			txt_first_address.setText(straddress);

			// Cached so that later requests for this position skip inflation and data binding.
			this.addToCache(position, convertViewNull);
		}
		
		return convertViewNull;
	}
}
