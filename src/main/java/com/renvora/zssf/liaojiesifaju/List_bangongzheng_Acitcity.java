/*
 * Shows a paged pull-to-refresh list for the fixed catalog id "2". Each request is started through
 * GetGeneralListData_liaojie, and its result arrives in getlistHandler. The handler appends the
 * rows to datalist, which backs the adapter, or replaces them when isRefresh is set. Paging keeps
 * the existing rows and asks for the next page, while a pull-down resets the page to "1" and
 * replaces them. Tapping a row of type "0" opens List_Omnipotent_Activity for that sub-catalog,
 * and any other type opens the read URL for the entry.
 */
package com.renvora.zssf.liaojiesifaju;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.data.Const;

import java.util.ArrayList;
import java.util.HashMap;

public class List_bangongzheng_Acitcity extends AbstractCwdtActivity {

    private PullToRefreshListView listView;
    private List_item_diaocha flaAdapter;
    //文档列表数据
    private ArrayList<HashMap<String, Object>> datalist;

    /**
     * Page number sent with every request, kept as a string; it is "1" at start and after each
     * pull-down.
     */
    private String strCurrentPage = "1";
    /**
     * Read by getlistHandler to decide whether to clear datalist before adding. It starts false,
     * so the first load appends to the empty list.
     */
    private boolean isRefresh;
    private String strcatalogid = "";//分类ID
    private ArrayList<String> RevFieldNameArrList;//配置返回值关系
    private HashMap<String, Object> sendArrList;
    public String strCommandUrl = "";

    private String strtitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.list_bangongzheng_activity);

        listView = (PullToRefreshListView) findViewById(R.id.listcontent);

        datalist = new ArrayList<HashMap<String, Object>>();
        // The adapter is built over datalist; getlistHandler later adds to that same list and
        // calls notifyDataSetChanged.
        flaAdapter = new List_item_diaocha(this, datalist);
        // The first request goes out before any listener is set, with page "1" and isRefresh
        // false.
        sendFarmNewsList();
        prepareListView();

        super.SetAppTitle("办公证");
        super.PrepareComponents();
    }

    //加载视图显示变量的内容
    private void prepareListView() {

        listView.setAdapter(flaAdapter);

        listView.setOnGetNextPage(new OnGetNextPage() {
            @Override
            public boolean OnGetNextPage(int currentPage, int nextPage, int itemsPerPage, int totalCount) {
                isRefresh = false;
                // nextPage comes from the list view, and only the page string changes here;
                // datalist keeps its rows so the handler appends the new ones.
                strCurrentPage = String.valueOf(nextPage);
                sendFarmNewsList();
                return false;
            }
        });

        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // The page is reset together with isRefresh so the handler clears datalist and
                // refills it from page one.
                strCurrentPage = "1";
                sendFarmNewsList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {

                // Positions 1..size map to datalist index pos-1, so tapping position 3 reads
                // datalist.get(2). Position 0 and any position past the last row match nothing and
                // do nothing.
                for (int x = 1, size = datalist.size(); x <= size; x++) {
                    if (pos == x) {
                        HashMap<String, Object> hash = datalist
                                .get(x - 1);
                        // Appending "" turns a missing type into the string "null" instead of
                        // failing here; the containsKey check below handles that case.
                        String ifFile = hash.get("type")+"", id2 = (String) hash
                                .get("id");
                        String titles = (String) hash.get("title");

                        if (hash.containsKey("type")) {
                            if (ifFile.equals("0")) {
                                Intent myIntent = new Intent(
                                        List_bangongzheng_Acitcity.this,
                                        List_Omnipotent_Activity.class);
                                myIntent.putExtra("commandstr",
                                        "get_catalog_word_list");
                                myIntent.putExtra("catalogid", id2);
                                myIntent.putExtra("title", titles);
                                // This local list shadows the field of the same name and is passed
                                // as "revdatakeys", naming the fields the next screen should read.
                                ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
                                RevFieldNameArrList.add("id");
                                RevFieldNameArrList.add("title");
                                RevFieldNameArrList.add("type");
                                myIntent.putExtra("revdatakeys", RevFieldNameArrList);
                                startActivity(myIntent);
                            } else {
                                // Every type other than "0", such as "1", is treated as a document
                                // and opened by id, e.g. id "7" gives urlhead_read + "?id=7".
                                String url = Const.urlhead_read
                                        + "?id=" + id2;
                                Tools.openUrl(List_bangongzheng_Acitcity.this, url);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "未知类型，请返回上一步重新获取内容", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
    }

    //发送请求列表的方法，获取列表列舒
    private void sendFarmNewsList() {

        ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
        RevFieldNameArrList.add("id");
        RevFieldNameArrList.add("title");
        RevFieldNameArrList.add("type");

        // optString and catalogid are static on the request class, so they must be assigned before
        // RunDataAsync. List_wentiaojie_Activity writes "3" into the same field.
        GetGeneralListData_liaojie.optString = "get_catalog_word_list";

        GetGeneralListData_liaojie.catalogid = "2";

        GetGeneralListData_liaojie fgnl = new GetGeneralListData_liaojie();
        fgnl.currentPage = strCurrentPage;
        fgnl.dataHandler = getlistHandler;
        fgnl.RevFieldNameArrList = RevFieldNameArrList;
        fgnl.RunDataAsync();
    }

    //获取列表后刷新列表
    private Handler getlistHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ArrayList<HashMap<String, Object>> tmpdata = new ArrayList<>();
            // arg1 == 0 marks success, and msg.obj is then cast to the list of row maps.
            if (msg.arg1 == 0) {// 说明数据获取成功
                if (isRefresh) {
                    datalist.clear();
                }
                tmpdata = (ArrayList<HashMap<String, Object>>) msg.obj;
                datalist.addAll(tmpdata);
            } else {
                Tools.ShowToast(List_bangongzheng_Acitcity.this, "数据获取不成功，请确认网络是否已经连接");
            }
            // On failure tmpdata stays the empty list, so the view is told 0 rows arrived. On
            // success it gets the number of new rows, e.g. 10.
            listView.dataComplate(tmpdata.size(), 0);
            flaAdapter.notifyDataSetChanged();
        }
    };

}
