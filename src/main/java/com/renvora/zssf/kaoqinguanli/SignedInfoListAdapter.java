/*
 * Fills the attendance history rows with each record's type name, submit time and status text. Row
 * views are cached per position by the base adapter and reused whenever the same position is shown
 * again.
 */
package com.renvora.zssf.kaoqinguanli;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zssf.dataopt.singleSignInfo;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class SignedInfoListAdapter extends CustomListViewAdatpter {
    private ArrayList<singleSignInfo> list;

    public SignedInfoListAdapter(Context context, ArrayList<singleSignInfo> datas) {
        super(context);
        list = datas;
    }

    public ArrayList<singleSignInfo> getList() {
        return list;
    }

    public void setList(ArrayList<singleSignInfo> list) {
        this.list = list;
        this.notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reuses the cached view for this position and ignores convertView; a view is inflated
        // only the first time a position is shown.
        View cacheView = getCacheView(position);
        if (cacheView == null) {
            // 取得listview列表项的layout view
            cacheView = inflater.inflate(R.layout.signedon_list_item, null);
            addToCache(position, cacheView);
        }

        // The list is shared with SignedonListActivity, which appends pages to it and then calls
        // notifyDataSetChanged.
        singleSignInfo ssi = list.get(position);

        TextView txt_signed_type=(TextView)cacheView.findViewById(R.id.txt_signed_type);
        TextView txt_submitdate=(TextView)cacheView.findViewById(R.id.txt_submitdate);

		TextView lbl_state = (TextView)cacheView.findViewById(R.id.lbl_state);
		lbl_state.setText(ssi.statusNameAll);
        
		txt_signed_type.setText(ssi.name);
		txt_submitdate.setText(ssi.sysdatetime);
		
		

        return cacheView;
    }

}
