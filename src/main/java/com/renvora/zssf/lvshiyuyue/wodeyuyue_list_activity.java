/*
 * Lists the user's appointments in a pull-to-refresh list that loads in pages, filtered by one of
 * three status tabs. Each fetch goes through getlistData, which hands the current page and status
 * to an async loader; the loader's result arrives in dataReceiveHandler. The isRefresh flag is set
 * by whatever started the fetch, and it decides whether that result replaces the list or is
 * appended to it. The status field and the inherited strCurrentPage are read at fetch time, so
 * callers set both before calling getlistData. Tapping a row opens the detail screen, and
 * returning from it reloads page one.
 */
package com.renvora.zssf.lvshiyuyue;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class wodeyuyue_list_activity extends AbstractCwdtActivity {

    private PullToRefreshListView myListView;
    private wodeyuyueAdatpter wodeyuyueAdatpter;
    public static boolean isFileUploadf = true;

    private ArrayList<singlewodeyuyueItem> localdatas;

    private TextView weichuli, yitongguo, weitongguo;
    /**
     * Status code sent with every fetch. It starts as "0", so the first load shows the first tab,
     * and only the tab listener changes it.
     */
    private String status = "0";//0为未处理，1为已通过，2为未通过
    /**
     * True when the next result should replace localdatas (pull-down refresh, tab switch, return
     * from detail). False when it should be appended as a further page.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wodeyuyue_list);
        PrepareComponents();
        btn_TopRightButton.setVisibility(View.GONE);
        SetAppTitle("我的预约");
        InitListView();

        // The first load uses strCurrentPage as it stands, with isRefresh false, so rows are
        // appended to the empty list.
        getlistData();
    }

    /**
     * 初始化管理列表
     */
    @SuppressWarnings("unchecked")
    private void InitListView() {
        weichuli = (TextView) findViewById(R.id.weichuli);
        yitongguo = (TextView) findViewById(R.id.yitongguo);
        weitongguo = (TextView) findViewById(R.id.weitongguo);

        weichuli.setOnClickListener(myOnClickListener);
        yitongguo.setOnClickListener(myOnClickListener);
        weitongguo.setOnClickListener(myOnClickListener);

        // The adapter is built on this same list object, so the clear and addAll calls on
        // localdatas are what the list shows once notifyDataSetChanged runs.
        localdatas = new ArrayList<singlewodeyuyueItem>();
        wodeyuyueAdatpter = new wodeyuyueAdatpter(this, localdatas);

        myListView = (PullToRefreshListView) findViewById(R.id.yuyuelist_main);
        myListView.setOnGetNextPage(new OnGetNextPage() {

            @Override
            public boolean OnGetNextPage(int _currentPage, int CfCurrentPage,
                                         int pageSize, int TotalNum) {
                // A next-page load appends: isRefresh is false, so existing rows stay, and the
                // page number comes from the CfCurrentPage argument.
                isRefresh = false;
                strCurrentPage = String.valueOf(CfCurrentPage);
                getlistData();

                return false;
            }
        });

        myListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                isRefresh = true;
                // Pull-down restarts from page 1 and replaces the rows.
                strCurrentPage = "1";
                getlistData();
            }

        });

        myListView.setAdapter(wodeyuyueAdatpter);
        // 最新列表点击事件
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                if (myListView.isHeaderOrFooter(arg1)) {
                    return;
                }
                // Positions are offset by one from localdatas, so tapping position 3 opens
                // localdatas.get(2).
                int w = arg2 - 1;
                singlewodeyuyueItem sqd = localdatas.get(w);
                Bundle bundle = new Bundle();
                bundle.putSerializable("YUYUEXINXI", sqd);
                Intent intent = new Intent(getApplicationContext(),
                        wodeyuyue_main_activity.class);
                intent.putExtras(bundle);
                // Request code 1; onActivityResult ignores both the code and the result and
                // reloads in every case.
                startActivityForResult(intent, 1);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the detail screen returned, the list is reloaded from page 1 and its rows are
        // replaced.
        isRefresh = true;
        strCurrentPage = "1";
        getlistData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 预约列表
     */
    protected void getlistData() {

        getwodeyuyueItems gzcsd = new getwodeyuyueItems();
        gzcsd.currentPage = strCurrentPage;
        gzcsd.dataHandler = dataReceiveHandler;
        // status is assigned on the getwodeyuyueItems type, not on gzcsd, so one value is shared
        // by every loader and must be set before RunDataAsync.
        getwodeyuyueItems.status = status;//0为未处理，1为已通过，2为未通过
        gzcsd.RunDataAsync();
    }

    @SuppressLint("HandlerLeak")
    private Handler dataReceiveHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 数据获取完毕
                    try {
                        // A wrongly typed or null msg.obj throws inside this try, at the cast or
                        // in addAll, and ends in the error toast without notifyDataSetChanged
                        // being called.
                        ArrayList<singlewodeyuyueItem> tmpArrayList = (ArrayList<singlewodeyuyueItem>) msg.obj;
                        if (isRefresh) {
                            localdatas.clear();
                        }
                        localdatas.addAll(tmpArrayList);

                        // Reports how many rows this page delivered, for example 10; the second
                        // argument is always 0 here.
                        myListView.dataComplate(tmpArrayList.size(), 0);
                        wodeyuyueAdatpter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Toast.makeText(wodeyuyue_list_activity.this, "数据获取出错！",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // All three tabs are reset to grey first, so only the tapped one ends up orange. The
            // page is reset to 1 even for an unknown view id, which then fetches nothing.
            weichuli.setTextColor(Color.parseColor("#333333"));
            yitongguo.setTextColor(Color.parseColor("#333333"));
            weitongguo.setTextColor(Color.parseColor("#333333"));
            strCurrentPage = "1";
            switch (v.getId()) {
                case R.id.weichuli:
                    weichuli.setTextColor(Color.parseColor("#ff6000"));
                    // Each branch pairs a tab with its status code (0, 1 or 2) and reloads with
                    // replacement.
                    status = "0";
                    isRefresh = true;
                    getlistData();
                    break;
                case R.id.yitongguo:
                    yitongguo.setTextColor(Color.parseColor("#ff6000"));
                    status = "1";
                    isRefresh = true;
                    getlistData();
                    break;
                case R.id.weitongguo:
                    weitongguo.setTextColor(Color.parseColor("#ff6000"));
                    status = "2";
                    isRefresh = true;
                    getlistData();
                    break;
                default:
                    break;
            }
        }
    };
}
