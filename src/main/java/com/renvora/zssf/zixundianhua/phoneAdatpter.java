/*
 * Binds singlephoneItem rows to phone_item views for a ListView. It reads the same list object the
 * activity fills, so notifyDataSetChanged shows newly appended rows.
 */
package com.renvora.zssf.zixundianhua;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class phoneAdatpter extends CustomListViewAdatpter {
	public ArrayList<singlephoneItem> datas ;

	public phoneAdatpter(Context context) {
		super(context);
	}
	public phoneAdatpter(Context ctx,ArrayList<singlephoneItem> listDatas){
    	super(ctx);
    	datas = listDatas;
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are cached per position by the base class; a cached view is reused, but name and
		// phone are rebound on every call so it matches the current row.
		View cacheView = getCacheView(position);
		singlephoneItem sjdData = datas.get(position);
		if(cacheView == null){
			cacheView = inflater.inflate(R.layout.phone_item, null);
			addToCache(position,cacheView);
		}
		TextView name=(TextView) cacheView.findViewById(R.id.content_name);
		TextView phone=(TextView) cacheView.findViewById(R.id.content_phone);
		name.setText(sjdData.name);
		phone.setText(sjdData.phone);
		return cacheView;
	}

}
