/*
 * Spinner adapter over a list of users. Each row shows UserName and carries the user object as its
 * tag, so a selection handler can read the chosen user from the view.
 */
package com.renvora.plat.workflowbase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

//单选用户的下拉列表,每行的tag为该用户
public class spiner_singleuserselect_adapter extends CustomListViewAdatpter {
    private ArrayList<fm_single_userinfo_Data> list;

    public ArrayList<String> itmCheckIDs = new ArrayList<String>();

    public spiner_singleuserselect_adapter(Context context, ArrayList<fm_single_userinfo_Data> list) {
        super(context);
        this.list = list;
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
    public View getView(final int position, View view, ViewGroup parent) {
        // Rows are reused per position through the base class cache; the recycled view argument is
        // ignored. A position is inflated only when nothing is cached for it.
        View cacheView = getCacheView(position);
        if (cacheView == null) {
            cacheView = inflater.inflate(R.layout.spiner_user_item, null);
            addToCache(position, cacheView);
        }
        final fm_single_userinfo_Data itemData = list.get(position);
        TextView lbl_username = (TextView)cacheView.findViewById(R.id.lbl_username);
        lbl_username.setText(itemData.UserName);
        // Text and tag are set again on every call, so a cached row follows changes to the list
        // entry at its position.
        cacheView.setTag(itemData);

        return cacheView;
    }
}
