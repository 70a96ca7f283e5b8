/*
 * Builds one text row per category, showing its TypeName from the list it was given. Each row's
 * view is inflated once per position and kept in the base class's viewItemList cache. getView
 * returns the cached view whenever one exists. As a result, later changes to the data at a
 * position show only after clearCacheViews, which setList calls before notifyDataSetChanged.
 */
package com.renvora.zssf.zaixianzixun;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.liaojiesifaju.singleanjianfenleidate;

import java.util.ArrayList;

public class anjianfenleiAdapter extends CustomListViewAdatpter {
    private ArrayList<singleanjianfenleidate> list;

    public ArrayList<singleanjianfenleidate> getList() {
        return list;
    }

    public void setList(ArrayList<singleanjianfenleidate> list) {
        // The list is held by reference, not copied. Callers that change it in place must call
        // notifyDataSetChanged themselves.
        this.list = list;
        clearCacheViews();
        notifyDataSetChanged();
    }

    public anjianfenleiAdapter(Context context, ArrayList<singleanjianfenleidate> bquDatas) {
        super(context);
        this.list = bquDatas;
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
        // The id is the list position, not any field of the row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getCacheView(position);
        if (view == null) {
            singleanjianfenleidate itemData = list.get(position);
            view = inflater.inflate(R.layout.anjianfeilei_main_items, null);
            TextView anjianname;
            anjianname = (TextView) view.findViewById(R.id.txt_name);
            anjianname.setText(itemData.TypeName);
            // The key is the position as a string, for example "4", which is the same position
            // getCacheView is given.
            viewItemList.put(String.valueOf(position), view);
        }
        return view;
    }

}
