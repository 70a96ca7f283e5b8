/*
 * Shows a paged pull-to-refresh list for the fixed catalog id "3". Each request is started through
 * GetGeneralListData_liaojie, and getlistHandler adds the returned rows to datalist, which backs
 * the adapter. A pull-down resets the page to "1" and replaces the rows, while paging appends
 * them. Tapping a row of type "0" opens List_Omnipotent_Activity for that sub-catalog, and any
 * other type opens the entry's read URL.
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

public class List_wentiaojie_Activity extends AbstractCwdtActivity {

    private PullToRefreshListView listView;
    private List_item_diaocha flaAdapter;

    private boolean isRefresh;
    /**
     * Page number sent with each request; it is "1" at start and after every pull-down.
     */
    private String strCurrentPage="1";//第一页
    public String strCommandUrl="";//访问地址
    //数据类型
    public String strShuxing;


    private ArrayList<HashMap<String, Object>> datalist;
    /**
     * Rows of the latest response, reset on every message so a failed response counts as 0.
     */
    private ArrayList<HashMap<String, Object>> tmpdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.list_body_two);//引用R.layout.list_body_two布局


        listView=(PullToRefreshListView)findViewById(R.id.listcontent);
        datalist = new ArrayList<HashMap<String, Object>>();
        flaAdapter = new List_item_diaocha(this, datalist);
        // The first request is sent before the adapter and listeners are set up, with isRefresh
        // false, so its rows are appended.
        sendFarmNewsList();
        prepareListView();

        super.SetAppTitle("问调解");
        super.PrepareComponents();
    }

    //加载视图显示变量的内容
    private void prepareListView() {
        listView.setAdapter(flaAdapter);

        listView.setOnGetNextPage(new OnGetNextPage() {
            @Override
            public boolean OnGetNextPage(int currentPage, int nextPage, int itemsPerPage, int totalCount) {
                isRefresh=false;
                // Paging keeps the current rows and only advances the page string.
                strCurrentPage=String.valueOf(nextPage);
                sendFarmNewsList();
                return false;
            }
        });

        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                strCurrentPage="1";
                // isRefresh makes the handler clear datalist before it adds page one.
                isRefresh=true;
                sendFarmNewsList();
            }
        });

        //列表点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {

                // Positions 1..size map to datalist index pos-1, e.g. position 2 reads
                // datalist.get(1). Position 0 and any position past the last row do nothing.
                for (int x = 1, size = datalist.size(); x <= size; x++) {
                    if(pos==x){
                        final HashMap<String, Object> hash = datalist.get(x - 1);
                        // A missing type becomes the string "null" here instead of failing; the
                        // containsKey check below catches it.
                        String ifFile = hash.get("type")+"", id2 = (String) hash.get("id");
                        String titletext = (String) hash.get("title");
                        //点击后判断type换跳转的页面
                        if(hash.containsKey("type")){
                            //下级是菜单
                            if(ifFile.equals("0")){
                                Intent myIntent = new Intent(List_wentiaojie_Activity.this,List_Omnipotent_Activity.class);
                                myIntent.putExtra("commandstr", "get_catalog_word_list");
                                myIntent.putExtra("catalogid", id2);
                                myIntent.putExtra("title", titletext);
                                //点击时传值过去
                                ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
                                RevFieldNameArrList.add("id");
                                RevFieldNameArrList.add("title");
                                RevFieldNameArrList.add("type");
                                myIntent.putExtra("revdatakeys", RevFieldNameArrList);
                                startActivity(myIntent);
                            }else{
                                //下级是文档
                                String url=Const.urlhead_read+"?id="+id2;
                                Tools.openUrl(List_wentiaojie_Activity.this, url);
                            }
                        }else{
                            Toast.makeText(getApplicationContext(), "未知类型，请返回上一步重新获取内容",Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
    }

    //发送请求列表的方法，获取列表列舒
    private void sendFarmNewsList() {
        ArrayList<String> RevFieldNameArrList=new ArrayList<String>();
        RevFieldNameArrList.add("id");
        RevFieldNameArrList.add("title");
        RevFieldNameArrList.add("type");

        GetGeneralListData_liaojie.optString = "get_catalog_word_list";//方法
        // catalogid is static and shared with List_bangongzheng_Acitcity, which sets "2", so it is
        // reassigned here before every request.
        GetGeneralListData_liaojie.catalogid = String.valueOf(3);
        GetGeneralListData_liaojie fgnl = new GetGeneralListData_liaojie();
        //调用接口
        fgnl.currentPage = strCurrentPage;
        fgnl.dataHandler=getlistHandler;//获取列表后更新数据
        fgnl.RevFieldNameArrList=RevFieldNameArrList;
        fgnl.RunDataAsync();//开启多线程


    }

    //获取列表后更新数据
    private Handler getlistHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            tmpdata = new ArrayList<HashMap<String, Object>>();
            //arg1为0表示数据获取成功
            if(msg.arg1==0){
                if (isRefresh) {
                    datalist.clear();
                }
                tmpdata=(ArrayList<HashMap<String, Object>>) msg.obj;
                datalist.addAll(tmpdata);
            }else{
                Tools.ShowToast(List_wentiaojie_Activity.this, "数据获取不成功，请确认网络是否已经连接");
            }
            // Tells the list view how many rows arrived, 0 on failure, then redraws the rows from
            // datalist.
            listView.dataComplate(tmpdata.size(), 0);
            flaAdapter.notifyDataSetChanged();

        }
    };

}
