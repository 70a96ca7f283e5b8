/*
 * Backs the list of singlezhengceItem rows, putting each title and time into the zhengce_item
 * layout. Row views are cached per position through the parent's getCacheView and addToCache, so
 * each position inflates once and later calls only refresh its text.
 */
package com.renvora.zssf.zhengcesudi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class zhengceAdatpter extends CustomListViewAdatpter {
    public ArrayList<singlezhengceItem> datas;

    public zhengceAdatpter(Context context) {
        super(context);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the activity's later edits show here.
     */
    public zhengceAdatpter(Context context, ArrayList<singlezhengceItem> listDatas) {
        super(context);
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
        // Defers to the parent adapter rather than deriving an id from the row data.
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getCacheView(position);
        singlezhengceItem sjdData = datas.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.zhengce_item, null);
            addToCache(position, view);
        }

        TextView content_notice = (TextView) view.findViewById(R.id.content_notice);
        TextView time = (TextView) view.findViewById(R.id.time);
        content_notice.setText(sjdData.title);
        time.setText(sjdData.time);
        return view;
    }

}
