/*
 * Lists the entries of a catalog chosen on the previous screen, whose id and title arrive as
 * intent extras. Requests go through GetGeneralListData_lvshishiwusuo with that id, and
 * getlistHandler adds the returned singlewendangdate objects to wendanglist, which backs the
 * adapter. A pull-down resets the page and replaces the rows, while paging appends them. Tapping
 * an entry of type "1" opens Web_public_Activity_text with its read URL and title, type "0" opens
 * List_Omnipotent_Activity for the sub-catalog, and any other type does nothing.
 */
package com.renvora.zssf.liaojiesifaju;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.Web_public_Activity_text;
import com.renvora.zssf.data.Const;

import java.util.ArrayList;
import java.util.HashMap;

public class List_liaojie_Acitcity extends AbstractCwdtActivity {


    //下拉/上拉刷新标识、当前页数、服务器配置参数
    private PullToRefreshListView listView;
    private List_item_diaocha flaAdapter;

    private boolean isRefresh;
    private String strCurrentPage = "1";//适配器第几页的数据
    public String strCommandUrl = "";
    /**
     * Being static, the catalog id and the title are shared by every instance of this screen, and
     * each onCreate overwrites them.
     */
    public static String strcatalogid = "";
    public static String strtitle = "";
    public String strShuxing;//标识类型

    //列表数据
    private ArrayList<singlewendangdate> wendanglist;

    private ArrayList<HashMap<String, Object>> tmpdata;
    private ArrayList<HashMap<String, Object>> liaojie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.list_body_two);

        //去掉listview上头不需要的控件代码
        LinearLayout lay_search_type=(LinearLayout)findViewById(R.id.lay_search_type);
        // list_body_two is a shared layout; its search bar, area filter and search icon are hidden
        // because this screen only lists entries.
        lay_search_type.setVisibility(View.GONE);

        LinearLayout fenquxianshi=(LinearLayout)findViewById(R.id.fenquxianshi);
        fenquxianshi.setVisibility(View.GONE);

        ImageView sousuo=(ImageView)findViewById(R.id.sousuo);
        sousuo.setVisibility(View.GONE);
        //获取上一级选中的项目的数据
        try {
            // When the intent has no extras, getExtras() is null and the exception is swallowed.
            // strcatalogid and strtitle then keep their previous static values, which are empty on
            // first use.
            Intent mySubIntent = getIntent();
            strcatalogid = (String) mySubIntent.getExtras().get("catalogid");
            strtitle = (String) mySubIntent.getExtras().get("title");
        } catch (Exception e) {
        }

        //调用接口获取数据
        wendanglist = new ArrayList<singlewendangdate>();
        listView = (PullToRefreshListView) findViewById(R.id.listcontent);
        flaAdapter = new List_item_diaocha(List_liaojie_Acitcity.this, wendanglist);
        // Here the adapter is attached before the first request, with page "1" and isRefresh
        // false.
        listView.setAdapter(flaAdapter);
        sendFarmNewsList();
        prepareListView();

        super.SetAppTitle(strtitle);
        super.PrepareComponents();
    }

    //加载视图显示变量的内容
    private void prepareListView() {

        listView.setOnGetNextPage(new OnGetNextPage() {
            @Override
            public boolean OnGetNextPage(int currentPage, int nextPage, int itemsPerPage, int totalCount) {

                isRefresh = false;
                // Paging keeps isRefresh false so the handler appends the next page to
                // wendanglist.
                strCurrentPage = String.valueOf(nextPage);
                sendFarmNewsList();
                return false;
            }


        });

        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag and page "1" are set before the request so the handler clears
                // wendanglist and refills it from the first page.
                isRefresh = true;
                strCurrentPage = "1";
                sendFarmNewsList();

            }
        });

        //列表某一项被点击跳转
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long rowid) {

                // Header and footer taps are ignored. Other positions are offset by one, so
                // position 1 reads wendanglist.get(0).
                if (listView.isHeaderOrFooter(view)) ;
                else {
                    singlewendangdate dangqiandate = wendanglist.get(position - 1);

                    //如果类型等于1打开webview链接，否则继续调用接口
                    if (dangqiandate.type.equals("1")) {
                        Intent intent = new Intent(getApplicationContext(),
                                Web_public_Activity_text.class);
                        // The URL is urlhead_read plus the entry id, e.g. id "15" gives
                        // urlhead_read + "?id=15".
                        String url = Const.urlhead_read
                                + "?id="
                                + dangqiandate.id;
                        intent.putExtra("URL", url);
                        intent.putExtra("TITLE", dangqiandate.title);
                        startActivity(intent);
                    } else if (dangqiandate.type.equals("0")) {
                        // Unlike the sibling screens, no "revdatakeys" extra is sent; only the
                        // command, catalog id and title are passed on.
                        Intent intent = new Intent(getApplicationContext(),
                                List_Omnipotent_Activity.class);
                        intent.putExtra("commandstr", "get_catalog_word_list");
                        intent.putExtra("catalogid", dangqiandate.id);
                        intent.putExtra("title", dangqiandate.title);
                        startActivity(intent);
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
        // These static fields on the request class are assigned before each request so that it
        // uses this screen's catalog id.
        GetGeneralListData_lvshishiwusuo.optString = "get_catalog_word_list";

        GetGeneralListData_lvshishiwusuo.catalogid = strcatalogid;

        GetGeneralListData_lvshishiwusuo fgnl = new GetGeneralListData_lvshishiwusuo();
        fgnl.currentPage = strCurrentPage;
        fgnl.dataHandler = getlistHandler;
        fgnl.RevFieldNameArrList = RevFieldNameArrList;
        fgnl.RunDataAsync();

    }

    //主要用于list列表的数据接收，回调接口的时间执行
    @SuppressLint("HandlerLeak")
    private Handler getlistHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only what == 0 is handled. Any other message leaves the list and the pull/paging
            // state untouched.
            switch (msg.what) {
                case 0: {
                    ArrayList<singlewendangdate> tmpdataArrayList=new ArrayList<>();
                    // With isRefresh set, the list is cleared before the cast. A failing cast or
                    // addAll is caught and shown as a toast, leaving the list empty after a
                    // refresh.
                    try {
                        if (isRefresh) {
                            wendanglist.clear();
                        }
                        tmpdataArrayList = (ArrayList<singlewendangdate>) msg.obj;
                        wendanglist.addAll(tmpdataArrayList);
                    } catch (Exception e) {
                        Toast.makeText(List_liaojie_Acitcity.this, "数据获取出错！", Toast.LENGTH_SHORT).show();
                    }

                    // Reports how many entries this page added, 0 when the message carried none
                    // that could be read.
                    listView.dataComplate(tmpdataArrayList.size(), 0);
                    flaAdapter.notifyDataSetChanged();
                }
                break;
                default:
                    break;
            }
        }
    };

}
