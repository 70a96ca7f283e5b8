/*
 * Lists organisation records of the table named by the launching Intent in a pull-to-refresh list,
 * with fixed entries chosen by tablename placed ahead of the server rows. onCreate reads the
 * extras, starts the area list request, builds the fixed entries with liaojiestaticList and then
 * requests the first page with sendFarmNewsList. Area labels, the area popup and the category
 * popup all set areaid or remark, reset the page to "1", set isRefresh and request again;
 * getlistHandler then rebuilds datalist. A row click subtracts one for the list header and maps
 * that index either to a fixed entry's target or to the map screen for that record.
 */
package com.renvora.zssf.liaojiesifaju;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.util.ResourceUtils;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.Web_public_Activity;
import com.renvora.zssf.activity.Web_public_Activity_notop;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.zhaolvshi_map.MapActivity_falvfuwu;

import java.util.ArrayList;
import java.util.HashMap;

public class List_lvshishiwusuo_Activity extends AbstractCwdtActivity {
    //要显示的信息列表组建
    private PullToRefreshListView listView;
    //要显示的数据集合
    private ArrayList<HashMap<String, String>> datalist;
    //适配器
    private List_Two_lvshishiwusuo_Adapter flaAdapter;
    /**
     * Page to request, kept as a string. It is reset to "1" by every filter change and by
     * pull-to-refresh, and set to the next page number when the list asks for more.
     */
    private String strCurrentPage = "1";
    //接口的唯一识别标识
    public String strCommandUrl = "";
    public String strstyle = "";
    public String strtitle = "";
    public String tablename = "";
    public String suoshulvshi = "";
    public String contentid = "";
    public String zaixianshenqing = "";
    public String catalogid = "";

    /**
     * Tells getlistHandler whether the next response replaces datalist (true) or is appended to it
     * (false).
     */
    private boolean isRefresh;
    /**
     * Area filter sent with each list request; "" means no area filter. Being static, it is shared
     * by every instance of this screen, which is why onDestroy clears it.
     */
    public static String areaid = "";
    private ArrayList<TextView> areaview;
    /**
     * Area choices used by the area labels and the area popup; index 0 is always the added entry
     * with an empty id.
     */
    private ArrayList<singlegetAreadate> arealist;
    /**
     * The one popup currently shown by either filter; each show method dismisses it before
     * building a new one.
     */
    private PopupWindow popupWindow;
    private View view;
    private ListView lv_group;
    private ArrayList<String> groups;
    private GroupAdapter_fenlei groupAdapter;
    private ArrayList<String> RevFieldNameArrList;

    /**
     * Set once the fixed entries have been put into datalist, so that later pages are appended
     * without repeating them.
     */
    private boolean isHasJianjie;
    /**
     * Fixed entries built by liaojiestaticList; their order must match the position checks in the
     * row click listener.
     */
    private ArrayList<HashMap<String, String>> jianjie;

    private int id_int;
    public String fenquxian = "";
    private ArrayList<singlegetAreadate> fenleilist;
    /**
     * Category filter sent with each request; "" means no category. Area and category selections
     * each clear the other, so only one filter applies at a time.
     */
    public String remark = "";
    private ArrayList<HashMap<String, String>> zhuanjia;


    @SuppressLint("HandlerLeak")
    private Handler dataReceiveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // A fresh list is built with a leading entry whose id is "", so choosing
                        // position 0 sends no area filter.
                        arealist = new ArrayList<singlegetAreadate>();
                        ArrayList<singlegetAreadate> tmpdataArrayList = (ArrayList<singlegetAreadate>) msg.obj;
                        singlegetAreadate all = new singlegetAreadate();
                        all.name = "全部";
                        all.id = "";
                        arealist.add(all);
                        arealist.addAll(tmpdataArrayList);
                        Arealayout();
                    } catch (Exception e) {
                        Toast.makeText(List_lvshishiwusuo_Activity.this, "数据获取出错！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    // 数据接收
    private Handler getlistHandler = new Handler() {
        // 请求到数据后的处理方法
        public void handleMessage(Message msg) {
            // Stays empty on failure, so the row count reported to the list below is 0 in that
            // case.
            ArrayList<HashMap<String, String>> tmpdata = new ArrayList<HashMap<String, String>>();
            // arg1 of 0 marks a successful request; any other value only shows the network toast.
            if (msg.arg1 == 0) {
                // A refresh drops old rows and cached views, then puts the fixed entries back
                // first, except for SF_LawyerUnit, which has none.
                if (isRefresh) {
                    datalist.clear();
                    flaAdapter.clearCacheViews();
                    isHasJianjie = true;

                    if (!tablename.equals("SF_LawyerUnit")) {
                        datalist.addAll(jianjie);//静态展示建直接添加到数据中
                    }
                }
                // Covers the very first response, when isRefresh is still false but the fixed
                // entries have not been added yet.
                if (!isHasJianjie) {
                    isHasJianjie = true;

                    if (!tablename.equals("SF_LawyerUnit")) {
                        datalist.addAll(jianjie);//静态展示建直接添加到数据中
                    }
                }

                // Example: for SF_Sifaju the first response with n records gives datalist 4 fixed
                // entries followed by the n records.
                tmpdata = (ArrayList<HashMap<String, String>>) msg.obj;
                datalist.addAll(tmpdata);
            } else {
                Tools.ShowToast(List_lvshishiwusuo_Activity.this, "数据获取不成功，请确认网络是否已经连接");
            }
            //刷新列表数据
            listView.dataComplate(tmpdata.size(), 0);
            // dataComplate is given the count of rows just received, so the list can decide on
            // paging; the adapter then redraws from datalist.
            flaAdapter.notifyDataSetChanged();
        }
    };


    @Override
    public void onCreate(Bundle bun) {
        super.onCreate(bun);
        setContentView(R.layout.list_body_two);

        PrepareComponents();
        btn_TopRightButton.setVisibility(View.GONE);

        groups = new ArrayList<String>();
        areaview = new ArrayList<TextView>();
        // Started before the extras are read; the area request does not depend on them and uses
        // page "1".
        getArealistData();

        // Exceptions from missing extras are swallowed; fields not reached keep their earlier
        // values.
        try {
            Intent mySubIntent = getIntent();
            catalogid = (String) mySubIntent.getExtras().get("catalogid");
            fenquxian = (String) mySubIntent.getExtras().get("fenquxian");
            strCommandUrl = (String) mySubIntent.getExtras().get("commandstr");
            strstyle = (String) mySubIntent.getExtras().get("style");
            strtitle = (String) mySubIntent.getExtras().get("title");
            tablename = (String) mySubIntent.getExtras().get("tablename");
            suoshulvshi = (String) mySubIntent.getExtras().get("suoshulvshi");
            contentid = (String) mySubIntent.getExtras().get("contentid");
            zaixianshenqing = (String) mySubIntent.getExtras().get("zaixianshenqing");
            RevFieldNameArrList = (ArrayList<String>)mySubIntent.getExtras().get("revdatakeys");
        } catch (Exception e) {

        }
        LinearLayout lay_search_type = (LinearLayout) findViewById(R.id.lay_search_type);
        LinearLayout fenquxianshi = (LinearLayout) findViewById(R.id.fenquxianshi);

        RelativeLayout quyufenlei = (RelativeLayout) findViewById(R.id.quyufenlei);
        RelativeLayout yewufanwei = (RelativeLayout) findViewById(R.id.yewufanwei);
        //仅 SF_Sifasuo 显示业务范围筛选
        if (tablename.equals("SF_Sifasuo")) {
            yewufanwei.setVisibility(View.VISIBLE);
        }

        // The area popup is passed "quyu", which selects both its ListView id and the area adapter
        // in showWindow.
        quyufenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow(v, "quyu");
            }
        });
        yewufanwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //业务范围
                showWindow_fenlei(v);
            }
        });

        ImageView zhaolvshi_sousuo = (ImageView) findViewById(R.id.sousuo);
        zhaolvshi_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen gets a fixed command and its own field list, plus the table
                // and options of this screen.
                Intent myIntent = new Intent(getApplicationContext(), sousuo_Activity_falvfuwu.class);
                myIntent.putExtra("commandstr", "search_all_organization_list");
                myIntent.putExtra("title", strtitle);
                myIntent.putExtra("tablename", tablename);
                myIntent.putExtra("suoshulvshi", suoshulvshi);
                myIntent.putExtra("zaixianshenqing", zaixianshenqing);
                ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
                RevFieldNameArrList.add("id");
                RevFieldNameArrList.add("name");
                RevFieldNameArrList.add("phone");
                RevFieldNameArrList.add("address");
                RevFieldNameArrList.add("remark");
                RevFieldNameArrList.add("ct");
                RevFieldNameArrList.add("lng");
                RevFieldNameArrList.add("lat");
                RevFieldNameArrList.add("person");
                myIntent.putExtra("revdatakeys", RevFieldNameArrList);

                startActivity(myIntent);
            }
        });

        // A missing extra is treated like any value other than "YES".
        if (fenquxian == null) {
            fenquxian = "";
        }
        // "YES" shows the fenquxianshi layout instead of the search bar.
        if (fenquxian.equals("YES")) {
            lay_search_type.setVisibility(View.GONE);
            fenquxianshi.setVisibility(View.VISIBLE);
        } else {
            lay_search_type.setVisibility(View.VISIBLE);
            fenquxianshi.setVisibility(View.GONE);
        }


        listView = (PullToRefreshListView) findViewById(R.id.listcontent);
        //数据集合与适配器初始化
        datalist = new ArrayList<HashMap<String, String>>();
        // The adapter holds the same list that getlistHandler fills, so notifyDataSetChanged shows
        // the changes directly.
        flaAdapter = new List_Two_lvshishiwusuo_Adapter(this, datalist);
        // Must run after tablename has been read from the Intent, because the fixed entries depend
        // on it, and before the first response arrives.
        liaojiestaticList(null);     //默认静态展示栏目加入集合
        sendFarmNewsList();        //请求数据
        prepareListView();        //装配列表控件

        //页面标题
        super.SetAppTitle(strtitle);
        //组件实例化
        super.PrepareComponents();
    }

    @Override
    protected void onDestroy() {
        // Clears the static area filter so a later instance of this screen starts without one.
        areaid = "";
        super.onDestroy();
    }

    /**
     * Shows the category popup under the clicked view; choosing an entry sets remark and reloads
     * page 1.
     */
    private void showWindow_fenlei(View parent) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.group_list_fenlei, null);

        lv_group = (ListView) view.findViewById(R.id.fenlei);

        lv_group.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.shape_zhaolvshi_fenlei));

        fenleilist = new ArrayList<singlegetAreadate>();
        ArrayList<singlegetAreadate> leixing = new ArrayList<singlegetAreadate>();
        // Position 0 stands for no category; every other label is sent as remark.
        String[] ctype = new String[]{"全部", "法医精神病鉴定", "法医毒物鉴定", "医疗损害鉴定", "法医病理鉴定", "法医物证鉴定", "法医临床鉴定", "文书鉴定", "痕迹鉴定",
                "交通司法鉴定", "声像资料鉴定", "电子数据司法鉴定", "会计司法鉴定", "建筑工程司法鉴定", "知识产权司法鉴定", "产品质量司法鉴定"};
        for (int i = 0; i < ctype.length; i++) {
            singlegetAreadate leixing_single = new singlegetAreadate();
            leixing_single.name = ctype[i];
            leixing.add(leixing_single);
        }

        fenleilist.addAll(leixing);
        groupAdapter = new GroupAdapter_fenlei(this, fenleilist);


        lv_group.setAdapter(groupAdapter);
        // The popup spans the full display width and is as tall as its content.
        popupWindow = new PopupWindow(view,
                getWindowManager().getDefaultDisplay().getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 控制键盘是否可以获得焦点
        popupWindow.setFocusable(true);
        // 设置popupwindow外部可点击
        popupWindow.setOutsideTouchable(true);
        // An empty background drawable is set together with setOutsideTouchable so that a touch
        // outside the popup closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int xpos = windowManager.getDefaultDisplay().getWidth() / 2
                - popupWindow.getWidth() / 2;
        // Anchored directly below the clicked filter bar, with no offset.
        popupWindow.showAsDropDown(parent, 0, 0);

        // 监听popuwindow内部组件的事件
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                try {
                    // Choosing a category drops any area filter.
                    areaid = "";
                    remark = "";
                    if (position !=0){
                        remark = fenleilist.get(position).name;
                    }

                    // A new filter always starts again at page 1 and replaces the current rows.
                    strCurrentPage = "1";
                    isRefresh = true;
                    sendFarmNewsList();
                } catch (Exception ex) {
                }

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

    }


    //地区的弹窗
    private void showWindow(View parent, final String fenqu) {

        // Shows the popup for the filter named by fenqu. The name also finds the popup's ListView
        // by resource id name, and only "quyu" has an adapter set up here.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.group_list, null);

        // Resolves the ListView id from the string fenqu at run time instead of an R.id constant.
        lv_group = (ListView) view.findViewById(ResourceUtils.getId(this, fenqu));

        lv_group.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.shape_zhaolvshi_fenlei));
        // For any other fenqu the adapter from the previous popup is reused.
        if (fenqu.equals("quyu")) {
            groupAdapter = new GroupAdapter_fenlei(this, arealist);
        }

        lv_group.setAdapter(groupAdapter);
        popupWindow = new PopupWindow(view,
                getWindowManager().getDefaultDisplay().getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 控制键盘是否可以获得焦点
        popupWindow.setFocusable(true);
        // 设置popupwindow外部可点击
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int xpos = windowManager.getDefaultDisplay().getWidth() / 2
                - popupWindow.getWidth() / 2;
        popupWindow.showAsDropDown(parent, 0, 0);


        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                try {
                    areaid = "";
                    remark = "";
                    // Position 0 is the added entry with an empty id, so areaid stays "" for it.
                    if (fenqu.equals("quyu")) {
                        if (position != 0) {
                            areaid = arealist.get(position).id;
                        }
                    }

                    strCurrentPage = "1";
                    isRefresh = true;
                    sendFarmNewsList();
                } catch (Exception ex) {
                }

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

    }


    /**
     * Attaches the adapter and wires paging, pull-to-refresh and row clicks, all of which call
     * sendFarmNewsList.
     */
    private void prepareListView() {

        //关联适配器
        listView.setAdapter(flaAdapter);

        // Asking for more keeps the current rows (isRefresh false) and requests nextPage.
        listView.setOnGetNextPage(new OnGetNextPage() {
            public boolean OnGetNextPage(int currentPage, int nextPage, int itemsPerPage, int totalCount) {
                isRefresh = false;

                strCurrentPage = String.valueOf(nextPage);
                sendFarmNewsList();
                return false;
            }
        });

        // Pull-to-refresh reloads page 1 and replaces the rows, keeping the current areaid and
        // remark.
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                strCurrentPage = "1";
                isRefresh = true;
                //数据运行
                sendFarmNewsList();
            }
        });
        //此处需要对不同的页面进行不同的处理
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Indexes 0 to 3 are the fixed SF_Sifaju entries in the order liaojiestaticList
                // adds them: the first entry, then itemmap4, itemmap6 and itemmap5. Each opens its
                // own page.
                if (tablename.equals("SF_Sifaju")) {
                    if (arg2 - 1 == 0) {//头部为0
                        Intent intent = new Intent(getApplicationContext(), Web_public_Activity.class);
                        String url = Const.urlhead_read + "?id=116";
                        intent.putExtra("URL", url);
                        intent.putExtra("TITLE", "职能介绍");
                        startActivity(intent);
                        return;
                    } else if (arg2 - 1 == 1) {
                        Intent intent = new Intent(getApplicationContext(), Web_public_Activity.class);
                        String url = Const.urlhead_read + "?id=115";
                        intent.putExtra("URL", url);
                        intent.putExtra("TITLE", "内设机构");
                        startActivity(intent);
                        return;
                    } else if (arg2 - 1 == 2) {//工作动态
                        Intent intent = new Intent(getApplicationContext(), List_liaojie_Acitcity.class);
                        intent.putExtra("catalogid", "123");
                        intent.putExtra("title", "工作动态");
                        startActivity(intent);
                        return;
                    } else if (arg2 - 1 == 3) {
                        Intent intent = new Intent(getApplicationContext(), Web_public_Activity.class);
                        String url = Const.urlhead_read + "?id=114";
                        intent.putExtra("URL", url);
                        intent.putExtra("TITLE", "投诉电话");
                        startActivity(intent);
                        return;
                    }
                }

                // For SF_ServiceCenter index 1 is the expert entry and index 2 the online
                // application entry; index 0 falls through to the guide branch further down.
                if (tablename.equals("SF_ServiceCenter")) {

                    if (arg2 - 1 == 1) {
                        falvyuanzhuzhuanjia();
                        return;
                    } else if (arg2 - 1 == 2) {
                        Intent intent = new Intent(getApplicationContext(), Web_public_Activity_notop.class);
                        intent.putExtra("URL", "http://203.0.113.10:8080/channels/ch00157/");
                        intent.putExtra("TITLE", "在线申请");
                        startActivity(intent);
                        return;
                    }

                }
                // For SF_ServiceHall the first entry opens a web page built from catalogid.
                if (tablename.equals("SF_ServiceHall") && arg2 - 1 == 0) {//头部为0
                    Intent intent = new Intent(getApplicationContext(), Web_public_Activity.class);
                    String url = Const.urlhead_read + "?id=" + catalogid;
                    intent.putExtra("URL", url);
                    intent.putExtra("TITLE", "公共法律服务中心职能");
                    startActivity(intent);
                    return;
                } else if (tablename.equals("SF_BaseSifasuo") && arg2 - 1 == 0) {//头部为0
                    Intent intent = new Intent(getApplicationContext(), List_liaojie_Acitcity.class);
                    intent.putExtra("catalogid", catalogid);
                    intent.putExtra("title", "职能介绍");
                    startActivity(intent);
                    return;
                } else {
                    // SF_LawyerUnit has no fixed entries, so position 1 is datalist index 0, the
                    // first server record, opened on the map screen.
                    if (tablename.equals("SF_LawyerUnit") && arg2 - 1 == 0) {//头部为0
                        for (int x = 1; x <= datalist.size(); x++) {

                            if (arg2 == x) {
                                HashMap<String, String> hash = datalist.get(x - 1);
                                Intent intent = new Intent(List_lvshishiwusuo_Activity.this, MapActivity_falvfuwu.class);
                                intent.putExtra("title", strtitle);
                                intent.putExtra("id", hash.get("id"));
                                intent.putExtra("person", hash.get("person"));
                                intent.putExtra("phone", hash.get("phone"));
                                intent.putExtra("remark", hash.get("remark"));
                                intent.putExtra("address", hash.get("address"));
                                intent.putExtra("name", hash.get("name"));
                                intent.putExtra("lng", hash.get("lng"));
                                intent.putExtra("lat", hash.get("lat"));
                                intent.putExtra("suoshulvshi", suoshulvshi);
                                intent.putExtra("zaixianshenqing", zaixianshenqing);
                                startActivity(intent);
                                return;
                            }
                        }

                    }
                    tablename.equals("SF_Sifasuo");
                    tablename.equals("SF_Gongzhengchu");
                    // Index 0 is the first fixed entry, which opens the guide list for catalogid.
                    if (arg2 - 1 == 0) {//头部为0
                        Intent intent = new Intent(getApplicationContext(), List_liaojie_Acitcity.class);
                        intent.putExtra("catalogid", catalogid);
                        intent.putExtra("title", "办事指南");
                        startActivity(intent);

                    } else {
                        // The loop matches x with arg2, so it reads datalist index arg2 - 1.
                        // Example: with 4 fixed entries, arg2 = 5 gives index 4, the first server
                        // record. A position past the end of datalist matches nothing and opens
                        // nothing.
                        for (int x = 1; x <= datalist.size(); x++) {

                            if (arg2 == x) {
                                HashMap<String, String> hash = datalist.get(x - 1);
                                Intent intent = new Intent(List_lvshishiwusuo_Activity.this, MapActivity_falvfuwu.class);
                                intent.putExtra("title", strtitle);
                                intent.putExtra("id", hash.get("id"));
                                intent.putExtra("person", hash.get("person"));
                                intent.putExtra("phone", hash.get("phone"));
                                intent.putExtra("remark", hash.get("remark"));
                                intent.putExtra("address", hash.get("address"));
                                intent.putExtra("name", hash.get("name"));
                                intent.putExtra("lng", hash.get("lng"));
                                intent.putExtra("lat", hash.get("lat"));
                                intent.putExtra("suoshulvshi", suoshulvshi);
                                intent.putExtra("zaixianshenqing", zaixianshenqing);
                                startActivity(intent);
                            }
                        }

                    }
                }
            }
        });
    }


    /**
     * Opens the lawyer list with isprofessor "1" and the field keys that list screen asks the
     * server for.
     */
    private void falvyuanzhuzhuanjia() {

        Intent myIntent = new Intent(getApplicationContext(), List_zhaolvshi_Activity.class);
        myIntent.putExtra("commandstr", "get_lawyer_list");
        myIntent.putExtra("style", "1");
        myIntent.putExtra("title", "法律援助专家");
        myIntent.putExtra("isprofessor", "1");
        ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
        RevFieldNameArrList.add("name");
        RevFieldNameArrList.add("phone");
        RevFieldNameArrList.add("number");
        RevFieldNameArrList.add("special");
        RevFieldNameArrList.add("unitname");
        RevFieldNameArrList.add("type");
        RevFieldNameArrList.add("photo");
        RevFieldNameArrList.add("remark");
        RevFieldNameArrList.add("sex");
        RevFieldNameArrList.add("isfree");
        RevFieldNameArrList.add("isPhone");
        RevFieldNameArrList.add("isPre");
        RevFieldNameArrList.add("id");
        RevFieldNameArrList.add("haopingPer");
        RevFieldNameArrList.add("bookinglimit");

        myIntent.putExtra("revdatakeys", RevFieldNameArrList);

        startActivity(myIntent);


    }


    /**
     * Puts each area on one of the prebuilt TextViews in the layout and makes it visible. Clicking
     * a label highlights it and reloads page 1 for that area. Any exception stops the loop and is
     * only logged.
     */
    protected void Arealayout() {
        try {
            for (int i = 0; i < arealist.size(); i++) {
                // Views are looked up by name: i = 0 uses "t1", which shows the added entry with
                // the empty id. The layout needs at least as many such views as there are areas.
                final int r = ResourceUtils.getId(this, "t" + (i + 1));
                TextView t = (TextView) findViewById(r);
                singlegetAreadate areadate = arealist.get(i);
                final String allarea = areadate.name;
                t.setText(allarea);
                t.setTag(arealist.get(i));
                t.setVisibility(View.VISIBLE);
                t.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        areaid = "";
                        remark = "";
                        singlegetAreadate areadate = (singlegetAreadate) arg0.getTag();
                        // All labels are set back to grey before the clicked one is highlighted,
                        // so only one label shows as selected.
                        changecolor();
                        final TextView t = (TextView) arg0;
                        t.setTextColor(Color.parseColor("#56abe4"));
                        // Taken from the tag, which holds the area object set when the label was
                        // built.
                        areaid = areadate.id;
                        strCurrentPage = "1";
                        isRefresh = true;
                        //数据运行
                        sendFarmNewsList();
                    }
                });
                areaview.add(t);
            }
        } catch (Exception e) {
            Log.d(LogTag, "" + e);
        }
    }

    private void setOnClickListener(
            android.view.View.OnClickListener onClickListener) {

    }

    /**
     * Starts the area request; the result goes to dataReceiveHandler, which fills arealist and
     * calls Arealayout.
     */
    protected void getArealistData() {
        getArealistitem gzcsd = new getArealistitem();
        gzcsd.currentPage = strCurrentPage;
        gzcsd.dataHandler = dataReceiveHandler;
        gzcsd.RunDataAsync();
    }

    /**
     * Uses areaview, which Arealayout fills; before that it changes nothing.
     */
    protected void changecolor() {
        for (final TextView areaview_ssd : areaview) {
            areaview_ssd.setTextColor(Color.parseColor("#666666"));
        }
    }


    /**
     * Rebuilds jianjie from tablename. Every table gets one first entry, whose label depends on
     * the table. SF_ServiceCenter adds two more entries and SF_Sifaju three, and the row click
     * listener relies on this order.
     */
    private void liaojiestaticList(String strContent) {
        //静态展示栏目数据
        jianjie = new ArrayList<HashMap<String, String>>();


        HashMap<String, String> itemmap = new HashMap<String, String>();

        // The first entry's label depends on the table; tables not named here get the guide label.
        if (tablename.equals("SF_ServiceHall")) {
            itemmap.put("name", "公共法律服务中心职能"); //栏目分类
        } else if (tablename.equals("SF_Sifaju") || tablename.equals("SF_BaseSifasuo")) {
            itemmap.put("name", "职能介绍");
        } else {
            itemmap.put("name", "办事指南"); //栏目分类
        }
        itemmap.put("type", "1");


        //把静态数据添加到List
        jianjie.add(itemmap);


        final HashMap<String, String> itemmap2 = new HashMap<String, String>();

        itemmap2.put("name", "法律援助专家"); //栏目分类

        itemmap2.put("type", "1");


        final HashMap<String, String> itemmap3 = new HashMap<String, String>();

        itemmap3.put("name", "在线申请"); //栏目分类

        itemmap3.put("type", "1");
        //把静态数据添加到List
        if (tablename.equals("SF_ServiceCenter")) {
            jianjie.add(itemmap2);
            jianjie.add(itemmap3);
        }

        final HashMap<String, String> itemmap4 = new HashMap<String, String>();

        itemmap4.put("name", "内设机构"); //栏目分类

        itemmap4.put("type", "1");

        final HashMap<String, String> itemmap6 = new HashMap<String, String>();

        itemmap6.put("name", "工作动态"); //栏目分类

        itemmap6.put("type", "1");

        final HashMap<String, String> itemmap5 = new HashMap<String, String>();

        itemmap5.put("name", "投诉电话"); //栏目分类

        itemmap5.put("type", "1");
        //把静态数据添加到List
        if (tablename.equals("SF_Sifaju")) {
            jianjie.add(itemmap4);
            jianjie.add(itemmap6);
            jianjie.add(itemmap5);
        }
    }


    /**
     * 发送列表数据的网络请求
     */
    private void sendFarmNewsList() {
        // The filter and table settings are static fields of the request class, so they are
        // written before each request and whatever is written last applies to it.
        GetGeneralListData_liaojie.optString = strCommandUrl;
        GetGeneralListData_liaojie.style = strstyle;
        GetGeneralListData_liaojie.areaid = areaid;
        GetGeneralListData_liaojie.tablename = tablename;
        GetGeneralListData_liaojie.remark = remark;

        // Page, result handler and field keys belong to this request only; RunDataAsync delivers
        // the result to getlistHandler.
        GetGeneralListData_liaojie fgnl = new GetGeneralListData_liaojie();
        fgnl.currentPage = strCurrentPage;
        fgnl.dataHandler = getlistHandler;
        fgnl.RevFieldNameArrList = RevFieldNameArrList;
        fgnl.RunDataAsync();
    }


}
