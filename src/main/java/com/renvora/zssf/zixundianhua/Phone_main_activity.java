/*
 * Lists advisory phone contacts fetched asynchronously through getphoneItems. getlistData starts
 * the request with a handler, and InitListView then binds a fresh, empty list to the adapter. The
 * handler appends the returned rows to that list on the main thread and refreshes the view. The
 * refresh button repeats the same fetch-then-rebind sequence.
 */
package com.renvora.zssf.zixundianhua;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

public class Phone_main_activity extends AbstractCwdtActivity {
    private boolean isRefresh = false;
    private ListView lv_attach_history;
    private phoneAdatpter noticeAdatpter;
    public static boolean isFileUploadf = true;
    private ArrayList<singlephoneItem> localdatas;

    @SuppressLint("HandlerLeak")
    private Handler dataReceiveHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0: {
                    // A wrong payload type or a null obj fails inside this block and is reported
                    // with a toast instead of crashing.
                    try {
                        ArrayList<singlephoneItem> tmpArrayList = (ArrayList<singlephoneItem>) (msg.obj);

                        if (isRefresh) localdatas.clear();

                        localdatas.addAll(tmpArrayList);
                        noticeAdatpter.notifyDataSetChanged();

                    } catch (Exception ex) {
                        Toast.makeText(Phone_main_activity.this, "数据获取出错！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second);
        PrepareComponents();
        btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shuaxin));
        btn_TopRightButton.setVisibility(View.VISIBLE);
        btn_TopRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the old list before rebinding; InitListView below replaces localdatas
                // with a new list, so rows from the reply land in the list the new adapter shows.
                localdatas.clear();
                getlistData();
                InitListView();

            }
        });
        SetAppTitle("税务咨询电话");
        // The fetch starts before InitListView creates localdatas; this works because the reply
        // reaches the handler only after onCreate returns.
        getlistData();
        InitListView();


    }

    private void InitListView() {
        localdatas = new ArrayList<singlephoneItem>();
        lv_attach_history = (ListView) findViewById(R.id.notice);
        noticeAdatpter = new phoneAdatpter(this, localdatas);
        lv_attach_history.setAdapter(noticeAdatpter);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    protected void getlistData() {
        getphoneItems gwifin = new getphoneItems();
        gwifin.currentPage = strCurrentPage;
        gwifin.dataHandler = dataReceiveHandler;
        gwifin.RunDataAsync();
    }


}
