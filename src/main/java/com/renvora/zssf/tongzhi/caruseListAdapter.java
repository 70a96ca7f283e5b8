/*
 * Turns a list of singledata records into numbered ListView rows. For each record it shows either
 * a title and content or a company name and business type, always with a completion time. getView
 * first asks the base adapter's getCacheView for the position and inflates and fills a new row
 * only when that returns null. setList replaces the data and calls notifyDataSetChanged so the
 * list redraws.
 */
package com.renvora.zssf.tongzhi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class caruseListAdapter extends CustomListViewAdatpter{
	private ArrayList<singledata> list;
	public ArrayList<singledata> getList() {
		return list;
	}
	/**
	 * The list is replaced, not copied, and notifyDataSetChanged makes the ListView query count
	 * and rows again.
	 */
	public void setList(ArrayList<singledata> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	public caruseListAdapter(Context context,ArrayList<singledata> list) {
		super(context);
		this.list = list;
	}
	/**
	 * The list must not be null, because size() is called on it directly.
	 */
	public int getCount() {
		return list.size();
	}
	
	public Object getItem(int position) {
		return list.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	/**
	 * The recycled view parameter is not used; reuse depends only on getCacheView.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		View cacheview = getCacheView(position);
		if (null == cacheview) {
			singledata itemdata = list.get(position);
			cacheview = inflater.inflate(R.layout.localnotifycaruselistitem,
					null);
			
			TextView xuhao = (TextView) cacheview
					.findViewById(R.id.xuhao);
			TextView carnumber = (TextView) cacheview
					.findViewById(R.id.biaoti);
			TextView usestate = (TextView) cacheview
					.findViewById(R.id.neirong);
			TextView duringtime=(TextView) cacheview
					.findViewById(R.id.shijian);
			
			// Rows are numbered from 1 and padded to two digits for the first nine. Position 0
			// gives "01", position 8 gives "09" and position 9 gives "10".
			String my_xuhao=String.valueOf(position+1);
			if(position>=0&&position<9)
				my_xuhao="0"+my_xuhao;
			xuhao.setText(my_xuhao);

			duringtime.setText("完成时间："+itemdata.datetime);
			// A non-empty app_title selects the title and content labels, and an empty title
			// switches to company_name and deal_tcapname. app_title must not be null here, because
			// equals is called on it.
			if(!(itemdata.app_title.equals("")))
			{
				carnumber.setText("标题："+itemdata.app_title);
				usestate.setText("内容："+itemdata.app_content);
			}
			else{
				carnumber.setText("公司名称："+itemdata.company_name);
				usestate.setText("业务类型："+itemdata.deal_tcapname);
			}

			}		
		return cacheview;
	}
	
}
