/*
 * Shows the list of notices with pull-to-refresh and paging. initListView binds the adapter to
 * arrLocalNotifyInfos. getLocalNotifys runs a sgyGetLocalNotifys request on a worker thread for
 * strCurrentPage, stores rows not yet in the local table, and posts the result to serviceHandler,
 * which rebroadcasts it. The request is also given getLocalNotifyhandler, which appends the rows
 * to the list or replaces them when isRefresh is set. The refresh and next-page listeners set
 * isRefresh and strCurrentPage before each fetch. Tapping a row broadcasts a read event and opens
 * ReadContentActivity.
 */
package com.renvora.zssf.tongzhi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.renvora.plat.data.Const;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalNotifyListActivity extends AbstractCwdtActivity {

    /**
     * Holds the latest database snapshot in refreshLocalNotify, while arrLocalNotifyInfos is the
     * list the adapter shows.
     */
    private ArrayList<singleLocalNotifyInfo> localNotifyInfos;
    private LocalNotifyDao dataDao;
    private PullToRefreshListView lv_localnotify;
    private LocalNotifyListViewAdapter lnViewAdapter;
    /**
     * The adapter keeps this same reference, so the list is changed in place with clear and addAll
     * and never reassigned.
     */
    private ArrayList<singleLocalNotifyInfo> arrLocalNotifyInfos;
    public static final String EXTDTA_SERIALIZABLE = "EXTDTA_SERIALIZABLE";

    /**
     * Broadcast sent after every fetch; its bundle holds the rows under EXTDTA_SERIALIZABLE on
     * success and is empty on failure.
     */
    public static final String BROADCAST_GET_LOCAL_NOTIFY = "BROADCAST_GET_LOCAL_NOTIFY";
    public static String BROADCAST_LOCALNOTIFY_READED = "BROADCAST_LOCALNOTIFY_READED";

    public static final int WHAT_GET_LOCAL_NOTIFY = 15;

    private sgyGetLocalNotifys GLN;
    /**
     * Created with the activity on the main thread, so handleMessage runs there. It closes the
     * progress dialog and rebroadcasts the fetch result.
     */
    Handler serviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle extBundle = new Bundle();
            closeProgressDialog();
            switch (msg.what) {
                case WHAT_GET_LOCAL_NOTIFY:
                    if (msg.arg1 == 0) {
                        extBundle.putSerializable(EXTDTA_SERIALIZABLE,
                                (Serializable) msg.obj);

                        Log.d(LogTag, "获取局内通知数据项成功");
                    } else {
                        Log.d(LogTag, "获取局内通知数据项失败");
                    }
                    Tools.SendBroadCast(LocalNotifyListActivity.this,
                            BROADCAST_GET_LOCAL_NOTIFY, extBundle);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_notify_list);
        PrepareComponents();
        SetAppTitle("通知通告");
        PrepareComponents();
        btn_TopRightButton.setVisibility(View.GONE);
        dataDao = new LocalNotifyDao();
        RegisterRev();
        initListView();
        getLocalNotifys();
    }
    /**
     * 本地数据刷新
     */
    private void refreshLocalNotify(){
        localNotifyInfos = dataDao.getLocalNotifys();
        arrLocalNotifyInfos.clear();
        arrLocalNotifyInfos.addAll(localNotifyInfos);
        lv_localnotify.dataComplate(localNotifyInfos.size(), 0);
        lnViewAdapter.notifyDataSetChanged();
    }
    private void initListView(){
        lv_localnotify = (PullToRefreshListView)findViewById(R.id.lv_localnotify);
        arrLocalNotifyInfos = new ArrayList<singleLocalNotifyInfo>();
        lv_localnotify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 最后一项不响应点击
                if (parent.getCount() - 1 != position) {
                    singleLocalNotifyInfo slniInfo = (singleLocalNotifyInfo) parent
                            .getItemAtPosition(position);
                    //发送通知已读广播
                    Tools.SendBroadCast(LocalNotifyListActivity.this,
                            BROADCAST_LOCALNOTIFY_READED);
                    // The link carries the notice id and the current user's id, so
                    // Const.curUserInfo must be set before a row is tapped.
                    String url = "http://203.0.113.10:9001/interface/readlocalnotify.aspx?id=" + slniInfo.id + "&uid=" + Const.curUserInfo.UserId;
                    Intent subIntent = new Intent(
                            LocalNotifyListActivity.this,
                            ReadContentActivity.class);
                    subIntent.putExtra("url", url);
                    subIntent.putExtra("nid", slniInfo.id);
                    startActivity(subIntent);
                }

            }
        });
        // 滚动到下一页的ListView分页监听器
        lv_localnotify.setOnGetNextPage(new OnGetNextPage() {

            @Override
            public boolean OnGetNextPage(int currentPage, int nextPage,
                                         int itemsPerPage, int totalCount) {
                // Next page: isRefresh is false so the new rows are appended, and the page number
                // is stored as a string for the request.
                isRefresh = false;
                strCurrentPage = String.valueOf(nextPage);
                getLocalNotifys();
                return false;
            }
        });
        lv_localnotify
                .setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Pull-to-refresh starts again from page 1, and isRefresh makes the
                        // handler clear the list first.
                        isRefresh = true;
                        strCurrentPage = "1";
                        getLocalNotifys();
                    }
                });
        // The adapter gets the list reference itself, which the handlers fill later.
        lnViewAdapter = new LocalNotifyListViewAdapter(LocalNotifyListActivity.this,arrLocalNotifyInfos);
        lv_localnotify.setAdapter(lnViewAdapter);
    }
    @Override
    protected void onDestroy() {
        UnRegisterRev();
        super.onDestroy();
    }

    private void UnRegisterRev() {
    }

    private void RegisterRev() {
    }

    /**
     * Read by getLocalNotifyhandler to choose between replacing and appending rows.
     */
    public boolean isRefresh = false;

    private Handler getLocalNotifyhandler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            closeProgressDialog();
            // arg1 0 means success; any other value shows a toast and leaves the list as it was.
            if (msg.arg1 == 0) {
                // 返回结果成功
                ArrayList<singleLocalNotifyInfo> arrInfos = (ArrayList<singleLocalNotifyInfo>)msg.obj;
                // Cleared only for a pull-to-refresh; a next-page load keeps the earlier rows.
                if(isRefresh)arrLocalNotifyInfos.clear();
                if (arrInfos == null) {
                    arrInfos = new ArrayList<>();
                }

                arrLocalNotifyInfos.addAll(arrInfos);
                // Passes the count of the rows just received, not the total held by the list.
                lv_localnotify.dataComplate(arrInfos.size(), 0);
                lnViewAdapter.notifyDataSetChanged();
            } else {
                Tools.ShowToast(LocalNotifyListActivity.this, "获取局内通知信息失败");
            }
        }
    };


    private void getLocalNotifys() {
        // Shown before the thread starts; whichever handler message arrives first closes it.
        showProgressDialog("下载", "数据加载中，请稍候...");
        Thread sgcThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A new request is made on each call and reads strCurrentPage when the thread
                // runs, not when getLocalNotifys is called.
                sgyGetLocalNotifys sgc = new sgyGetLocalNotifys();
                sgc.currentPage = strCurrentPage;
                sgc.dataHandler = getLocalNotifyhandler;
                Boolean bRet = sgc.RunData();
                try {
                    Message msg = serviceHandler.obtainMessage();
                    msg.what = WHAT_GET_LOCAL_NOTIFY;
                    // Same encoding as getLocalNotifyhandler: 0 for success and 1 for failure.
                    msg.arg1 = bRet ? 0 : 1;
                    if (bRet) {// 请求返回成功
                        {
                            // 保存本地尚不存在的通知
                            LocalNotifyDao lnd = new LocalNotifyDao();
                            // Only ids not yet stored are inserted, so stored rows keep their
                            // local status. For example, if the server returns ids 3 and 4 and id
                            // 3 is stored with status 1, only id 4 is inserted. If anything here
                            // throws, sendToTarget is skipped.
                            for(singleLocalNotifyInfo slni:sgc.retRows)
                            {
                                if(!lnd.LocalNotifyItemExists(slni.id)){
                                    lnd.InsertLocalNotifyItem(slni);
                                }
                            }
                        }
                        msg.obj = sgc.retRows;
                    }
                    // Delivered to serviceHandler on the main thread.
                    msg.sendToTarget();
                } catch (Exception e) {
                    Log.e(LogTag, "" + e.getMessage());
                }
            }
        });
        sgcThread.start();
    }
}
