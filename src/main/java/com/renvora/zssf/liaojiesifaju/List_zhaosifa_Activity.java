/*
 * Shows a pull-to-refresh, paged list of records loaded in the background, using the command
 * string and field-name list that the launching intent passes as "commandstr" and "revdatakeys".
 * Each load goes through sendFarmNewsList, which gives the current page number and getlistHandler
 * to a GetGeneralListData_liaojie request. The handler then adds the returned rows to datalist and
 * refreshes the adapter. The two list listeners share strCurrentPage and isRefresh:
 * pull-to-refresh resets to page 1 and marks the next reply to replace the rows, while paging asks
 * for the next page and marks its reply to be appended.
 */
package com.renvora.zssf.liaojiesifaju;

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
import java.util.HashMap;

public class List_zhaosifa_Activity extends AbstractCwdtActivity
{
    private PullToRefreshListView listView;
    private ArrayList<HashMap<String, String>> datalist;
    private ArrayList<String> RevFieldNameArrList;
    private List_Two_lvshishiwusuo_Adapter flaAdapter;
    private HashMap<String, String> sendArrList;
    /**
     * Kept as a string because it is handed straight to the request's currentPage field.
     */
    private String strCurrentPage = "1";
    /**
     * Read by the handler when a reply arrives: true replaces the rows and false appends them. It
     * starts false, so the first load appends to the empty list.
     */
    private boolean isRefresh;
    public String strCommandUrl = "";

    @Override
    public void onCreate(Bundle bun)
    {
        super.onCreate(bun);
        setContentView(R.layout.list_body_two);
        PrepareComponents();
        btn_TopRightButton.setVisibility(View.GONE);
        SetAppTitle(baseBundle.getString(AbstractCwdtActivity.APP_TITLE));
        Intent mySubIntent = this.getIntent();
        // getExtras() is null when the intent carries no extras, so this screen has to be started
        // with both "commandstr" and "revdatakeys" set.
        strCommandUrl = (String)mySubIntent.getExtras().get("commandstr");
        RevFieldNameArrList = (ArrayList<String>) mySubIntent.getExtras().get("revdatakeys");
        listView = (PullToRefreshListView) findViewById(R.id.listcontent);
        datalist = new ArrayList<HashMap<String, String>>();
        flaAdapter = new List_Two_lvshishiwusuo_Adapter(List_zhaosifa_Activity.this, datalist);
        sendFarmNewsList();
        prepareListView();
        super.SetAppTitle("联系司法所");
        super.PrepareComponents();
    }

    private void prepareListView()
    {
        listView.setAdapter(flaAdapter);
        listView.setOnGetNextPage(new OnGetNextPage()
        {
            @Override
            public boolean OnGetNextPage(int currentPage, int nextPage, int itemsPerPage, int totalCount)
            {
                isRefresh = false;
                strCurrentPage = String.valueOf(nextPage);
                sendFarmNewsList();
                return false;
            }
        });
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                strCurrentPage = "1";
                isRefresh = true;
                sendFarmNewsList();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // Shows the toast once when position is between 1 and datalist.size(). With 3
                // rows, positions 1 to 3 show it and position 0 does not.
                for (int x = 1; x <= datalist.size(); x ++){
                    if (position == x){
                        Tools.ShowToast("这里弹地图加导航！");
                    }
                }
            }
        });
    }

    private void sendFarmNewsList()
    {
        // optString is set through the class, not on the request object, so it is assigned again
        // before every request.
        GetGeneralListData_liaojie.optString = strCommandUrl;
        GetGeneralListData_liaojie fgnl = new GetGeneralListData_liaojie();
        fgnl.currentPage = strCurrentPage;
        fgnl.dataHandler = getlistHandler;
        fgnl.RevFieldNameArrList = RevFieldNameArrList;
        fgnl.RunDataAsync();
    }

    private Handler getlistHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            ArrayList<HashMap<String, String>> tmpdata = new ArrayList<HashMap<String, String>>();
            // An arg1 of 0 marks a successful load. Any other value shows a network toast and
            // leaves datalist unchanged, so rows already shown stay on screen.
            if (msg.arg1 == 0)
            {
                if (isRefresh)
                {
                    // Both the rows and the adapter's cached views are cleared only on a refresh
                    // reply, so a page reply keeps earlier pages.
                    datalist.clear();
                    flaAdapter.clearCacheViews();
                }
                tmpdata = (ArrayList<HashMap<String, String>>) msg.obj;
                datalist.addAll(tmpdata);
            }
            else
            {
                Tools.ShowToast(List_zhaosifa_Activity.this, "数据获取不成功，请确认网络是否已经连接");
            }
            // On failure tmpdata is still the empty list, so the list view is told that 0 rows
            // arrived.
            listView.dataComplate(tmpdata.size(), 0);
            flaAdapter.notifyDataSetChanged();

        }
    };
}
