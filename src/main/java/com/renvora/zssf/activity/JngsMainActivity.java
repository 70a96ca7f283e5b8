/*
 * Runs the app's home screen: a grid of module tiles, a picture carousel and a text line that
 * cycles through unread local notices. onCreate starts several background requests (chat groups
 * for push tags, local notices, the menu of apps, the carousel list, a contact refresh). Their
 * results come back through Handlers created on the main thread, and the notice result also passes
 * through a broadcast; these rebuild the lists the views read from. Two single-thread schedulers
 * are created in onStart and shut down in onStop, and they post timed ticks that advance the
 * carousel and the notice line. Login and logout broadcasts update the greeting, start push
 * delivery and reload the tiles.
 */
package com.renvora.zssf.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.bigcompany.JuBaoActivity;
import com.renvora.plat.data.GlobalData;
import com.renvora.zssf.dataopt.fm_single_rollingpic;
import com.renvora.zssf.dataopt.fm_get_rollingpic_list;
import com.renvora.plat.dataopt.single_app_info;
import com.renvora.plat.service.NetWorkDataService;
import com.renvora.plat.service.YxSocketService;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.adapter.RollingPicsAdapter;
import com.renvora.zssf.adapter.appListAdapter;
import com.renvora.zssf.airclassroom.TeachTypeListActivity;
import com.renvora.zssf.data.BaseDao;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.dataopt.get_valid_apps;
import com.renvora.zssf.innerdoc.JngsInnerAccountBindActivity;
import com.renvora.zssf.innerdoc.JngsInnerDocListActivity;
import com.renvora.zssf.lianzheng.PolicyTypeMainActivity;
import com.renvora.zssf.manyidudiaocha.MydDcActivity;
import com.renvora.zssf.tongzhi.LocalNotifyDao;
import com.renvora.zssf.tongzhi.LocalNotifyListActivity;
import com.renvora.zssf.tongzhi.ReadContentActivity;
import com.renvora.zssf.tongzhi.sgyGetLocalNotifys;
import com.renvora.zssf.tongzhi.singleLocalNotifyInfo;
import com.renvora.zssf.util.HygsgshApplication;
import com.renvora.zssf.yuyuepaidui.halllistActivity;
import com.renvora.zssf.zhengcesudi.Zhengcelistactivity;
import com.renvora.zssf.zixundianhua.Phone_main_activity;
import com.renvora.zssf.zixunhudong.Zixun_main_activity;
import com.renvora.zssf.zixunhudong.get_chatgroup_Items;
import com.renvora.zssf.zixunhudong.singlebaiduyuntuisonglistItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dravadex.huanxin.chats.HuanXinMainActivity;
import dravadex.huanxin.chats.quanltongxunluMainActivity;

public class JngsMainActivity extends AbstractCwdtActivity {

    private EditText edt_keyword;
    private GridView mygridview;
    /**
     * Backing data for the tile grid, in display order. It is filled either by the defaults in
     * LoadIcons or by the server list in appsDataHandler, and LoadIcons always appends one last
     * tile for login or user info.
     */
    private ArrayList<single_app_info> app_infos;
    private appListAdapter myMainIconAdapter;
    // 新闻滚动
    private ViewPager viewPager; // android-support-v4中的滑动组件
    /**
     * Four page indicators taken from the layout; index n is highlighted when carousel page n is
     * selected.
     */
    private List<View> dots; // 图片标题正文的那些点
    // 轮播条中的view
    private ArrayList<View> RollingPicViewList;
    // 适配器
    private RollingPicsAdapter rollingAdapter;
    // 轮播图片用
    // 这里首先从本地加载写死图片滚动 然后从服务器获取到图标地址后刷新图片
    private LinearLayout lay_dots;
    /**
     * Recreated in every onStart and shut down in onStop, so each visible period has exactly one
     * carousel timer.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private List<Map<String, Object>> listData;
    /**
     * Index of the carousel page shown. The timer handler advances it and onPageSelected
     * overwrites it, so a manual swipe sets where the next automatic step starts.
     */
    private int iCurrentRoll = 0;
    private TextView tv_local_notify;
    /**
     * Newest notices as loaded from the local database by refreshLocalNotify, or the list
     * delivered in the notice broadcast, whichever ran last.
     */
    private ArrayList<singleLocalNotifyInfo> localNotifyInfos = new ArrayList<>();
    /**
     * Index of the notice on screen. LocalNotifyChangeTask advances it before posting, so the
     * first notice shown after a tick is index 1 when there are two or more.
     */
    private int iCurrentNotify = 0;
    private int iActivityStat = 0;

    // 专门用作刷新轮播图的数据源
    private ArrayList<fm_single_rollingpic> picInfos;
    // ================本地通知====================================
    public static final int WHAT_GET_LOCAL_NOTIFY = 15;
    /**
     * Passed to sgyGetLocalNotifys as its dataHandler while RunData runs synchronously on a worker
     * thread. It handles nothing, so the result is read from retRows instead of from a message.
     */
    private Handler getLocalNotifyhandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Runs on the main thread and turns the worker result from getLocalNotifys into the
     * BROADCAST_GET_LOCAL_NOTIFY broadcast that getLocalNotifyReceiver handles.
     */
    Handler serviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle extBundle = new Bundle();
            JngsMainActivity.this.closeProgressDialog();
            switch (msg.what) {
                // arg1 is 0 on success, and only then is the row list put in the bundle. On
                // failure the broadcast still goes out, with an empty bundle.
                case WHAT_GET_LOCAL_NOTIFY:
                    if (msg.arg1 == 0) {
                        extBundle.putSerializable(
                                EXTDTA_SERIALIZABLE,
                                (Serializable) msg.obj);
                        Log.d(LogTag, "获取局内通知数据项成功");
                    } else {
                        Log.d(LogTag, "获取局内通知数据项失败");
                    }
                    Tools.SendBroadCast(JngsMainActivity.this, BROADCAST_GET_LOCAL_NOTIFY,
                            extBundle);
                    break;
                default:
            }
        }
    };
    public static final String BROADCAST_GET_LOCAL_NOTIFY = "BROADCAST_GET_LOCAL_NOTIFY";
    public static final String EXTDTA_SERIALIZABLE = "EXTDTA_SERIALIZABLE";
    // =====================================百度推送================================================
    @SuppressLint("HandlerLeak")
    private Handler databaiduyuntuisongHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any failure, including a null or non-list msg.obj, ends in the toast below, and the
            // tags are left unchanged.
            try {
                ArrayList<singlebaiduyuntuisonglistItem> tmpArrayList = (ArrayList<singlebaiduyuntuisonglistItem>) msg.obj;
                // Each dialogId is added to the listened channel list only if it is absent, so
                // repeated fetches don't duplicate tags. strCurrentdialogId ends up holding the
                // last item's id.
                for (int i = 0; i < tmpArrayList.size(); i++) {
                    String dialogID = tmpArrayList.get(i).dialogId;
                    Const.strCurrentdialogId = dialogID;
                    if (!com.renvora.plat.data.Const.BD_Listend_channels.contains(dialogID))
                        com.renvora.plat.data.Const.BD_Listend_channels.add(dialogID);
                }
                // Sends the whole accumulated channel list as push tags, not only the ids from
                // this fetch.
                Tools.setBaiduTags(HygsgshApplication.getInstance_2(), com.renvora.plat.data.Const.BD_Listend_channels);
            } catch (Exception ex) {
                Toast.makeText(JngsMainActivity.this, "获取推送列表出错！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // =====================================百度推送结束=========================================
    /**
     * 本地通知已读广播接收器
     */
    private BroadcastReceiver localNotifyReadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLocalNotify();
        }
    };
    /**
     * Unread subset of localNotifyInfos that the notice line rotates through. It is rebuilt on
     * every notice broadcast, and shrinks when a notice is clicked.
     */
    private ArrayList<singleLocalNotifyInfo> localNotifyInfos_maindialog;
    /**
     * 获取局内通知广播接收器
     */
    private BroadcastReceiver getLocalNotifyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A non-zero status only shows a toast and leaves both notice lists as they were.
                if (bundle.getInt("EXTDTA_GLOBAL_RETURN_STATUS") == 0) {
                    refreshLocalNotify();
                    // This replaces the list refreshLocalNotify just loaded from the database with
                    // the rows carried by the broadcast.
                    localNotifyInfos = (ArrayList<singleLocalNotifyInfo>) bundle
                            .getSerializable(EXTDTA_SERIALIZABLE);
                    localNotifyInfos_maindialog = new ArrayList<singleLocalNotifyInfo>();
                    if (localNotifyInfos != null) {
                        //剔除已读通知
                        for (int i = 0; i < localNotifyInfos.size(); i++) {
                            singleLocalNotifyInfo singledata = localNotifyInfos.get(i);
                            // Only items whose hasread is the string "0" enter the rotation. For
                            // example, rows with hasread "0", "1", "0" give a rotation of two
                            // notices.
                            if (singledata.hasread.equals("0"))
                                localNotifyInfos_maindialog.add(singledata);
                        }
                    }

                } else {
                    Tools.ShowToast(JngsMainActivity.this, "获取局内通知信息失败");
                }
            }
        }
    };
    /**
     * Registered for both the login and logout actions. It ignores the action and tells the two
     * cases apart only by whether the current UserId is "0".
     */
    private BroadcastReceiver bLoginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!com.renvora.plat.data.Const.curUserInfo.UserId.equals("0")) {
                String strUserName = com.renvora.plat.data.Const.curUserInfo.UserName;
                if (strUserName != null && !strUserName.equals("") && tv_local_notify != null) {
                    tv_local_notify.setText("欢迎您:" + strUserName);
                }
                // PUSH_TYPE picks the push channel: 1 starts Baidu push and 0 starts the socket
                // service. Any other value starts neither.
                if (Const.PUSH_TYPE == 1) {
                    Tools.startBaiduPush(context);
                } else if (Const.PUSH_TYPE == 0) {
                    Intent intentSocket = new Intent(JngsMainActivity.this, YxSocketService.class);
                    startService(intentSocket);
                }
            } else {
                if (tv_local_notify != null) {
                    tv_local_notify.setText("");
                }
            }
            // Runs after both login and logout, because the last tile depends on whether a user is
            // signed in.
            getAppsInfo();
        }
    };
    /**
     * Runs on the main thread and receives the index chosen by LocalNotifyChangeTask in arg1.
     */
    private Handler LocalNotifyChangehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setNotifyInfo(msg.arg1);
        }
    };
    private Handler RollingChangehandler = new Handler() {
        // 定义一个Handler，用于处理下载线程与UI间通讯
        public void handleMessage(Message msg) {
            // Steps forward one page and wraps around; with 4 pages, index 3 becomes (3 + 1) % 4 =
            // 0.
            iCurrentRoll = (iCurrentRoll + 1)
                    % RollingPicViewList.size();
            viewPager.setCurrentItem(iCurrentRoll);
        }
    };
    private Handler RollingListGethandler = new Handler() {
        // 定义一个Handler，用于处理下载线程与UI间通讯
        public void handleMessage(Message msg) {
            // Only a successful fetch (arg1 0) replaces picInfos and rebuilds the carousel. A
            // failed fetch keeps the pages already shown.
            if (msg.arg1 == 0) {
                picInfos.clear();
                picInfos.addAll((ArrayList<fm_single_rollingpic>) msg.obj);
                prepareRollingPicsCom();
            }
        }
    };
    private Handler appsDataHandler = new Handler() {
        // 定义一个Handler，用于处理下载线程与UI间通讯
        public void handleMessage(Message msg) {
            // The list is cleared even on failure, so LoadIcons sees it empty and falls back to
            // the built-in tiles. This also keeps the appended login or user tile from being added
            // twice.
            app_infos.clear();
            if (msg.arg1 == 0) {
                app_infos.addAll((ArrayList<single_app_info>) msg.obj);
            }
            LoadIcons();
        }
    };
    // =================幻灯片相关=========================================
    private ScheduledExecutorService localNotifyChangExecutorService;

    @Override
    public void onCreate(Bundle myBundle) {
        super.onCreate(myBundle);
        // Must come before setContentView, because window features can't be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 不要标题栏
        setContentView(R.layout.newnongyemain_activity);
        // Created before prepareRollingPicsCom, which reads its size, and before any result
        // reaches RollingListGethandler.
        picInfos = new ArrayList<fm_single_rollingpic>();
        BaseDao.getDataBase(this);
        tv_local_notify = (TextView) findViewById(R.id.tv_local_notify);
        if (!com.renvora.plat.data.Const.strUserID.equals("0")) {
            String strUserName = com.renvora.plat.data.Const.curUserInfo.UserName;
            if (strUserName != null && !strUserName.equals("")) {
                tv_local_notify.setText("欢迎您:" + strUserName);
            }
        }

        // The replies to these async requests are delivered through main-thread handlers only
        // after onCreate returns. So registering the receivers a few lines later still happens
        // before the notice broadcast can arrive.
        getBaiduyuntuisongData();
        getLocalNotifys();
        regRecveivers();
        // picInfos is still empty here, so this first build shows the local placeholder pages
        // until the server list arrives.
        prepareRollingPicsCom();
        prepareGuiInfos();
        // prepareGuiInfos must run first, since this reads app_infos and notifies the adapter it
        // creates.
        LoadIcons();
        refreshLocalNotify();
        getAppsInfo();
        getRollingPics();
        getTongXunLuFromServer();

    }

    @Override
    protected void onDestroy() {
        // Undoes the three registrations made in regRecveivers during onCreate.
        unRegRecveivers();
        super.onDestroy();
    }

    /**
     * 注册接收器
     */
    private void regRecveivers() {
        // One filter with both actions, so login and logout share bLoginReceiver.
        IntentFilter loginfilter = new IntentFilter();
        loginfilter.addAction("BROADCAST_LOGIN_SUCCESS");
        loginfilter.addAction("BROADCAST_LOGOUT_SUCCESS");
        this.registerReceiver(this.bLoginReceiver, loginfilter);

        IntentFilter glnFilter = new IntentFilter(BROADCAST_GET_LOCAL_NOTIFY);
        registerReceiver(getLocalNotifyReceiver, glnFilter);

        IntentFilter lnrrFilter = new IntentFilter(LocalNotifyListActivity.BROADCAST_LOCALNOTIFY_READED);
        registerReceiver(localNotifyReadedReceiver, lnrrFilter);

    }

    /**
     * 显示本地通知信息
     */
    private void prepareLocalNotifyInfo() {
        // Reloads the stored notices, then asks NetWorkDataService for page "1" of the local
        // notices with the ACTION_GET_LOCAL_NOTIFY action.
        tv_local_notify = (TextView) findViewById(R.id.tv_local_notify);
        refreshLocalNotify();

        // 获取最新的局内通知
        Intent intent = new Intent(this, NetWorkDataService.class);
        intent.setAction("ACTION_GET_LOCAL_NOTIFY");
        intent.putExtra("EXTDTA_PAGE_INFO", "1");
        startService(intent);
    }

    private void unRegRecveivers() {
        // bLoginReceiver is unregistered without a check; the other two are checked for null
        // first.
        unregisterReceiver(bLoginReceiver);

        if (getLocalNotifyReceiver != null) {
            unregisterReceiver(getLocalNotifyReceiver);
        }

        if (localNotifyReadedReceiver != null) {
            unregisterReceiver(localNotifyReadedReceiver);
        }

    }

    /**
     * 初始化应用gui信息视图
     */
    private void prepareGuiInfos() {
        // Creates the list the adapter below is built from, so it must exist before LoadIcons or
        // appsDataHandler touch it.
        app_infos = new ArrayList<single_app_info>();
        mygridview = (GridView) findViewById(R.id.mainicons);
        // Opens the module behind the tapped tile. modelclass holds a fully qualified activity
        // class name, either built in or sent by the server.
        mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                single_app_info saiApp_info = app_infos.get(arg2);
                try {
                    // This one name is launched as a separately installed package instead of a
                    // class in this app. Any failure to launch it shows an install hint.
                    if (saiApp_info.modelclass.equals("dravadex.huanxin.qunliaodemo.HuanXinMainActivity")) {
                        try {
                            Intent myintent = getPackageManager()
                                    .getLaunchIntentForPackage("dravadex.huanxin.qunliaodemo");
                            startActivity(myintent);
                        } catch (Exception ex) {
                            Toast.makeText(JngsMainActivity.this,
                                    "没有找到应用yuxin.huanxin.qunliaodemo，请首先安装！",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // The class is looked up by name at runtime. An unknown name throws
                        // ClassNotFoundException, which is only logged, so the tap does nothing.
                        Intent intent = new Intent(JngsMainActivity.this, Class.forName(saiApp_info.modelclass));
                        if (saiApp_info.modelclass.equals(quanltongxunluMainActivity.class.getName()))
                            intent.putExtra("biaoji", "tongxunlu");
                        intent.putExtra("cntitle", saiApp_info.modeltitle);
                        startActivity(intent);
                    }
                } catch (ClassNotFoundException e) {
                    // Only this exception is caught here; other launch errors are not handled in
                    // this listener.
                    e.printStackTrace();
                }
            }
        });
        myMainIconAdapter = new appListAdapter(this, app_infos);
        mygridview.setAdapter(myMainIconAdapter);
    }

    /**
     * Shows the unread notice at the given index in the notice line, and wires a tap on it to open
     * that notice. An index out of range, for example after a notice was removed, is caught and
     * logged, and the line keeps its previous text.
     */
    protected void setNotifyInfo(int arg1) {
        try {
            final singleLocalNotifyInfo slni = localNotifyInfos_maindialog.get(arg1);
            tv_local_notify.setText(slni.navtitle);
            // Status 0 is drawn in red and any other status in white.
            if (slni.status == 0) {
                tv_local_notify.setTextColor(Color.RED);
            } else {
                tv_local_notify.setTextColor(Color.WHITE);
            }

            // The listener is replaced on every rotation step, so a tap always acts on the notice
            // currently shown.
            tv_local_notify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //清除数据库标记
                    LocalNotifyDao lnd = new LocalNotifyDao();
                    // Marks the notice read in the local database, reloads the stored list and
                    // takes the notice out of the rotation before opening it. This keeps it from
                    // being shown again.
                    lnd.SetLocalNotifyStatus(slni.id, "1");
                    refreshLocalNotify();
                    //去掉
                    localNotifyInfos_maindialog.remove(slni);
                    // The read page address carries the notice id and the current user id. The id
                    // is also passed separately as "nid".
                    String url = "http://203.0.113.10:9001/interface/readlocalnotify.aspx?id="
                            + slni.id + "&uid=" + com.renvora.plat.data.Const.strUserID;
                    Intent subIntent = new Intent(
                            JngsMainActivity.this, ReadContentActivity.class);
                    subIntent.putExtra("url", url);
                    subIntent.putExtra("nid", slni.id);
                    startActivity(subIntent);

                }
            });
        } catch (Exception ex) {
            Log.e("", "" + ex.getMessage());
        }

    }

    /**
     * Reads the newest notices from the local database into localNotifyInfos. It doesn't touch the
     * unread rotation list.
     */
    private void refreshLocalNotify() {
        LocalNotifyDao lnd = new LocalNotifyDao();
        localNotifyInfos = lnd.getNewestLocalNotifys();
    }

    @Override
    protected void onStart() {
        iActivityStat = 0;
        Log.d("JngsMainActivity", "onStart()");
        // 当Activity显示出来后，每十秒切换一次图片显示
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First carousel step after 5 seconds, then one every 10 seconds; the task only posts to
        // RollingChangehandler, so paging happens on the main thread.
        scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(),
                5, 10, TimeUnit.SECONDS);
        // Second scheduler that cycles the notice line: first after 5 seconds, then every 5
        // seconds.
        localNotifyChangExecutorService = Executors.newSingleThreadScheduledExecutor();
        localNotifyChangExecutorService.scheduleAtFixedRate(new LocalNotifyChangeTask(),
                5, 5, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Shutting down stops further periodic runs. onStart creates new executors, so this
        // pairing must stay balanced.
        scheduledExecutorService.shutdown();
        localNotifyChangExecutorService.shutdown();
        super.onStop();
    }

    /**
     * 初始化轮播相关内容
     */
    private void prepareRollingPicsCom() {
        // 点点的布局
        lay_dots = (LinearLayout) findViewById(R.id.bnav_rg_enlargeroadmap_carpos_image);
        // 加载资源
        LayoutInflater rollinflater = this.getLayoutInflater();
        // The dot list always has four entries, whatever the number of pages.
        dots = new ArrayList<View>();
        dots.add(findViewById(R.id.tts_message));
        dots.add(findViewById(R.id.tts_downloading_progress_bar));
        dots.add(findViewById(R.id.tts_downloading_percent_tv));
        dots.add(findViewById(R.id.tts_downloading_size_tv));

        // Every call builds a fresh page list and attaches a fresh page listener, so the dot
        // tracking starts again from position 0.
        RollingPicViewList = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.bnav_rg_enlargeroadmap_carpos_layout);
        viewPager.setOnPageChangeListener(new RollingPicListener()); // 设置页面改变监听器

        // i numbers the local drawables "tupian1", "tupian2", and so on. After the loop it is one
        // past the last page built.
        int i = 1;
        if (picInfos.size() > 0) {
            for (final fm_single_rollingpic srp : picInfos) {
                RelativeLayout tmpView = (RelativeLayout) rollinflater.inflate(R.layout.rollingpicitem, null);
                TextView tv_rollingtitle = (TextView) tmpView.findViewById(R.id.tv_rollingtitle);
                tv_rollingtitle.setText(srp.navtitle);
                ImageView img_rollingpic = (ImageView) tmpView.findViewById(R.id.img_rollingpic);
                // The image is a bundled drawable chosen by position, not one loaded from the
                // server. Only the title and id come from picInfos.
                int indentify = getResources().getIdentifier(getPackageName()
                                + ":drawable/" + "tupian" + String.valueOf(i), null,
                        null);
                img_rollingpic.setImageResource(indentify);
                final String rollID = srp.id;
                // A tap opens the page for this item's id in an external viewer through
                // ACTION_VIEW.
                tmpView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri strUrl = Uri.parse("http://203.0.113.10:9001/Interface/rollingread.aspx?id="
                                + rollID);
                        intent.setData(strUrl);
                        startActivity(intent);
                    }
                });
                RollingPicViewList.add(tmpView);
                i++;
            }
            // Pads the carousel up to four pages. With 2 server items, i is 3 and tupian3 and
            // tupian4 are added; with 5 or more, nothing is added.
            placeNullPic(i);
            rollingAdapter = new RollingPicsAdapter();
            // 设置适配器
            rollingAdapter.setListViews(RollingPicViewList);
            viewPager.setAdapter(rollingAdapter);
        } else {
            prepareLocalImageView();
        }

    }

    private void placeNullPic(int i) {
        // Adds pages from index i through 4 inclusive, each with the matching bundled image and no
        // title or click action.
        for (int j = i; j <= 4; j++) {
            RelativeLayout tmpView = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.rollingpicitem, null);
            ImageView img_rollingpic = (ImageView) tmpView.findViewById(R.id.img_rollingpic);
            int indentify = getResources().getIdentifier(getPackageName()
                            + ":drawable/" + "tupian" + String.valueOf(j), null,
                    null);
            img_rollingpic.setImageResource(indentify);
            RollingPicViewList.add(tmpView);
        }
    }

    /**
     * Fallback used when no server items exist: four identical pages with the same bundled image,
     * which matches the four dots.
     */
    private void prepareLocalImageView() {
        RollingPicViewList = new ArrayList<View>();
        RelativeLayout tmpView1 = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.rollingpicitem, null);
        ImageView img_rollingpic1 = (ImageView) tmpView1.findViewById(R.id.img_rollingpic);
        img_rollingpic1.setImageResource(R.drawable.top1);
        RollingPicViewList.add(tmpView1);

        RelativeLayout tmpView2 = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.rollingpicitem, null);
        ImageView img_rollingpic2 = (ImageView) tmpView2.findViewById(R.id.img_rollingpic);
        img_rollingpic2.setImageResource(R.drawable.top1);
        RollingPicViewList.add(tmpView2);

        RelativeLayout tmpView3 = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.rollingpicitem, null);
        ImageView img_rollingpic3 = (ImageView) tmpView3.findViewById(R.id.img_rollingpic);
        img_rollingpic3.setImageResource(R.drawable.top1);
        RollingPicViewList.add(tmpView3);

        RelativeLayout tmpView4 = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.rollingpicitem, null);
        ImageView img_rollingpic4 = (ImageView) tmpView4.findViewById(R.id.img_rollingpic);
        img_rollingpic4.setImageResource(R.drawable.top1);
        RollingPicViewList.add(tmpView4);

        rollingAdapter = new RollingPicsAdapter();
        // 设置适配器
        rollingAdapter.setListViews(RollingPicViewList);
        viewPager.setAdapter(rollingAdapter);
    }

    /**
     * Fetches the carousel items asynchronously; the result arrives in RollingListGethandler.
     */
    private void getRollingPics() {
        fm_get_rollingpic_list fgrl = new fm_get_rollingpic_list();
        fgrl.dataHandler = RollingListGethandler;
        fgrl.RunDataAsync();
    }

    /**
     * Rebuilds the grid contents. When app_infos is empty it first adds the 17 built-in tiles,
     * then always appends one final tile: login when UserId is "0", otherwise user info. It
     * doesn't clear the list, so callers must clear it first to avoid a second final tile.
     */
    public void LoadIcons() {
        // 加载icon列表
        // 列表为空时采用硬编码方式
        if (app_infos.size() < 1) {
            //=====通讯录管理==========
            single_app_info app_info1 = new single_app_info();
            app_info1.modelclass = quanltongxunluMainActivity.class.getName();
            app_info1.modeltitle = "通讯录管理";
            app_info1.modelicon = "tongxunluguanli";
            app_infos.add(app_info1);
            //====局内交流
            single_app_info app_info2 = new single_app_info();
            app_info2.modelclass = HuanXinMainActivity.class.getName();
            app_info2.modeltitle = "局内交流";
            app_info2.modelicon = "juneijiaoliu";
            app_infos.add(app_info2);
            //====收入快报
            single_app_info app_info3 = new single_app_info();
            app_info3.modelclass = UserInfoActivity.class.getName();
            app_info3.modeltitle = "收入快报";
            app_info3.modelicon = "shourukuaibao";
            app_infos.add(app_info3);
            //===公文通知提醒====
            single_app_info app_info4 = new single_app_info();
            app_info4.modelclass = JngsInnerDocListActivity.class.getName();
            app_info4.modeltitle = "公文通知";
            app_info4.modelicon = "gongwentongzhitixing";
            app_infos.add(app_info4);
            //=====通知通告
            single_app_info app_info5 = new single_app_info();
            app_info5.modelclass = LocalNotifyListActivity.class.getName();
            app_info5.modeltitle = "通知通告";
            app_info5.modelicon = "tongzhitonggao";
            app_infos.add(app_info5);
            //=======考勤管理
            single_app_info app_info6 = new single_app_info();
            app_info6.modelclass = com.renvora.zssf.kaoqinguanli.Kaoqin_main_listview_Activity.class.getName();
            app_info6.modeltitle = "考勤管理";
            app_info6.modelicon = "kaoqinguanli";
            app_infos.add(app_info6);
            //====掌上廉政
            single_app_info app_info7 = new single_app_info();
            app_info7.modelclass = PolicyTypeMainActivity.class.getName();
            app_info7.modeltitle = "掌上廉政";
            app_info7.modelicon = "zhangshanglianzheng";
            app_infos.add(app_info7);
            //排队信息
            single_app_info app_info9 = new single_app_info();
            app_info9.modelclass = halllistActivity.class.getName();
            app_info9.modeltitle = "排队信息";
            app_info9.modelicon = "paidui";
            app_infos.add(app_info9);
            //===政策法规库===
            single_app_info app_info10 = new single_app_info();
            app_info10.modelclass = ShuiFaSearchActivity.class.getName();
            app_info10.modeltitle = "政策法规库";
            app_info10.modelicon = "zhengcefaguiku";
            app_infos.add(app_info10);
            //====空中课堂
            single_app_info app_info11 = new single_app_info();
            app_info11.modelclass = TeachTypeListActivity.class.getName();
            app_info11.modeltitle = "空中课堂";
            app_info11.modelicon = "kongzhongketang";
            app_infos.add(app_info11);
            //=======公文系统账号
            single_app_info app_info14 = new single_app_info();
            app_info14.modelclass = JngsInnerAccountBindActivity.class.getName();
            app_info14.modeltitle = "公文系统账号";
            app_info14.modelicon = "gongwenxitongzhanghao";
            app_infos.add(app_info14);
            //=========咨询互动
            single_app_info app_info15 = new single_app_info();
            app_info15.modelclass = Zixun_main_activity.class.getName();
            app_info15.modeltitle = "咨询互动";
            app_info15.modelicon = "zixunhudong";
            app_infos.add(app_info15);
            //=========税务咨询电话
            single_app_info app_info16 = new single_app_info();
            app_info16.modelclass = Phone_main_activity.class.getName();
            app_info16.modeltitle = "税务咨询电话";
            app_info16.modelicon = "shuiwuzixundianhua";
            app_infos.add(app_info16);
            //========评价建议
            single_app_info app_info17 = new single_app_info();
            app_info17.modelclass = MydDcActivity.class.getName();
            app_info17.modeltitle = "评价建议";
            app_info17.modelicon = "pingjiajianyi";
            app_infos.add(app_info17);
            //========政策速递
            single_app_info app_info18 = new single_app_info();
            app_info18.modelclass = Zhengcelistactivity.class.getName();
            app_info18.modeltitle = "政策速递";
            app_info18.modelicon = "zhengcesudi";
            app_infos.add(app_info18);

            //========投诉举报
            single_app_info app_info19 = new single_app_info();
            app_info19.modelclass = JuBaoActivity.class.getName();
            app_info19.modeltitle = "投诉举报";
            app_info19.modelicon = "tousujubao";
            app_infos.add(app_info19);

            //========信息确认
            single_app_info app_info20 = new single_app_info();
            app_info20.modelclass = JngsInnerAccountBindActivity.class.getName();
            app_info20.modeltitle = "信息确认";
            app_info20.modelicon = "xinxiqueren";
            app_infos.add(app_info20);
        }
        //底部固定
        if (com.renvora.plat.data.Const.curUserInfo.UserId.equals("0")) {
            // The final tile depends on the sign-in state at the moment of the call, which is why
            // bLoginReceiver reloads the tiles.
            single_app_info app_info12 = new single_app_info();
            app_info12.modelclass = LoginActivity.class.getName();
            app_info12.modeltitle = "账户登录";
            app_info12.modelicon = "zhanghudenglu";
            app_infos.add(app_info12);
        } else {
            single_app_info app_info12 = new single_app_info();
            app_info12.modelclass = UserInfoActivity.class.getName();
            app_info12.modeltitle = "个人信息";
            app_info12.modelicon = "zhanghuxinxi";
            app_infos.add(app_info12);
        }
        // Tells the grid to redraw from the updated list.
        myMainIconAdapter.notifyDataSetChanged();
    }

    /**
     * Appends tiles parsed from a cached JSON array of menu records without clearing app_infos
     * first. Each record's fields are mapped onto the tile fields, and optString yields an empty
     * string for a missing key.
     */
    public void GetCachedAppInfo() {
        try {
            JSONArray ja = new JSONArray(GlobalData.getSharedData(Const.APP_DATAS_TAG).toString());
            for (int i = 0; i < ja.length(); i++) {
                JSONObject js = ja.getJSONObject(i);
                single_app_info snInfo = new single_app_info();
                snInfo.id = js.optString("MenuId");
                snInfo.modelclass = js
                        .optString("NavigateUrl");
                snInfo.modeltitle = js.optString("MenuTitle");
                snInfo.modelicon = js.optString("PhoneUrl");
                snInfo.modelindex = js.optString("SortCode");
                snInfo.modelgroup = js.optString("ParentId");
                snInfo.isshown = js.optString("DeleteMark");
                app_infos.add(snInfo);
            }
        } catch (JSONException e) {
            Log.e(LogTag, "" + e.getMessage());
        }
    }

    /**
     * Requests the valid app list asynchronously. appsDataHandler then clears the grid data, fills
     * it on success and calls LoadIcons.
     */
    public void getAppsInfo()
    {
        get_valid_apps valid_apps = new get_valid_apps();
        valid_apps.dataHandler = appsDataHandler;
        valid_apps.RunDataAsync();
    }

    // =========获取全局信息============
    private void getLocalNotifys() {
        // Runs the notice fetch and the database inserts on a worker thread, then hands the result
        // to the main thread through serviceHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sgyGetLocalNotifys sgc = new sgyGetLocalNotifys();
                sgc.currentPage = strCurrentPage;
                sgc.dataHandler = getLocalNotifyhandler;
                // RunData blocks until the request completes, which is why it runs off the main
                // thread.
                Boolean bRet = sgc.RunData();
                try {
                    Message msg = serviceHandler.obtainMessage();
                    msg.what = WHAT_GET_LOCAL_NOTIFY;
                    // 0 means success and 1 means failure, matching what serviceHandler tests in
                    // arg1.
                    msg.arg1 = bRet ? 0 : 1;
                    if (bRet) {
                        LocalNotifyDao lnd = new LocalNotifyDao();
                        // Inserts only notices whose id isn't already stored, so repeated fetches
                        // don't create duplicate rows.
                        for (singleLocalNotifyInfo slni : sgc.retRows) {
                            if (!lnd.LocalNotifyItemExists(slni.id))
                                lnd.InsertLocalNotifyItem(slni);
                        }
                        msg.obj = sgc.retRows;
                    }
                    // The message is sent on failure too, so the broadcast always fires and the
                    // progress dialog is always closed.
                    msg.sendToTarget();
                } catch (Exception ex) {
                    Log.e(LogTag, "" + ex.getMessage());
                }
            }
        }).start();
    }


    /**
     * Asks NetWorkDataService to refresh contacts, passing "0" as the company info.
     */
    public void getTongXunLuFromServer() {
        Intent intent = new Intent(this, NetWorkDataService.class);
        intent.setAction("ACTION_FRESH_CONTACTS");
        intent.putExtra("EXTDTA_COMPANY_INFO", "0");
        startService(intent);
    }

    /**
     * Fetches chat groups for the current page asynchronously; databaiduyuntuisongHandler turns
     * them into push tags.
     */
    protected void getBaiduyuntuisongData() {
        get_chatgroup_Items gzcsd = new get_chatgroup_Items();
        gzcsd.currentPage = strCurrentPage;
        gzcsd.dataHandler = databaiduyuntuisongHandler;
        gzcsd.RunDataAsync();
    }


    // =====================viewPager滚动图片相关内容==============================================
    private class RollingPicListener implements ViewPager.OnPageChangeListener {
        /**
         * Dot index highlighted before this selection, so its background can be reset.
         */
        private int oldPosition = 0;

        // 当滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        // 当前页面被滑动时调用
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // arg0 ：当前页面，及你点击滑动的页面
            // arg1:当前页面偏移的百分比
            // arg2:当前页面偏移的像素位置

        }

        // 当新的页面被选中时调用
        @Override
        public void onPageSelected(int position) {
            // A position with no matching dot throws inside the try block, and the dots are then
            // left as they were.
            try {
                // 改变完成点的位置
                iCurrentRoll = position;
                dots.get(oldPosition).setBackgroundResource(
                        R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name);
                dots.get(position).setBackgroundResource(
                        R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_distance);
                oldPosition = position;
            } catch (Exception ex) {
            }
        }
    }

    // 执行viewPager图片轮播
    private class ViewPagerTask implements Runnable {
        public void run() {
            // Runs on the scheduler thread and only posts an empty message, so the page change
            // itself happens on the main thread.
            RollingChangehandler.obtainMessage().sendToTarget(); // 通过Handler切换图片
        }
    }

    private class LocalNotifyChangeTask implements Runnable {
        public void run() {
            // Skips the tick while there are no unread notices. The modulo uses the current size,
            // so the index stays in range after the list shrinks or is rebuilt.
            if (localNotifyInfos_maindialog != null && !localNotifyInfos_maindialog.isEmpty()) {
                // With 3 unread notices the index goes 0 to 1, then 2, then wraps to 0.
                iCurrentNotify = (iCurrentNotify + 1)
                        % localNotifyInfos_maindialog.size();
                Message msg = LocalNotifyChangehandler.obtainMessage();
                msg.arg1 = iCurrentNotify;
                msg.sendToTarget();
            }
        }
    }

}
