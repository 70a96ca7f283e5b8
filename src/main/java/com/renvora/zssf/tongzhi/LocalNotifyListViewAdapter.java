/*
 * Maps each singleLocalNotifyInfo in the list it was given to a row showing sender, title and
 * time, and colors the titles of unread notices (status 0) differently. The adapter keeps the
 * caller's list reference, so getCount and getItem read the live list, and the caller's changes
 * appear after notifyDataSetChanged.
 */
package com.renvora.zssf.tongzhi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class LocalNotifyListViewAdapter extends BaseAdapter {
    private ArrayList<singleLocalNotifyInfo> list;

    public ArrayList<singleLocalNotifyInfo> getList() {
        return list;
    }

    /**
     * Replaces the whole list reference and redraws at once; getCount then reads the new list.
     */
    public void setList(ArrayList<singleLocalNotifyInfo> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    private Context context;

    private LayoutInflater inflater;

    public LocalNotifyListViewAdapter(Context context,
                                      ArrayList<singleLocalNotifyInfo> arrLocalNotifyInfos) {
        this.context = context;
        this.list = arrLocalNotifyInfos;
        this.inflater = LayoutInflater.from(context);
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
        // The id is the row position, not the notice id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 将这个项目对应的对象里面的数据显示到界面上，将其赋值给界面上的控件
        singleLocalNotifyInfo itemData = this.list
                .get(position);
        String itemname = itemData.navtitle;
        String itemname2 = itemData.postdate;
        String xiafa = itemData.name;
        // 加载列表项的布局
        convertView = this.inflater.inflate(R.layout.localnotify_list_item,
                null);
        // All three views must exist in the inflated layout: findViewById returns null for a
        // missing id, and the setText calls below would then throw.
        TextView faburenTextView = (TextView) convertView
                .findViewById(com.baidu.navisdk.R.id.nav_hud_head_miles);

        TextView txt_notify_title = (TextView) convertView
                .findViewById(com.renvora.yxplatform.R.id.txt_notify_title);
        TextView txt_notify_title2 = (TextView) convertView
                .findViewById(com.renvora.yxplatform.R.id.txt_notify_title2);
        // A null name is shown as the text "null", because string concatenation turns null into
        // that word.
        faburenTextView.setText("下发人："+xiafa);
        txt_notify_title.setText(itemname);
        txt_notify_title2.setText("时间："+itemname2);

        // Status 0 marks an unread notice with a highlight color; any other status shows black.
        if(itemData.status==0){
            txt_notify_title.setTextColor(Color.parseColor("#563d7c"));
        }
        else{
            txt_notify_title.setTextColor(Color.BLACK);
        }

        return convertView;
    }
}
