/*
 * Turns singledata records into numbered ListView rows, always showing title, content and creation
 * date. getView takes a row from the base adapter's getCacheView when one exists and otherwise
 * inflates and fills a new one. setList swaps the backing list and triggers a redraw through
 * notifyDataSetChanged.
 */
package com.renvora.zssf.tongzhi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class caruseListAdapter1 extends CustomListViewAdatpter{
	private ArrayList<singledata> list;
	public ArrayList<singledata> getList() {
		return list;
	}
	public void setList(ArrayList<singledata> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	public caruseListAdapter1(Context context,ArrayList<singledata> list) {
		super(context);
		this.list = list;
	}
	public int getCount() {
		return list.size();
	}
	
	public Object getItem(int position) {
		return list.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View view, ViewGroup parent) {
		// The view argument is ignored, so rows are reused only through getCacheView.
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
			
			// Numbering is 1-based and zero-padded below 10. For example, position 2 shows "03"
			// and position 11 shows "12".
			String my_xuhao=String.valueOf(position+1);
			if(position>=0&&position<9)
				my_xuhao="0"+my_xuhao;
			xuhao.setText(my_xuhao);

			// No field is checked. Java concatenation turns a null field into the text "null", for
			// example "内容：null".
			usestate.setText("内容："+itemdata.app_content);
			duringtime.setText("创建时间："+itemdata.app_date);
			carnumber.setText("标题："+itemdata.app_title);
			}		
		return cacheview;
	}
	
}
