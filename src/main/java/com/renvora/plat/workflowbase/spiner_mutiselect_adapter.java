/*
 * Shows each singleItemResData as a checkbox row labelled by item_name and keeps the ids of
 * checked rows in itmCheckIDs. getView reuses one cached row per position from the base adapter
 * and sets each box from membership in itmCheckIDs, so checks survive scrolling and setList. Each
 * toggle updates itmCheckIDs first and then, if dataSelectHandler is set, posts a message to it.
 */
package com.renvora.plat.workflowbase;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.workflowdata.singleItemResData;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

//多选的
public class spiner_mutiselect_adapter  extends CustomListViewAdatpter {

    private ArrayList<singleItemResData> list;
    public Handler dataSelectHandler;

    /**
     * Every check appends an id without a membership test, and every uncheck removes one
     * occurrence, so the list follows the toggles in order rather than acting as a set.
     */
    public ArrayList<String> itmCheckIDs = new ArrayList<String>();

    public spiner_mutiselect_adapter(Context context, ArrayList<singleItemResData> list) {
        super(context);
        this.list = list;
    }

    public ArrayList<singleItemResData> getList() {
        return list;
    }

    /**
     * Replacing the list leaves itmCheckIDs untouched, so rows in the new list whose ids were
     * checked show as checked again.
     */
    public void setList(ArrayList<singleItemResData> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    //返回当前适配器中总共有多少数据
    @Override
    public int getCount() {
        return list.size();
    }

    //获取某个位置的数据
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across setList.
        return position;
    }

    //为各个Item构造视图
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The cache is keyed by position, so a cached row is refilled here with whatever item now
        // sits at that position.
        View cacheView = getCacheView(position);
        if (cacheView == null) {
            cacheView = inflater.inflate(R.layout.spiner_checkbox_item, null);
            addToCache(position, cacheView);
        }
        final singleItemResData itemData = list.get(position);
        CheckBox chk_box = (CheckBox)cacheView.findViewById(R.id.chk_box);
        String strName = itemData.item_name;
        chk_box.setText(strName);
        // The item rides on the checkbox tag, and the listener reads it back from there when the
        // box is toggled.
        chk_box.setTag(itemData);
        if (itmCheckIDs.contains(itemData.id)){
            chk_box.setChecked(true);
        }else{
            chk_box.setChecked(false);
        }

        //选中状态监听
        chk_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                singleItemResData itemData = (singleItemResData)buttonView.getTag();
                // Unchecking removes the first matching id, scanning from the end.
                if(!isChecked){
                    //查找选中列表中是否存在,若存在则删除之

                    for (int j = itmCheckIDs.size()-1; j>=0; j--) {
                        if (itmCheckIDs.get(j).equals(itemData.id)){
                            itmCheckIDs.remove(j);
                            break;
                        }
                    }
                }else{
                    //选中时，加入到选中列表中去
                    itmCheckIDs.add(itemData.id);
                }

                //通知Handler 有选中事件
                if (dataSelectHandler!=null){
                    // what=0 (checked) or 1 (unchecked) carries a Bundle, not the item itself: the
                    // item under "itemresdata" and the selected-id list under "itemresselected".
                    Bundle datas = new Bundle();
                    Message msg = dataSelectHandler.obtainMessage();
                    msg.what = isChecked ? 0 : 1;
                    datas.putSerializable("itemresdata",itemData);
                    // The id list is added after it was updated above, so it already includes or
                    // excludes this toggle.
                    datas.putSerializable("itemresselected",itmCheckIDs);
                    msg.obj = datas;
                    msg.sendToTarget();
                }
            }
        });
        return cacheView;
    }
}
