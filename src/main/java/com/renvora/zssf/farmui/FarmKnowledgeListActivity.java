/*
 * Shows a paged, pull-to-refresh list of knowledge items loaded in the background, and opens a
 * detail page when an item is tapped. onCreate sets up the list, adapter and listeners, then
 * requests page 1. Pulling down resets to page 1 with isRefresh set, and reaching the end of the
 * list requests the next page with isRefresh cleared. Each request shows a progress dialog and
 * passes getlistHandler to the loader. The loader's reply dismisses the dialog, then replaces or
 * extends datalist, which the adapter shares by reference.
 */
package com.renvora.zssf.farmui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.navisdk.R;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zssf.adapter.FarmKnowledgeListAdapter;
import com.renvora.zssf.dataopt.fm_get_knowledge_list;
import com.renvora.zssf.dataopt.fm_single_knowledge_data;

import java.util.ArrayList;

public class FarmKnowledgeListActivity extends AbstractCwdtActivity {

    private PullToRefreshListView listView;
    private ArrayList<fm_single_knowledge_data> datalist;
    private FarmKnowledgeListAdapter flaAdapter;
    private boolean isRefresh;
    /**
     * Page number sent with the next request, kept as a string; it is "1" for the first load and
     * for every refresh.
     */
    private String strCurrentPage = "1";

    private ProgressDialog progressdialog;

    /**
     * Gets the loader's reply on the main thread: arg1 of 0 means success with the item list in
     * obj, and any other value is treated as failure.
     */
    private Handler getlistHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressdialog.dismiss();
            ArrayList<fm_single_knowledge_data> tmpdata = new ArrayList<>();
            if (msg.arg1 == 0) {
                // Old rows are cleared only after a successful refresh, so a failed refresh leaves
                // the previous list on screen.
                if (isRefresh) {
                    datalist.clear();
                    flaAdapter.clearCacheViews();
                }

                tmpdata = (ArrayList<fm_single_knowledge_data>) msg.obj;
                datalist.addAll(tmpdata);
            } else {
                Tools.ShowToast(FarmKnowledgeListActivity.this, "数据获取不成功，请确认网络是否已经连接");
            }

            // On failure tmpdata is still the empty list, so the view is told no items arrived; a
            // successful page of 10 items reports 10.
            listView.dataComplate(tmpdata.size(), 0);
            flaAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nsdk_layout_rg_ui_layout);
        PrepareComponents();
        btn_TopRightButton.setVisibility(View.GONE);
        SetAppTitle(baseBundle.getString(APP_TITLE));
        listView = (PullToRefreshListView) findViewById(com.renvora.zhangshangsifa.R.id.lv_zixun);

        // The adapter is given this same list object, so later changes to datalist appear after
        // notifyDataSetChanged.
        datalist = new ArrayList<>();
        flaAdapter = new FarmKnowledgeListAdapter(this, datalist);
        prepareListView();

        getFarmNewsList();
    }

    private void prepareListView() {
        listView.setAdapter(flaAdapter);
        listView.setOnGetNextPage(new OnGetNextPage() {
            @Override
            public boolean OnGetNextPage(int currentPage, int nextPage,
                                         int itemsPerPage, int totalCount) {
                // Clearing the flag makes the reply append to the current rows instead of
                // replacing them.
                isRefresh = false;
                strCurrentPage = String.valueOf(nextPage);
                getFarmNewsList();
                return false;
            }
        });
        //设置刷新事件
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            //这个是刷新
            @Override
            public void onRefresh() {
                isRefresh = true;
                strCurrentPage = "1";
                getFarmNewsList();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.isHeaderOrFooter(view))
                    return;
                // The position is shifted down by one because the list counts a header row before
                // the first data row; header and footer clicks were already filtered out above.
                fm_single_knowledge_data sali = datalist.get(position - 1);
                // The detail page is selected only by the item's id, which is appended as a query
                // parameter.
                String url = "http://203.0.113.10:9001/interface/readknowledge.aspx?id=" + sali.id;
                Intent subIntent = new Intent(FarmKnowledgeListActivity.this, NoteKnowledgeActivity.class);
                subIntent.putExtra("url", url);
                startActivity(subIntent);
            }
        });
    }

    private void getFarmNewsList() {
        // A new dialog is created for each request and stored here, so the handler dismisses the
        // most recent one.
        this.progressdialog = ProgressDialog.show(this, "稍等片刻",
                "正在处理数据.......", true);
        fm_get_knowledge_list fgnl = new fm_get_knowledge_list();
        fgnl.currentPage = strCurrentPage;
        fgnl.dataHandler = getlistHandler;
        fgnl.RunDataAsync();
    }
}
