/*
 * Lists news items in a pull-to-refresh view that loads one page at a time in the background, and
 * opens the chosen item's page in NoteZixunActivity. Refresh requests page 1 and replaces the
 * rows, while scrolling to the end requests the page the view asks for and appends the result. The
 * isRefresh flag and strCurrentPage are set before each request so that getlistHandler knows how
 * to merge the reply. Every request shows a progress dialog that the reply dismisses.
 */
package com.renvora.zssf.farmui;

import android.app.ProgressDialog;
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
import com.renvora.zssf.adapter.FarmZixunListAdapter;
import com.renvora.zssf.dataopt.fm_get_news_list;
import com.renvora.zssf.dataopt.fm_single_zixun_data;

import java.util.ArrayList;

public class FarmZixunListActivity extends AbstractCwdtActivity {
    private PullToRefreshListView listView;
    private ArrayList<fm_single_zixun_data> datalist;
    private FarmZixunListAdapter flaAdapter;
    private boolean isRefresh;
    /**
     * Page to request next, as a string; onCreate and every refresh use "1".
     */
    private String strCurrentPage = "1";

    private ProgressDialog progressdialog;

    /**
     * Runs on the main thread with the loader's reply; success is arg1 == 0 with the items in obj,
     * and every other value is handled as failure.
     */
    private Handler getlistHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressdialog.dismiss();
            ArrayList<fm_single_zixun_data> tmpdata = new ArrayList<>();
            if (msg.arg1 == 0) {
                // The list is emptied only once new data has arrived, so a failed refresh keeps
                // the current rows.
                if (isRefresh) {
                    datalist.clear();
                    flaAdapter.clearCacheViews();
                }

                tmpdata = (ArrayList<fm_single_zixun_data>) msg.obj;
                datalist.addAll(tmpdata);
            } else {
                Tools.ShowToast(FarmZixunListActivity.this, "数据获取不成功，请确认网络是否已经连接");
            }

            // After a failure tmpdata is still empty, so zero new items are reported; a page of 15
            // items reports 15.
            listView.dataComplate(tmpdata.size(), 0);
            flaAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_zixun_list);
        PrepareComponents();
        btn_TopRightButton.setVisibility(View.GONE);
        SetAppTitle(baseBundle.getString(APP_TITLE));
        listView = (PullToRefreshListView) findViewById(R.id.lv_zixun);

        datalist = new ArrayList<>();
        // The adapter reads this same list, so rows added later show up once notifyDataSetChanged
        // runs.
        flaAdapter = new FarmZixunListAdapter(this, datalist);
        prepareListView();

        getFarmNewsList();
    }

    private void prepareListView() {
        listView.setAdapter(flaAdapter);
        listView.setOnGetNextPage(new OnGetNextPage() {
            @Override
            public boolean OnGetNextPage(int currentPage, int nextPage,
                                         int itemsPerPage, int totalCount) {
                isRefresh = false;
                // Takes the page number the list view supplies; for example, nextPage 3 sends "3"
                // to the loader.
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
                // The list places a header row before the first item, so a tapped position of 1
                // maps to index 0 of datalist.
                fm_single_zixun_data sali = datalist.get(position - 1);
                String url = "http://203.0.113.10:9001/interface/readnews.aspx?id=" + sali.id;
                Intent subIntent = new Intent(FarmZixunListActivity.this, NoteZixunActivity.class);
                subIntent.putExtra("url", url);
                startActivity(subIntent);
            }
        });
    }

    private void getFarmNewsList() {
        // A fresh dialog per request is kept here so the handler closes the latest one.
        this.progressdialog = ProgressDialog.show(this, "稍等片刻",
                "正在处理数据.......", true);
        fm_get_news_list fgnl = new fm_get_news_list();
        fgnl.currentPage = strCurrentPage;
        fgnl.dataHandler = getlistHandler;
        fgnl.RunDataAsync();
    }
}
