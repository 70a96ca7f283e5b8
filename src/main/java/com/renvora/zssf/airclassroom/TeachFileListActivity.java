/*
 * Shows a paged, pull-to-refresh list of teaching files for the type id passed in the intent, and
 * opens the detail screen for a tapped row. The refresh and next-page callbacks set strCurrentPage
 * and isRefresh before each getTeachFlies call. The result handler reads isRefresh to decide
 * whether to replace or extend arrTeachFileInfos. The adapter holds that same list object, so
 * changes there show after notifyDataSetChanged.
 */
package com.renvora.zssf.airclassroom;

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

import java.util.ArrayList;

public class TeachFileListActivity extends AbstractCwdtActivity {

    private static String LogTag = "TeachFileListActivity";
    private ArrayList<singleTeachFileInfo> arrTeachFileInfos;
    private PullToRefreshListView lv_contacts;
    private TeachFileListAdapter clvAdapter;

    /**
     * Set true only by pull-to-refresh and false by next-page. The handler reads it when the
     * answer arrives, so it must be set before the request goes out.
     */
    public boolean isRefresh = false; // 是否为刷新操作

    private String typeid = "";
    /**
     * The page number as text; it starts at "1" and goes back to "1" on refresh.
     */
    private String strCurrentPage = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        typeid = intent.getStringExtra("typeid");
        setContentView(R.layout.activity_sky_teach_file_list);
        PrepareComponents();
        btn_TopRightButton.setVisibility(View.GONE);
        SetAppTitle(baseBundle.getString(APP_TITLE));
        lv_contacts = (PullToRefreshListView) findViewById(R.id.lv_teachfile);
        arrTeachFileInfos = new ArrayList<singleTeachFileInfo>();
        // The adapter keeps this list by reference, so clear and addAll in the handler change the
        // adapter's data directly.
        clvAdapter = new TeachFileListAdapter(this, arrTeachFileInfos);
        lv_contacts.setAdapter(clvAdapter);
        lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // 因为和headerview有交互,这个位子不对
                if (lv_contacts.isHeaderOrFooter(arg1))
                    return;
                // The list view counts its header as position 0, so the row at position 1 is
                // element 0 of the list.
                singleTeachFileInfo sttInfo = arrTeachFileInfos.get(arg2 - 1);
                Intent intent = new Intent(TeachFileListActivity.this,
                        TeachFileDetailActivity.class);
                // The detail screen reads "fileid"; loadtime is sent as well.
                intent.putExtra("fileid", sttInfo.id);
                intent.putExtra("loadtime", sttInfo.loadtime);
                startActivity(intent);
            }

        });
        // 获得下一页内容后的回调
        lv_contacts
                .setOnGetNextPage(new OnGetNextPage() {
                    @Override
                    public boolean OnGetNextPage(int currentPage,
                                                 int nextPage, int itemsPerPage,
                                                 int totalCount) {
                        // The next page number comes from the list view, and clearing isRefresh
                        // makes the handler append the results.
                        strCurrentPage = String.valueOf(nextPage);
                        isRefresh = false;
                        getTeachFlies(typeid);
                        return false;
                    }
                });
        // 下拉刷新后的回调
        lv_contacts
                .setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // 刷新后回到第一页
                        strCurrentPage = "1";
                        isRefresh = true;
                        getTeachFlies(typeid);
                    }

                });
        // The first load asks for page 1 with isRefresh false, so the results are appended to the
        // empty list.
        getTeachFlies(typeid);
    }

    private void getTeachFlies(String typeID) {
        sgyGetTeachFiles filelist = new sgyGetTeachFiles();
        filelist.typeID = typeid;
        filelist.currentPage = strCurrentPage;
        filelist.dataHandler = teachfileListHandler;
        // The answer arrives on teachfileListHandler, where msg.arg1 of 0 means success and
        // msg.obj holds that page's items.
        filelist.RunDataAsync();
    }

    private Handler teachfileListHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ArrayList<singleTeachFileInfo> files = (ArrayList<singleTeachFileInfo>) msg.obj;
            // On refresh the old rows are removed before adding, so a refresh that returns 10
            // items leaves exactly 10. A next-page answer adds after the existing rows.
            if (msg.arg1 == 0) {
                if (isRefresh)
                    arrTeachFileInfos.clear();
                arrTeachFileInfos.addAll(files);
            } else {
                Tools.ShowToast(TeachFileListActivity.this, "数据获取不成功，请确认网络是否已经连接");
            }
            // 通知加载结束
            lv_contacts.dataComplate(msg.arg1 == 0 ? files.size() : 0, 0);
            clvAdapter.notifyDataSetChanged();
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示加载框
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("加载");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
}
