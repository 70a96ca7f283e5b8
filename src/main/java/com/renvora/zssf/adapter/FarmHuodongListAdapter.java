/*
 * Backs a list of entries held in an ArrayList of fm_single_huodong_data. The count, items and ids
 * come straight from that list, with the position used as the id. setList replaces the whole list
 * and calls notifyDataSetChanged. getView asks the base class's cache for a row first and builds a
 * new one only on a miss. A new row gets the title, the abstract with HTML stripped, the read
 * count and the post date, and its picture is loaded in the background.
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
import com.renvora.zssf.dataopt.fm_single_huodong_data;
import com.renvora.zssf.util.Common;

import java.util.ArrayList;

public class FarmHuodongListAdapter extends CustomListViewAdatpter{
	private ArrayList<fm_single_huodong_data> list;
	
	public FarmHuodongListAdapter(Context context, ArrayList<fm_single_huodong_data> datas) {
		super(context);
		list=datas;
	}
	
	public ArrayList<fm_single_huodong_data> getList(){
		return list;
	}
	
	public void setList(ArrayList<fm_single_huodong_data> datas){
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
		// The per-position cache from CustomListViewAdatpter is used instead of convertView. A row
		// found there is returned as it is, without binding the item's data again.
		View view = getCacheView(position);
	    if(view==null){
	    	fm_single_huodong_data itemData = list.get(position);
	        view = inflater.inflate(R.layout.farm_huodong_list_item,null);
	        ImageView img_pic = (ImageView)view.findViewById(R.id.img_pic);
	        TextView txt_title = (TextView)view.findViewById(R.id.txt_title);
	        TextView txt_content = (TextView)view.findViewById(R.id.txt_content);
	        TextView txt_readcount = (TextView)view.findViewById(R.id.txt_readcount);
	        TextView txt_postdate = (TextView)view.findViewById(R.id.txt_postdate);
	        // A null or empty picurl gets a fixed placeholder drawable. Any other value starts a
	        // DownLoadPicTaskForListView that fills img_pic asynchronously.
	        if(itemData.picurl==null||itemData.picurl.equals(""))
	        {
				img_pic.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_set_point_white);
	        }else{
		        DownLoadPicTaskForListView task=new DownLoadPicTaskForListView(context,itemData.picurl,img_pic);
			    task.execute();
	        }
	        txt_title.setText(itemData.navtitle);
	        txt_content.setText(Common.filterHtml(itemData.abstracts));
	        txt_readcount.setText(itemData.readcount);
	        txt_postdate.setText(itemData.postdate);
	        // The newly bound row goes through the base class's getView, and whatever that returns
	        // is what this method hands back.
	        view = super.getView(position, view, parent);
	    }
		return view;
	}

}
