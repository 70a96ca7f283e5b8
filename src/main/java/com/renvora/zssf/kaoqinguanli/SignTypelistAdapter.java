/*
 * Builds the rows of the attendance type list from two lists it shares with
 * Kaoqin_main_listview_Activity: the sign types and the records already signed. Each type row is
 * matched to a signed record through getSignedInfoBySignedType, and the row shows 未签 or 已签 with
 * the record's time and status. Views are cached per position by the base adapter, so the owner
 * must clear that cache when the data changes.
 */
package com.renvora.zssf.kaoqinguanli;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zssf.dataopt.singleSignInfo;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class SignTypelistAdapter extends CustomListViewAdatpter {
    private ArrayList<singleSignTypeInfo> list;
    private ArrayList<singleSignInfo> signedInfos;

    public SignTypelistAdapter(Context context, ArrayList<singleSignTypeInfo> datas, ArrayList<singleSignInfo> signedInfos) {
        super(context);
        list = datas;
        this.signedInfos = signedInfos;
    }

    public ArrayList<singleSignTypeInfo> getList() {
        return list;
    }

    public void setList(ArrayList<singleSignTypeInfo> list) {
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

    /**
     * Ignores convertView and reuses the view cached for this position, inflating and caching one
     * only on first use.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View cacheView = getCacheView(position);
        if (cacheView == null) {
            // 取得listview列表项的layout view
            cacheView = inflater.inflate(R.layout.kaoqin_type_item, null);
            addToCache(position, cacheView);
        }

        singleSignTypeInfo ssi = list.get(position);

        TextView txt_typename = (TextView) cacheView.findViewById(R.id.txt_typename);
        LinearLayout lay_signed_info = (LinearLayout) cacheView.findViewById(R.id.lay_signed_info);
        TextView btn_signed = (TextView) cacheView.findViewById(R.id.btn_signed);
        LinearLayout lay_typeinfo = (LinearLayout) cacheView.findViewById(R.id.lay_typeinfo);

        txt_typename.setText(ssi.name);
        // 特殊选项处理
        if (ssi.id.equals("-1") || ssi.id.equals("-2")) {
            lay_typeinfo.setVisibility(View.GONE);
            cacheView.setTag(ssi);
            return cacheView;
        }


        singleSignInfo signedInfo = null;
        signedInfo = getSignedInfoBySignedType(ssi);
        if (signedInfo == null) {
            lay_signed_info.setVisibility(View.GONE);
            btn_signed.setText("未签");
            // Only unsigned rows get a tag, and the activity's listener uses the tag to allow a
            // new sign action.
            btn_signed.setTag(ssi);
            cacheView.setTag(ssi);
        } else {
            lay_signed_info.setVisibility(View.VISIBLE);
            btn_signed.setText("已签");
            TextView txt_signedtime = (TextView) cacheView.findViewById(R.id.txt_signedtime);
            TextView txt_signedstat = (TextView) cacheView.findViewById(R.id.txt_signedstat);
            txt_signedtime.setText(signedInfo.sysdatetime);
            txt_signedstat.setText(signedInfo.statusNameAll);
        }

        return cacheView;
    }

    /**
     * Linear search for the first record whose signedid equals the type id; returns null when none
     * matches, including on an empty list.
     */
    private singleSignInfo getSignedInfoBySignedType(singleSignTypeInfo ssi) {
        singleSignInfo sinfo = null;
        for (int i = 0; i < signedInfos.size(); i++) {
            singleSignInfo tmpInfo = signedInfos.get(i);
            if (tmpInfo.signedid.equals(ssi.id)) {
                sinfo = tmpInfo;
                break;
            }
        }

        return sinfo;
    }

}
