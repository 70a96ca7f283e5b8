/*
 * Adapts a list of singleTeachTypeInfo to rows that show each name, building each row once and
 * keeping it in the base class cache keyed by position.
 */
package com.renvora.zssf.airclassroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class TeachTypeListAdapter extends CustomListViewAdatpter {
    private ArrayList<singleTeachTypeInfo> list;

    public ArrayList<singleTeachTypeInfo> getList() {
        return list;
    }

    /**
     * Cached rows still hold the old text, so the cache is cleared before the views refresh.
     */
    public void setList(ArrayList<singleTeachTypeInfo> list) {
        this.list = list;
        clearCacheViews();
        this.notifyDataSetChanged();
    }

    public TeachTypeListAdapter(Context context, ArrayList<singleTeachTypeInfo> datas) {
        super(context);
        this.list = datas;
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
        // A cached row is returned unchanged, so an item edited after its row was built keeps its
        // old name until the cache is cleared.
        View cacheView = getCacheView(position);
        if (null == cacheView) {
            cacheView = inflater.inflate(R.layout.teach_type_list_item, null);
            TextView txt_teach_type_name = (TextView) cacheView.findViewById(R.id.txt_teach_type_name);

            singleTeachTypeInfo info = list.get(position);
            txt_teach_type_name.setText(info.name);
            viewItemList.put(String.valueOf(position), cacheView);
        }
        return cacheView;
    }
}
