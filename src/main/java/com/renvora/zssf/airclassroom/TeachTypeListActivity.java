/*
 * Shows the air-classroom category list in a pull-to-refresh list and opens the file list of a
 * tapped category. onCreate wires the list to an adapter over arrTeachTypeInfos and loads the
 * first page. getTeachTypes starts an async sgyGetTeachTypes request whose Message comes back to
 * handler. The listeners set strCurrentPage and isRefresh before each request, and handler reads
 * isRefresh to decide whether to replace the rows or append to them.
 */
package com.renvora.zssf.airclassroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

/**
 * 空中课堂的目录列表
 *
 */
public class TeachTypeListActivity extends AbstractCwdtActivity {
    private PullToRefreshListView lv_teachtypes;
    private TeachTypeListAdapter lv_adapter;
    public boolean isRefresh = false;
    public ArrayList<singleTeachTypeInfo> arrTeachTypeInfos;

    /**
     * Receives the request result on the thread that created it; arg1 0 means success, with the
     * row list in obj. On a refresh it empties the shared list and installs a fresh adapter,
     * because the adapter caches row views by position and would otherwise keep showing the old
     * names.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) { // 查询成功
                if (isRefresh) {
                    arrTeachTypeInfos.clear();
                    lv_adapter = new TeachTypeListAdapter(TeachTypeListActivity.this, arrTeachTypeInfos);
                    lv_teachtypes.setAdapter(lv_adapter);
                }
                ArrayList<singleTeachTypeInfo> retRows = (ArrayList<singleTeachTypeInfo>) msg.obj;
                arrTeachTypeInfos.addAll(retRows);
                lv_adapter.notifyDataSetChanged();
                lv_teachtypes.dataComplate(retRows.size(), 0);
            } else {
                Tools.ShowToast(TeachTypeListActivity.this, "");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sky_teach_type_list);
        PrepareComponents();
        btn_TopRightButton.setVisibility(View.GONE);
        SetAppTitle("空中课堂");

        lv_teachtypes = (PullToRefreshListView) findViewById(R.id.lv_teachtype);
        arrTeachTypeInfos = new ArrayList<singleTeachTypeInfo>();
        lv_adapter = new TeachTypeListAdapter(this, arrTeachTypeInfos);
        lv_teachtypes.setAdapter(lv_adapter);

        lv_teachtypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Row positions are one ahead of list indexes, so arg2 1 opens item 0. A click
                // whose index equals the list size is ignored, such as arg2 6 with 5 items.
                if (arrTeachTypeInfos.size() != (arg2 - 1)) {
                    singleTeachTypeInfo sdi = (singleTeachTypeInfo) lv_adapter.getItem(arg2 - 1);
                    Intent intent = new Intent(TeachTypeListActivity.this, TeachFileListActivity.class);
                    intent.putExtra("typeid", sdi.id);
                    intent.putExtra(AbstractCwdtActivity.APP_TITLE, "文件列表");
                    startActivity(intent);
                }
            }
        });
        lv_teachtypes.setOnGetNextPage(new OnGetNextPage() {
            @Override
            public boolean OnGetNextPage(int totalPage, final int currentPage,
                                         final int pageData, final int totalNumber) {
                // Stores the requested page in the inherited field that getTeachTypes copies into
                // the request; isRefresh false makes handler append the new rows.
                TeachTypeListActivity.this.strCurrentPage = String.valueOf(currentPage);
                isRefresh = false;
                getTeachTypes();
                return false;
            }
        });
        lv_teachtypes.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            public void onRefresh() {
                // Resets paging to the first page and flags a refresh, so handler clears the old
                // rows before adding the new ones.
                strCurrentPage = "1";
                isRefresh = true;
                getTeachTypes();
            }
        });
        getTeachTypes();
    }

    private void getTeachTypes() {
        sgyGetTeachTypes sgtt = new sgyGetTeachTypes();
        sgtt.currentPage = strCurrentPage;
        sgtt.dataHandler = handler;
        sgtt.RunDataAsync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
