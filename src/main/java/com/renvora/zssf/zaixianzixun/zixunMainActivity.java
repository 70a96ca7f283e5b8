/*
 * Shows a paged, pull-to-refresh list of the user's consultation questions. onCreate builds the
 * list and then asks for the first page through getsinglecollectData. That method hands
 * strCurrentPage and the filter value to an asynchronous getQuestionList request, which posts its
 * result to dataReceiveHandler. The handler adds the returned rows to localdatas, clearing it
 * first when isRefresh is set, then tells the list the page size and refreshes the adapter.
 * Pull-down refresh and a return with request code 1 both restart at page "1" with isRefresh true,
 * while the next-page callback sets isRefresh false so rows are appended.
 */
package com.renvora.zssf.zaixianzixun;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.zhongdianxiangmu.CustomProgressDialog;

import java.util.ArrayList;

@SuppressWarnings({"rawtypes"})
public class zixunMainActivity extends AbstractCwdtActivity {
    // Decides in the handler whether the next result replaces or extends localdatas; it keeps its
    // last value until a refresh or next-page callback sets it again.
    private boolean isRefresh = false;
    private String Appid;
    private TextView lbl_currentcom_name;
    private PullToRefreshListView lv_attach_history;
    private zixunListAdatpter locaListAdatpter;
    private ArrayList<singleQuestionData> localdatas;
    private String currentAppid = "0";

    // Sent with every request; it starts at "0" and nothing in this class changes it.
    private String shaixuan="0";//筛选
    private TextView shaixuan_t;
    private CustomProgressDialog progressDialog = null;

    // Built with the no-argument constructor while the activity is constructed, so messages run on
    // that thread's looper, where views may be updated.
    private Handler dataReceiveHandler = new Handler() {
        @SuppressWarnings({"unused", "unchecked"})
        @Override
        public void handleMessage(Message msg) {
            ArrayList<singleQuestionData> tmpArrayList;

            switch (msg.what) {
                case 0: {//修改后刷新界面
                    try {
                        // msg.obj must be a list of singleQuestionData; null or another type
                        // throws here and shows the error toast, leaving the list unchanged.
                        tmpArrayList = (ArrayList<singleQuestionData>) msg.obj;
                        if (isRefresh) {
                            localdatas.clear();
                        }
                        localdatas.addAll(tmpArrayList);
                        // Reports the size of this page only, not of localdatas; e.g. a second
                        // page of 10 rows passes 10 even when 20 rows are shown.
                        lv_attach_history.dataComplate(tmpArrayList.size(), 0);
                        locaListAdatpter.notifyDataSetChanged();
                        // Does nothing when no dialog exists.
                        stopProgressDialog();
                    } catch (Exception e) {
                        Toast.makeText(zixunMainActivity.this, "数据获取出错！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaoweirizhi_list_view);
        // Runs before the inherited title-bar button and SetAppTitle are used below.
        PrepareComponents();

        btn_TopRightButton.setVisibility(View.GONE);
        SetAppTitle("我的咨询");
        // Must run before the first fetch, because the handler writes into localdatas and notifies
        // the adapter created here.
        InitListView();
        getsinglecollectData();
    }

    //初始化信息回复列表
    private void InitListView() {
        localdatas = new ArrayList<singleQuestionData>();
        this.lv_attach_history = (PullToRefreshListView) findViewById(R.id.lv_attach_history);

        this.lv_attach_history
                .setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        isRefresh = true;
                        // strCurrentPage is inherited and shared with the next-page callback, so a
                        // refresh restarts paging from "1".
                        strCurrentPage = "1";
                        getsinglecollectData();
                    }
                });

        this.lv_attach_history.setOnGetNextPage(new OnGetNextPage() {
            @Override
            public boolean OnGetNextPage(int currentPage, int nextPage, int itemsPerPage,
                                         int itemTotals) {
                // Clearing the flag makes the handler append this page instead of replacing the
                // list.
                isRefresh = false;
                String pg = String.valueOf(nextPage);
                strCurrentPage = pg;
                getsinglecollectData();
                return false;
            }
        });

        this.locaListAdatpter = new zixunListAdatpter(this, localdatas);
        lv_attach_history.setAdapter(locaListAdatpter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //获取列表数据
    protected void getsinglecollectData() {
        getQuestionList gjgd = new getQuestionList();
        gjgd.currentPage = strCurrentPage;
        gjgd.shaixuan=shaixuan;
        gjgd.dataHandler = dataReceiveHandler;
        gjgd.RunDataAsync();
    }

    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);

        }

        progressDialog.show();
    }

    // Nulling the field makes the next startProgressDialog build a fresh dialog.
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                // Reloads the first page for request code 1 whatever the result code is; any
                // exception is swallowed.
                case 1:
                {
                    isRefresh = true;
                    strCurrentPage = "1";
                    getsinglecollectData();
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }


}
