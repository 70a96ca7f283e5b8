/*
 * Backs a list of singleFarmingData entries, showing the name, the ad keyword, the address, the
 * contact text and a picture downloaded in the background. The count, items and ids come from the
 * held ArrayList, with the position used as the id. setList replaces the list and calls
 * notifyDataSetChanged. getView consults the base class's per-position cache and builds and binds
 * a row only when none is found.
 */
package com.renvora.zssf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.util.DownLoadPicTaskForListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.dataopt.singleFarmingData;

import java.util.ArrayList;

public class farmListAdapter extends CustomListViewAdatpter{
	private ArrayList<singleFarmingData> list;
	
	public farmListAdapter(Context context, ArrayList<singleFarmingData> datas) {
		super(context);
		list=datas;
	}
	
	public ArrayList<singleFarmingData> getList(){
		return list;
	}
	
	public void setList(ArrayList<singleFarmingData> datas){
		list = datas;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getCacheView(position);
	    // A row built here is returned directly; this method calls neither addToCache nor
	    // super.getView. Whether a later call for the same position finds it in getCacheView
	    // therefore depends on the base class.
	    if(view==null){
	    	singleFarmingData itemData = list.get(position);
	        view = inflater.inflate(R.layout.farm_list_item,null);
	        ImageView app_product_item_image = (ImageView)view.findViewById(R.id.app_product_item_image);
	        TextView app_product_item_name = (TextView)view.findViewById(R.id.app_product_item_name);
	        TextView app_product_item_adword = (TextView)view.findViewById(R.id.app_product_item_adword);
	        TextView app_product_item_jdPrice = (TextView)view.findViewById(R.id.app_product_item_jdPrice);
	        TextView app_product_item_martPrice = (TextView)view.findViewById(R.id.app_product_item_martPrice);
	        // The picture comes from picpath rather than picurl. The task is created here and
	        // started only after the text is set.
	        DownLoadPicTaskForListView task=new DownLoadPicTaskForListView(context,itemData.picpath,app_product_item_image);
	        app_product_item_name.setText(itemData.farmingname);
	        app_product_item_adword.setText(itemData.adkeyword);
	        // The address and contacus values are written into the views whose ids are
	        // app_product_item_jdPrice and app_product_item_martPrice.
	        app_product_item_jdPrice.setText(itemData.address);
	        app_product_item_martPrice.setText(itemData.contacus);
	        task.execute();
	    }
		return view;
	}

}
