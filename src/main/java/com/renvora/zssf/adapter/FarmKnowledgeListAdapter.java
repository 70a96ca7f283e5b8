/*
 * Backs a list of fm_single_knowledge_data entries and shares the farm_zixun_list_item layout with
 * FarmZixunListAdapter. The count, items and ids come directly from the held ArrayList, with the
 * position used as the id. setList swaps the list and calls notifyDataSetChanged. getView returns
 * a cached row when one exists. Otherwise it inflates a row, sets the title, the abstract with
 * HTML stripped, the ct date and the read count, starts a background picture load and passes the
 * row through the base class's getView.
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
import com.renvora.zssf.dataopt.fm_single_knowledge_data;
import com.renvora.zssf.util.Common;

import java.util.ArrayList;

public class FarmKnowledgeListAdapter extends CustomListViewAdatpter{
	private ArrayList<fm_single_knowledge_data> list;
	
	public FarmKnowledgeListAdapter(Context context, ArrayList<fm_single_knowledge_data> datas) {
		super(context);
		list=datas;
	}
	
	public ArrayList<fm_single_knowledge_data> getList(){
		return list;
	}
	
	public void setList(ArrayList<fm_single_knowledge_data> datas){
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
		// A cache hit skips all binding, so a row already built for this position keeps the data
		// it was first built with.
		View view = getCacheView(position);
	    if(view==null){
	    	fm_single_knowledge_data itemData = list.get(position);
	        view = inflater.inflate(R.layout.farm_zixun_list_item,null);
	        ImageView app_product_item_image = (ImageView)view.findViewById(R.id.app_product_item_image);
	        TextView txt_zixun_title = (TextView)view.findViewById(R.id.txt_zixun_title);
	        TextView txt_zixun_intro = (TextView)view.findViewById(R.id.txt_zixun_intro);
	        TextView txt_zixun_senddate = (TextView)view.findViewById(R.id.txt_zixun_senddate);
	        TextView txt_zixun_readcount = (TextView)view.findViewById(R.id.txt_zixun_readcount);
	        // The picture task is created here with itemData.picurl exactly as stored, with no
	        // branch for an empty value. It only starts after the text fields are set.
	        DownLoadPicTaskForListView task=new DownLoadPicTaskForListView(context,itemData.picurl,app_product_item_image);
	        txt_zixun_title.setText(itemData.title);
	        txt_zixun_intro.setText(Common.filterHtml(itemData.abstracts));
	        txt_zixun_senddate.setText(itemData.ct);
	        txt_zixun_readcount.setText(itemData.readcount);
	        task.execute();
	        // The base class's getView receives the bound row, and its return value becomes this
	        // row.
	        view = super.getView(position, view, parent);
	    }
		return view;
	}

}
