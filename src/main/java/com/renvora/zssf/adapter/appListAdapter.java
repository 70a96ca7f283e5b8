/*
 * Backs a set of single_app_info entries, with the position used as the id. setList replaces the
 * list and calls notifyDataSetChanged. getView inflates thirdactivitysubitem once per position and
 * stores it with addToCache. The icon and title are bound on every call, whether or not the row
 * came from the cache.
 */
package com.renvora.zssf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.dataopt.single_app_info;
import com.renvora.plat.util.ResourceUtils;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class appListAdapter extends CustomListViewAdatpter{
	private ArrayList<single_app_info> list;
	
	public appListAdapter(Context context, ArrayList<single_app_info> datas) {
		super(context);
		list=datas;
	}
	
	public ArrayList<single_app_info> getList(){
		return list;
	}
	
	public void setList(ArrayList<single_app_info> datas){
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
		single_app_info itemData = list.get(position);
	    if(view==null){
	        view = inflater.inflate(R.layout.thirdactivitysubitem,null);
	        // addToCache lets later calls for this position find the row through getCacheView and
	        // skip inflation. Binding still happens below on every call.
	        addToCache(position, view);
	    }
		ImageView third_gridimage = (ImageView)view.findViewById(R.id.third_gridimage);
        TextView third_gridimagetext = (TextView)view.findViewById(R.id.third_gridimagetext);
        // modelicon is a resource name that ResourceUtils.getDrawableId turns into a drawable id
        // for the image.
        third_gridimage.setImageResource(ResourceUtils.getDrawableId(context,itemData.modelicon));
        third_gridimagetext.setText(itemData.modeltitle);
		return view;
	}

}
