/*
 * Shows the user's attendance history in a pull-to-refresh list that loads one page at a time.
 * Each pull or page request sets isRefresh and strCurrentPage and then calls getSignedlist.
 * dataHandler appends the returned records to the list the adapter shares, and it clears that list
 * first only when the request was a refresh.
 */
package com.renvora.zssf.kaoqinguanli;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.renvora.zssf.dataopt.singleSignInfo;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class SignedonListActivity extends AbstractCwdtActivity {

    private SignedInfoListAdapter listadapter;
    private PullToRefreshListView lv_signedlist;
    private ArrayList<singleSignInfo> signedInfos;
    /**
     * Decides whether the next result replaces the list (true) or is appended to it (false).
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signedon_list);

        PrepareComponents();

        btn_TopRightButton.setVisibility(View.GONE);
        SetAppTitle("签到记录");

        initListView();
        getSignedlist();
    }

    private void initListView() {
        signedInfos = new ArrayList<singleSignInfo>();
        lv_signedlist = (PullToRefreshListView) findViewById(R.id.lv_signedlist);
        lv_signedlist.setOnGetNextPage(new OnGetNextPage() {

            @Override
            public boolean OnGetNextPage(int currentPage, int nextPage, int itemsPerPage, int totalCount) {

                isRefresh = false;
                // strCurrentPage is read by getSignedlist when it builds the request, so it must
                // be set before the call.
                strCurrentPage = String.valueOf(nextPage);

                getSignedlist();

                return false;
            }
        });
        lv_signedlist.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                isRefresh = true;
                strCurrentPage = "1";

                getSignedlist();
            }
        });

        listadapter = new SignedInfoListAdapter(this, signedInfos);
        lv_signedlist.setAdapter(listadapter);
    }

    /**
     * Shows a progress dialog that dataHandler closes on both success and failure.
     */
    private void getSignedlist() {
        this.showProgressDialog("", "数据获取中...");
        getSignedonInfoDatas gsid = new getSignedonInfoDatas();
        gsid.currentPage = strCurrentPage;
        gsid.dataHandler = dataHandler;
        gsid.RunDataAsync();
    }

    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeProgressDialog();
            switch (msg.arg1) {
                case 0: {
                    ArrayList<singleSignInfo> arrayList = (ArrayList<singleSignInfo>) msg.obj;
                    // On a refresh, strCurrentPage was reset to "1" and the old rows are dropped,
                    // so page one does not appear twice.
                    if (isRefresh) {
                        signedInfos.clear();
                    }
                    signedInfos.addAll(arrayList);
                    listadapter.notifyDataSetChanged();
                    // Reports how many items this page returned.
                    lv_signedlist.dataComplate(arrayList.size(), 0);
                    break;
                }
                default: {
                    // On failure, zero items are reported and the existing rows stay as they were.
                    lv_signedlist.dataComplate(0, 0);
                    Toast.makeText(SignedonListActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                    break;
                }

            }
        }
    };

}
