/*
 * Renders the booking list. Each row shows its 1-based position, the booking time or a
 * placeholder, the lawyer name and a status label. Row views are cached per position through the
 * base adapter, and each call refills the view from the current data.
 */
package com.renvora.zssf.lvshiyuyue;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class wodeyuyueAdatpter extends CustomListViewAdatpter {

    public ArrayList<singlewodeyuyueItem> datas;

    public wodeyuyueAdatpter(Context context) {
        super(context);
    }

    public wodeyuyueAdatpter(Context context, ArrayList<singlewodeyuyueItem> listDatas) {
        super(context);
        datas = listDatas;
    }

    @Override
    public int getCount() {
        // datas must be set before the list asks for a count; the one-argument constructor leaves
        // it null.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated and cached only when none is stored for this position.
        View contentView = getCacheView(position);
        singlewodeyuyueItem sjdData = datas.get(position);
        if (contentView == null) {
            //如果为空，则从布局中渲染
            contentView = inflater.inflate(R.layout.wodeyuyue_item, null);

            addToCache(position, contentView);
        }

        TextView biaohao = (TextView) contentView.findViewById(R.id.biaohao);
        TextView yuyuetime = (TextView) contentView.findViewById(R.id.yuyuetime);
        TextView yuyuelvshi = (TextView) contentView.findViewById(R.id.yuyuelvshi);
        TextView yuyuezhuangtai = (TextView) contentView.findViewById(R.id.yuyuezhuangtai);
        TextView zhuangtai_you = (TextView) contentView.findViewById(R.id.zhuangtai_you);


        biaohao.setText((position+1) + "");
        // An empty booking time means none is scheduled yet; a set time is shown in a highlight
        // colour.
        if (sjdData.bookingtime.equals("")){
            yuyuetime.setText("暂未安排时间");
        }else {
            yuyuetime.setText(sjdData.bookingtime);
            yuyuetime.setTextColor(Color.parseColor("#DA5A4D"));
        }

        yuyuelvshi.setText(sjdData.lawerName);

        // Status "0", "1" and "2" map to three labels written to both status views; any other
        // value leaves them with the text they already hold.
        if (sjdData.status.equals("0")){
            yuyuezhuangtai.setText("未处理");
            zhuangtai_you.setText("未处理");
        }

        if(sjdData.status.equals("1")){
            yuyuezhuangtai.setText("已通过");
            zhuangtai_you.setText("已通过");
        }
        if(sjdData.status.equals("2")){
            yuyuezhuangtai.setText("未通过");
            zhuangtai_you.setText("未通过");
        }


        return contentView;
    }
}
