/*
 * Adapter for a spinner list of departments, where each row is a text view showing the
 * OrganizationName of one singleDepartmentData. Rows are cached per position through the base
 * adapter, and every getView call refills the text and tag, so a cached row still shows the item
 * now at its position.
 */
package com.renvora.plat.workflowbase;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.workflowdata.singleDepartmentData;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

public class spiner_singledepartmentselect_adapter extends CustomListViewAdatpter {
    private ArrayList<singleDepartmentData> list;
    public Handler dataSelectHandler;

    public ArrayList<String> itmCheckIDs = new ArrayList<String>();

    public spiner_singledepartmentselect_adapter(Context context, ArrayList<singleDepartmentData> list) {
        super(context);
        this.list = list;
    }

    public ArrayList<singleDepartmentData> getList() {
        return list;
    }

    public void setList(ArrayList<singleDepartmentData> list) {
        this.list = list;
        // This refreshes the attached view so getCount and getView are asked again against the new
        // list.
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
        // Returns the position, so ids change whenever the list is replaced.
        return position;
    }

    //为各个Item构造视图
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View cacheView = getCacheView(position);
        if (cacheView == null) {
            // The row is inflated without a parent, so the layout params on the row layout's root
            // are not applied from the spinner.
            cacheView = inflater.inflate(R.layout.spiner_text_item, null);
            addToCache(position, cacheView);
        }
        final singleDepartmentData itemData = list.get(position);
        TextView lbl_departmentname = (TextView)cacheView.findViewById(R.id.lbl_departmentname);
        String strName = itemData.OrganizationName;
        lbl_departmentname.setText(strName);
        // The department is stored on the row so it can be read back from the selected view.
        cacheView.setTag(itemData);

        return cacheView;
    }
}
