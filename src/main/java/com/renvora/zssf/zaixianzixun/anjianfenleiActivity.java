/*
 * Lets the user pick a case category from a paged pull-to-refresh list and returns the choice to
 * the calling activity. onCreate builds the list and then requests page 1 through
 * getanjianlistitem. Paging and refresh set isRefresh and the inherited strCurrentPage before
 * calling getanjianlistData. All replies go to anjianlistHandler, which clears or extends
 * anjianlist. A tap on a data row puts its Id and TypeName into the result intent and finishes.
 */
package com.renvora.zssf.zaixianzixun;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.liaojiesifaju.getanjianlistitem;
import com.renvora.zssf.liaojiesifaju.singleanjianfenleidate;

import java.util.ArrayList;

public class anjianfenleiActivity extends AbstractCwdtActivity {
    /**
     * Starts false, so the first load from onCreate appends to the empty list instead of clearing
     * it.
     */
    private boolean isRefresh = false;

    private PullToRefreshListView Policylist;
    private ArrayList<singleanjianfenleidate> anjianlist;
    private anjianfenleiAdapter listadapter;

    /**
     * dataComplate and notifyDataSetChanged sit outside the try, so the list is updated even when
     * the reply can't be cast; dataComplate is told how many rows this reply added.
     */
    @SuppressLint("HandlerLeak")
    private Handler anjianlistHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Counts the rows held before this reply, so that dataComplate gets only the
                    // rows this reply added. Example: 20 rows held, and a page of 10 arrives, so
                    // 30 − 20 = 10. On a refresh the count is 0, so a 15-row reply gives 15.
                    int held = isRefresh ? 0 : anjianlist.size();
                    try {
                        if (isRefresh) {
                            anjianlist.clear();
                            // A refresh swaps in a new adapter instead of only clearing. Because
                            // anjianfenleiAdapter caches row views by position, reusing it would
                            // keep showing the old rows.
                            listadapter = new anjianfenleiAdapter(anjianfenleiActivity.this, anjianlist);
                            Policylist.setAdapter(listadapter);
                        }
                        ArrayList<singleanjianfenleidate> sianjian = new ArrayList<singleanjianfenleidate>();
                        sianjian = (ArrayList<singleanjianfenleidate>) msg.obj;
                        singleanjianfenleidate temp = new singleanjianfenleidate();
                        anjianlist.addAll(sianjian);
                    } catch (Exception e) {
                        Toast.makeText(anjianfenleiActivity.this.getApplicationContext(), "数据获取出错！", Toast.LENGTH_SHORT).show();
                    }

                    Policylist.dataComplate(anjianlist.size() - held, 0);
                    listadapter.notifyDataSetChanged();
                    break;
                case 1:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anjianfeileilist_main);
        this.SetAppTitle("选择分类");
        this.PrepareComponents();
        PreparePullListView();
        // PreparePullListView must run first, because the reply handler uses anjianlist,
        // Policylist and listadapter.
        this.getanjianlistData();

    }

    private void PreparePullListView() {
        anjianlist = new ArrayList<singleanjianfenleidate>();
        Policylist = (PullToRefreshListView) findViewById(R.id.lv_policylist);
        listadapter = new anjianfenleiAdapter(this, anjianlist);
        Policylist.setAdapter(listadapter);
        Policylist.setOnGetNextPage(new OnGetNextPage() {
            public boolean OnGetNextPage(int currentPage, int nextPage, int itemsPerPage, int totalCount) {
                isRefresh = false;
                strCurrentPage = String.valueOf(nextPage);
                getanjianlistData();
                return false;
            }
        });
        Policylist.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            public void onRefresh() {
                isRefresh = true;
                strCurrentPage = "1";
                getanjianlistData();
            }
        });

        Policylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Positions are offset by the header at 0, so position size+1 is the view after
                // the last data row. Tapping it does nothing.
                if (anjianlist.size() == arg2 - 1) {

                } else {
                    Intent intent = new Intent();
                    // Rows are read at position − 1 to skip the header. The caller receives the
                    // extras "id" and "name" with RESULT_OK.
                    intent.putExtra("id", anjianlist.get(arg2 - 1).Id);
                    intent.putExtra("name", anjianlist.get(arg2 - 1).TypeName);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            }


        });
    }

    protected void getanjianlistData() {
        getanjianlistitem gajl = new getanjianlistitem();
        gajl.currentPage = strCurrentPage;
        // Every request shares one handler, so refresh and paging replies are told apart only by
        // the current isRefresh value.
        gajl.dataHandler = anjianlistHandler;
        gajl.RunDataAsync();
    }


}
