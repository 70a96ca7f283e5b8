/*
 * Shows a paged, searchable list of lawyer records and opens a detail screen for the tapped one.
 * Every load goes through sendFarmNewsList: it copies the search settings into static fields of
 * Rightbtn_falvfuwu, then starts an async request whose result arrives in getlistHandler on the
 * main thread. The search button and pull-to-refresh restart at page 1 and set isRefresh, so the
 * handler replaces the rows; the next-page callback clears isRefresh, so new rows are appended.
 * datalist is shared by the handler, the adapter and the item-click listener.
 */
package com.renvora.zssf.liaojiesifaju;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class falvfuwu_sousuo_Activity extends AbstractCwdtActivity {
    private PullToRefreshListView listView;
    private ArrayList<HashMap<String, String>> datalist;
    private ArrayList<String> RevFieldNameArrList;
    private List_lvshi_Two_Acitcity flaAdapter;
    private HashMap<String, String> sendArrList;
    /**
     * Page number kept as a string because it is passed straight to the request; "1" means the
     * first page.
     */
    private String strCurrentPage = "1";
    public String strCommandUrl = "";
    public String strstyle = "";
    public String strtitle = "";
    /**
     * Read by getlistHandler when a reply arrives, so it must be set before sendFarmNewsList is
     * called.
     */
    private boolean isRefresh;
    private EditText name_ed;
    private TextView queding;
    private ListView lv_group;
    private PopupWindow popupWindow;
    private View view;
    private List<String> groups;

    /**
     * Receives request results; arg1 of 0 means success and obj holds the rows.
     */
    private Handler getlistHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ArrayList<HashMap<String, String>> tmpdata = new ArrayList<HashMap<String, String>>();
            if (msg.arg1 == 0) {

                // On a refresh the old rows and the adapter's cached views are dropped first, so a
                // new search shows only its own results.
                if (isRefresh) {
                    datalist.clear();
                    flaAdapter.clearCacheViews();
                }
                tmpdata = (ArrayList<HashMap<String, String>>) msg.obj;
                datalist.addAll(tmpdata);
            } else {
                // On failure tmpdata stays the empty list created above, so the list view is told
                // 0 rows arrived.
                Tools.ShowToast(falvfuwu_sousuo_Activity.this, "数据获取不成功，请确认网络是否已经连接");
            }

            // The row count of this reply, not the total, is passed here, e.g. a page of 10 rows
            // passes 10.
            listView.dataComplate(tmpdata.size(), 0);
            flaAdapter.notifyDataSetChanged();
        }

    };

    @Override
    public void onCreate(Bundle bun) {
        super.onCreate(bun);
        setContentView(R.layout.zhaolvshi_sousuo_activity);
        PrepareComponents();
        // The launching intent must carry extras; getExtras() returning null would throw here.
        Intent mySubIntent = this.getIntent();
        strCommandUrl = (String) mySubIntent.getExtras().get("commandstr");
        strstyle = (String) mySubIntent.getExtras().get("style");
        strtitle = (String) mySubIntent.getExtras().get("title");
        RevFieldNameArrList = (ArrayList<String>) mySubIntent.getExtras()
                .get("revdatakeys");

        listView = (PullToRefreshListView) findViewById(R.id.listcontent);
        datalist = new ArrayList<HashMap<String, String>>();
        // The adapter wraps the same datalist instance, so the handler's changes show after
        // notifyDataSetChanged.
        flaAdapter = new List_lvshi_Two_Acitcity(this, datalist);
        name_ed = (EditText) findViewById(R.id.name_ed);
        queding = (TextView) findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search starts over at page 1 and replaces the current rows.
                isRefresh = true;
                strCurrentPage = "1";
                sendFarmNewsList();
            }
        });

        // The first load is started before the listeners are attached; its result is handled later
        // on the main thread, after onCreate returns.
        sendFarmNewsList();
        prepareListView();
        super.PrepareComponents();
    }

    private void prepareListView() {
        listView.setAdapter(flaAdapter);
        // Fetches the page the list view asks for, e.g. nextPage 3 becomes "3", and appends it
        // because isRefresh is false.
        listView.setOnGetNextPage(new OnGetNextPage() {
            @Override
            public boolean OnGetNextPage(int currentPage, int nextPage,
                                         int itemsPerPageTotal, int totalItemCount) {
                isRefresh = false;
                strCurrentPage = String.valueOf(nextPage);
                sendFarmNewsList();
                return false;
            }
        });

        // Pull-to-refresh reloads page 1 with the current search text and replaces the rows.
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                strCurrentPage = "1";
                isRefresh = true;
                sendFarmNewsList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position,
                                    long arg3) {
                    // Click positions are offset by one from datalist, so position 1 opens
                    // datalist.get(0); position 0 or a position past the data matches no x and
                    // opens nothing.
                    for (int x=1; x<=datalist.size(); x++) {
                        if (position == x){
                            HashMap<String, String> hash = datalist.get(x - 1);
                            String name = hash.get("name");
                            String phone = hash.get("phone");
                            String number = hash.get("number");
                            String special = hash.get("special");
                            String unitname = hash.get("unitname");
                            String type = hash.get("type");
                            String typenames = hash.get("typenames");
                            String photo = hash.get("photo");
                            String remark = hash.get("remark");
                            String sex = hash.get("sex");
                            String isfree = hash.get("isfree");
                            String isPhone = hash.get("isPhone");
                            String isPre = hash.get("isPre");
                            String id = hash.get("id");
                            String haopingPer = hash.get("haopingPer");
                            String bookinglimit = hash.get("bookinglimit");
                            // Each field of the tapped row is passed as a string extra under the
                            // same key it had in the row map.
                            Intent myIntent = new Intent(
                                    falvfuwu_sousuo_Activity.this,
                                    Text_lvshi_Activity.class);
                            myIntent.putExtra("name", name);
                            myIntent.putExtra("phone",phone);
                            myIntent.putExtra("number",number);
                            myIntent.putExtra("special", special);
                            myIntent.putExtra("unitname", unitname);
                            myIntent.putExtra("type",type);
                            myIntent.putExtra("typenames",typenames);
                            myIntent.putExtra("photo",photo);
                            myIntent.putExtra("remark", remark);
                            myIntent.putExtra("sex", sex);
                            myIntent.putExtra("isfree",isfree);
                            myIntent.putExtra("isPhone",isPhone);
                            myIntent.putExtra("isPre",isPre);
                            myIntent.putExtra("id",id);
                            myIntent.putExtra("haopingPer",haopingPer);
                            myIntent.putExtra("bookinglimit",bookinglimit);
                            startActivity(myIntent);
                        }
                    }
            }
        });
    }

    private void sendFarmNewsList() {
        // These are static fields, shared by every Rightbtn_falvfuwu instance, so they are set
        // right before each request is built.
        Rightbtn_falvfuwu.optString = strCommandUrl;
        Rightbtn_falvfuwu.style = strstyle;
        Rightbtn_falvfuwu.tablename = "SF_Lawyer";
        // An empty search box sends a fixed placeholder name instead of an empty string.
        if (name_ed.getText().toString().equals("")){
            Rightbtn_falvfuwu.name = "赵钱孙李";
        }else{
            Rightbtn_falvfuwu.name = name_ed.getText().toString();
        }
        // A new request object per call carries the page number and the handler that will receive
        // its rows.
        Rightbtn_falvfuwu fgnl = new Rightbtn_falvfuwu();
        fgnl.currentPage = this.strCurrentPage;
        fgnl.dataHandler = getlistHandler;
        fgnl.RevFieldNameArrList = RevFieldNameArrList;
        fgnl.RunDataAsync();
    }
}
