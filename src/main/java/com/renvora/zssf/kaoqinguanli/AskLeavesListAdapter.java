/*
 * Draws each leave request as a row showing its reason, a status label and the submit time. A row
 * built for a position is stored in the inherited viewItemList under that position, and getView
 * looks it up through getCacheView before inflating a new one, so convertView is not reused. When
 * the data changes, the cache is cleared through clearCacheViews, which setList does itself and
 * the list screen calls before refilling.
 */
package com.renvora.zssf.kaoqinguanli;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zssf.dataopt.singleAskLeaveInfo;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class AskLeavesListAdapter extends CustomListViewAdatpter {

	private ArrayList<singleAskLeaveInfo> list;

	public ArrayList<singleAskLeaveInfo> getList() {
		return list;
	}

	public void setList(ArrayList<singleAskLeaveInfo> list) {
		this.list = list;
		this.clearCacheViews();
		this.notifyDataSetChanged();
	}

	public AskLeavesListAdapter(Context context, ArrayList<singleAskLeaveInfo> datas) {
		super(context);
		// The list is kept by reference, so rows the list screen adds to its own list show up
		// after notifyDataSetChanged.
		this.list = datas;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = this.getCacheView(position);
		if (convertView == null) {
			singleAskLeaveInfo itemData = this.list.get(position);
			String itemname = itemData.leavereason;
			convertView = inflater.inflate(R.layout.askleave_list_item, null);
			TextView txt_ask_leave_reason = (TextView) convertView.findViewById(R.id.txt_ask_leave_reason);
			txt_ask_leave_reason.setText(itemname);
			TextView txt_askleavestatus = (TextView) convertView.findViewById(R.id.txt_askleavestatus);
			// Status codes 0 to 4 map to applied, in progress, approved, rejected and leave
			// closed. Only status 0 is shown in red, and any other value leaves the label as the
			// layout defines it.
			if (itemData.leavestatus==0) {
				txt_askleavestatus.setText("已申请");
				txt_askleavestatus.setTextColor(Color.parseColor("#ff0000"));// red  红色
			}else if (itemData.leavestatus==1) {
				txt_askleavestatus.setText("处理中");
				txt_askleavestatus.setTextColor(Color.BLACK);
			}else if (itemData.leavestatus==2) {
				txt_askleavestatus.setText("已同意");
				txt_askleavestatus.setTextColor(Color.BLACK);
			}else if (itemData.leavestatus==3) {
				txt_askleavestatus.setText("已驳回");
				txt_askleavestatus.setTextColor(Color.BLACK);
			}else if (itemData.leavestatus==4) {
				txt_askleavestatus.setText("已销假");
				txt_askleavestatus.setTextColor(Color.BLACK);
			}
			TextView txt_submitdate = (TextView) convertView.findViewById(R.id.txt_submitdate);
			txt_submitdate.setText(itemData.sysdatetime);
			this.viewItemList.put(String.valueOf(position), convertView);// 把该Item存入ViewItemList数据中
		}
		return convertView;
	}

}
