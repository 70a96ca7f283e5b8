/*
 * Runs the main screen: a rolling-picture carousel in a ViewPager plus seven tiles that open other
 * screens. onCreate builds the carousel from the still-empty picInfos, which shows four local
 * images, then starts an async fetch. A successful fetch lands in RollingListGethandler, which
 * replaces picInfos and rebuilds the carousel with one page per item. Between onStart and onStop a
 * scheduler thread posts to the main thread every ten seconds to advance the page. Timer and
 * swipes share iCurrentRoll, and RollingChangehandler turns it into the shown page and title.
 */
package com.renvora.zssf.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvora.zssf.dataopt.fm_single_rollingpic;
import com.renvora.zssf.dataopt.fm_get_rollingpic_list;
import com.renvora.plat.util.DownLoadRollingPicTask;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yaozixun.yaozixun_MainActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.adapter.RollingPicsAdapter;
import com.renvora.zssf.liaojiesifaju.List_lvshishiwusuo_Activity;
import com.renvora.zssf.liaojiesifaju.List_zhaolvshi_Activity;
import com.renvora.zssf.liaojiesifaju.MainActivity;
import com.renvora.zssf.liaojiesifaju.ManagerListActivity;
import com.renvora.zssf.zhaolvshi_map.FarmingsMapActivity_lvshi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ZssfMainActivity extends AbstractCwdtActivity
{

    /**
     * Caption under the carousel, set from the navtitle of the item at iCurrentRoll, or blanked
     * when that page has no item.
     */
    private TextView tv_local_notify;
    private ViewPager viewPager;
    private RollingPicsAdapter rollingAdapter;
    /**
     * Looked up in prepareRollingPicsCom but not read elsewhere in this class.
     */
    private LinearLayout lay_dots;
    /**
     * Four indicator views, one per default page; RollingPicListener recolours them on page
     * change.
     */
    private List<View> dots;
    /**
     * Pages handed to the adapter, rebuilt on every carousel build; it always holds at least four
     * views, so the modulo in ViewPagerTask never divides by zero.
     */
    private ArrayList<View> RollingPicViewList;
    /**
     * Items from the last successful fetch; page index n shows picInfos[n] when n is in range.
     */
    private ArrayList<fm_single_rollingpic> picInfos;

    /**
     * Created in onStart and shut down in onStop, so the carousel only auto-advances while the
     * activity is visible.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Written on the main thread by ViewPagerTask (posted from the scheduler thread) and by
     * onPageSelected; RollingChangehandler reads it on the main thread to move the pager.
     */
    private int iCurrentRoll = 0; // 用于记录滚定图当前到哪个目标了
    /**
     * Runs on the main thread, so it may touch views; both the timer and onPageSelected send it an
     * empty message after updating iCurrentRoll.
     */
    private Handler RollingChangehandler = new Handler()
    { // 处理图像切换动作的Handler
        @Override
        public void handleMessage(Message msg)
        {
            viewPager.setCurrentItem(iCurrentRoll);
            try
            {
                // Placeholder pages and the local fallback have no matching item, so get throws
                // IndexOutOfBoundsException and the catch below clears the caption.
                String titleString = picInfos.get(iCurrentRoll).navtitle;
                tv_local_notify.setText(titleString);
            }
            catch (Exception ex)
            {
                tv_local_notify.setText("");
            }
        }
    };
    /**
     * Receives the fetch result from fm_get_rollingpic_list; arg1 0 means success and obj must be
     * an ArrayList of fm_single_rollingpic.
     */
    private Handler RollingListGethandler = new Handler()
    { // 轮播列表的获得handler
        @Override
        public void handleMessage(Message msg)
        {
            // Any other arg1 is ignored, leaving the current carousel in place.
            if (msg.arg1 == 0)
            { // 成功
                // Cleared and refilled rather than replaced, so the list object stays the same; an
                // empty result makes prepareRollingPicsCom fall back to local images again.
                picInfos.clear();
                @SuppressWarnings("unchecked")
                ArrayList<fm_single_rollingpic> tmpaArrayList = (ArrayList<fm_single_rollingpic>) msg.obj;
                picInfos.addAll(tmpaArrayList);
                /** 异步加载图片 **/
                prepareRollingPicsCom();
            }
        }
    };

    @Override
    public void onCreate(Bundle myBundle)
    {
        super.onCreate(myBundle);
        // 去除TITLE
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置布局layoutid
        setContentView(R.layout.zssfmain_activity);
        /** 加载组件 **/
        PrepareComponents();
        // Hides the inherited top-left button on this screen.
        btn_TopLeftButton.setVisibility(View.GONE);

        /** 建立存放轮播图片的变量 **/
        picInfos = new ArrayList<fm_single_rollingpic>();
        // picInfos must exist before prepareRollingPicsCom, which reads its size; here it is
        // empty, so the first build shows the four local images.
        tv_local_notify = (TextView) findViewById(R.id.tv_local_notify);
        /** 获得轮播图片 **/
        prepareRollingPicsCom();
        // Async; the result arrives later in RollingListGethandler, which rebuilds the carousel.
        getRollingPics();
        /** 加载各种按钮的图 **/
        LoadIcons();

    }


    @Override
    protected void onStart()
    {
        Log.d("JngsMainActivity", "onStart()");
        // A shut-down executor cannot be reused, so each onStart creates a new one to pair with
        // the shutdown in onStop.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 延迟5秒后每隔10秒切换一张图片
        scheduledExecutorService.scheduleAtFixedRate(new ViewPagerTask(), 5, 10,
                TimeUnit.SECONDS);
        super.onStart();
    }


    @Override
    protected void onStop()
    {
        // 当Activity不可见的时候停止切换
        scheduledExecutorService.shutdown();
        // shutdown stops later runs, but a Runnable already posted to the main thread may still
        // advance the page once.
        super.onStop();
    }

    /****************************
     * 加载图片
     ********************************/
    private void LoadIcons()
    {

        // Every tile shares myOnClickListener, which tells them apart by view id.
        ImageView shezhi = (ImageView) findViewById(R.id.shezhi);
        RelativeLayout yaozixun = (RelativeLayout) findViewById(R.id.yaozixun);
        RelativeLayout zhaolvshi = (RelativeLayout) findViewById(R.id.zhaolvshi);
        RelativeLayout qiufayuan = (RelativeLayout) findViewById(R.id.qiufayuan);
        RelativeLayout xuntiaojie = (RelativeLayout) findViewById(R.id.xuntiaojie);
        RelativeLayout xuefalv = (RelativeLayout) findViewById(R.id.xuefalv);
        RelativeLayout gengduo = (RelativeLayout) findViewById(R.id.gengduo);

        shezhi.setOnClickListener(myOnClickListener);
        yaozixun.setOnClickListener(myOnClickListener);
        zhaolvshi.setOnClickListener(myOnClickListener);
        qiufayuan.setOnClickListener(myOnClickListener);
        xuntiaojie.setOnClickListener(myOnClickListener);
        xuefalv.setOnClickListener(myOnClickListener);
        gengduo.setOnClickListener(myOnClickListener);

    }


    private void prepareRollingPicsCom()
    {
        // The pager and the four dot views are looked up by ids from the com.baidu.navisdk
        // resources.
        lay_dots = (LinearLayout) findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_carpos_image);
        LayoutInflater rollinflater = this.getLayoutInflater();
        dots = new ArrayList<View>();
        dots.add(findViewById(com.baidu.navisdk.R.id.tts_message));
        dots.add(findViewById(com.baidu.navisdk.R.id.tts_downloading_progress_bar));
        dots.add(findViewById(com.baidu.navisdk.R.id.tts_downloading_percent_tv));
        dots.add(findViewById(com.baidu.navisdk.R.id.tts_downloading_size_tv));
        RollingPicViewList = new ArrayList<View>();

        // Each call sets a new page-change listener and, below, a new adapter, so a rebuild fully
        // replaces the old pages.
        viewPager = (ViewPager) findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_carpos_layout);
        viewPager.setOnPageChangeListener(new RollingPicListener());

        // 当前滚动图片的序号，从1开始
        int i = 1;
        // 从服务端载入图片
        if (picInfos.size() > 0)
        {
            // Builds one page per fetched item, numbered from 1 so page i first shows the bundled
            // drawable tupian plus i until the download task handles it.
            for (fm_single_rollingpic srp : picInfos)
            {
                // 根据图片加载到图片中

                RelativeLayout tmpView = (RelativeLayout) rollinflater.inflate(
                        R.layout.rollingpicitem, null);
                ImageView img_rollingpic = (ImageView) tmpView.findViewById(R.id.img_rollingpic);
                // getIdentifier returns 0 when no drawable of that name exists.
                int indentify = this.getResources().getIdentifier(
                        this.getPackageName() + ":drawable/tupian" + String.valueOf(i), null, null);
                img_rollingpic.setImageResource(indentify);
                // Copied into a final local so the anonymous click listener can capture this
                // item's id.
                final String rollID = srp.id;
                // The task gets the item's picture path and this page's ImageView.
                DownLoadRollingPicTask task = new DownLoadRollingPicTask(
                        ZssfMainActivity.this, srp.picpath, img_rollingpic);
                // Tapping a page opens its detail page in a browser with ACTION_VIEW, the item id
                // passed as the id query parameter.
                tmpView.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                       Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri strUrl =  Uri.parse("http://203.0.113.10:9001/Interface/rollingread.aspx?id="+rollID);
                        intent.setData(strUrl);
                        ZssfMainActivity.this.startActivity(intent);
                    }
                });
                task.execute();
                RollingPicViewList.add(tmpView);
                i++;
            }
            // i is now one past the last item, e.g. three items leave i at 4, so placeNullPic adds
            // one page and the pager shows four.
            placeNullPic(i);
            rollingAdapter = new RollingPicsAdapter();
            rollingAdapter.setListViews(RollingPicViewList);
            viewPager.setAdapter(rollingAdapter);
        }
        else
        {
            prepareLocalImageView();
        }

    }

    /***
     * 如果滚动图片不足4张显示默认图片****/
    private void placeNullPic(int i) {
        // Pads the carousel to four pages with the bundled tupian images; if i is already 5 or
        // more the loop does not run. Example: i = 2 adds tupian2, tupian3 and tupian4.
        for (int j = i; j <= 4; j++) {
            RelativeLayout tmpView = (RelativeLayout) this.getLayoutInflater().inflate(
                    R.layout.rollingpicitem, null);
            ImageView img_rollingpic = (ImageView)tmpView.findViewById(R.id.img_rollingpic);
            int indentify = this.getResources().getIdentifier(this.getPackageName()+":drawable/tupian"+String.valueOf(j),null,null);
            img_rollingpic.setImageResource(indentify);
            RollingPicViewList.add(tmpView);
        }
    }
    // /// 轮播改变事件定义
    private class RollingPicListener implements ViewPager.OnPageChangeListener
    {

        /**
         * Page whose dot is currently highlighted; starts at 0, matching the pager's first page.
         */
        private int oldPosition = 0;

        @Override
        public void onPageSelected(int position)
        {
            try
            {
                // Kept in step with manual swipes, so the timer goes on from the page shown. Pages
                // past the fourth have no dot.
                iCurrentRoll = position;
                // 更改图标选中
                if (oldPosition < dots.size())
                    dots.get(oldPosition).setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name);
                // Only the first four pages have a dot, so later positions skip the highlight but
                // still update the caption.
                if (position < dots.size())
                    dots.get(position).setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_distance);
                // Any exception while recolouring or sending is swallowed, so a failed update
                // leaves the carousel running.
                oldPosition = position;
                // 更改图标标题
                RollingChangehandler.obtainMessage().sendToTarget();


            }
            catch (Exception ex)
            {
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

    }

    // /// 执行轮播图切换任务
    private class ViewPagerTask implements Runnable
    {
        @Override
        public void run()
        {
            // run executes on the scheduler thread, so the index change and page switch are posted
            // to the main thread instead of touching views here.
            RollingChangehandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Wraps to the first page after the last: with 4 pages, 3 becomes (3+1)%4 = 0.
                    iCurrentRoll = (iCurrentRoll + 1) % RollingPicViewList.size();
                    RollingChangehandler.obtainMessage().sendToTarget(); // 通过Handler切换轮播图
                }
            });
        }

    }


    // /// 加载本地默认图片
    private void prepareLocalImageView()
    {

        /*
		 * 建立imageviewer 动态放入list中就不用一开始建立了
		 */
        /** 1 **/
        RollingPicViewList = new ArrayList<View>();
        // Fallback carousel of four pages, all showing R.drawable.top1, with no click action; used
        // when picInfos is empty.
        RelativeLayout tmpView1 = (RelativeLayout) this.getLayoutInflater().inflate(
                R.layout.rollingpicitem, null);
        ImageView img_rollingpic1 = (ImageView) tmpView1.findViewById(R.id.img_rollingpic);
        img_rollingpic1.setImageResource(R.drawable.top1);
        RollingPicViewList.add(tmpView1);
        /** 2 **/
        RelativeLayout tmpView2 = (RelativeLayout) this.getLayoutInflater().inflate(
                R.layout.rollingpicitem, null);
        ImageView img_rollingpic2 = (ImageView) tmpView2.findViewById(R.id.img_rollingpic);
        img_rollingpic2.setImageResource(R.drawable.top1);
        RollingPicViewList.add(tmpView2);
        /** 3 **/
        RelativeLayout tmpView3 = (RelativeLayout) this.getLayoutInflater().inflate(
                R.layout.rollingpicitem, null);
        ImageView img_rollingpic3 = (ImageView) tmpView3.findViewById(R.id.img_rollingpic);
        img_rollingpic3.setImageResource(R.drawable.top1);
        RollingPicViewList.add(tmpView3);
        /** 4 **/
        RelativeLayout tmpView4 = (RelativeLayout) this.getLayoutInflater().inflate(
                R.layout.rollingpicitem, null);
        ImageView img_rollingpic4 = (ImageView) tmpView4.findViewById(R.id.img_rollingpic);
        img_rollingpic4.setImageResource(R.drawable.top1);
        RollingPicViewList.add(tmpView4);

        // A fresh adapter replaces whatever the pager held before.
        rollingAdapter = new RollingPicsAdapter();
        rollingAdapter.setListViews(RollingPicViewList);
        viewPager.setAdapter(rollingAdapter);
    }

    // /// 获取轮播图片列表
    private void getRollingPics()
    {
        // The handler must be set before RunDataAsync so the result has somewhere to go.
        final fm_get_rollingpic_list fgrl = new fm_get_rollingpic_list();
        fgrl.dataHandler = RollingListGethandler;
        fgrl.RunDataAsync();
    }

    /*** 点击事件 **/
    private View.OnClickListener myOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            Intent intent = null;
            // Each list tile opens List_lvshishiwusuo_Activity with the same command and field
            // keys, differing in table name, title, content and catalog ids.
            switch (v.getId())
            {

                case R.id.shezhi:

                    intent = new Intent(getApplicationContext(), ManagerListActivity.class);
                    startActivity(intent);

                    break;
                case R.id.yaozixun:

                    intent = new Intent(getApplicationContext(), yaozixun_MainActivity.class);
                    startActivity(intent);
                    break;
                case R.id.zhaolvshi:
                    // Finding a lawyer first asks, through a two-button dialog, whether to browse
                    // by category or on a map.
                    Mydialog_zhaolvshi("选择您的查找方式", "分类查找", "地图查找");

                    break;
                case R.id.qiufayuan:

                    intent = new Intent(getApplicationContext(), List_lvshishiwusuo_Activity.class);
                    intent.putExtra("commandstr", "get_all_organization_list");
                    intent.putExtra("tablename", "SF_ServiceCenter");
                    intent.putExtra("style", "1");
                    intent.putExtra("suoshulvshi", "guan");
                    intent.putExtra("zaixianshenqing", "kai");
                    intent.putExtra("title","求法援");
                    intent.putExtra("contentid","12");
                    intent.putExtra("catalogid","44");
                    // Field names passed as revdatakeys; the receiving screen gets them as a
                    // serializable ArrayList extra.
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
                    intent.putExtra("revdatakeys", RevFieldNameArrList);
                    startActivity(intent);

                    break;
                case R.id.xuntiaojie:

                    intent = new Intent(getApplicationContext(), List_lvshishiwusuo_Activity.class);
                    intent.putExtra("commandstr", "get_all_organization_list");
                    intent.putExtra("tablename", "SF_Mediation");
                    intent.putExtra("style", "1");
                    intent.putExtra("suoshulvshi", "guan");
                    intent.putExtra("zaixianshenqing", "kai");
                    intent.putExtra("title","寻调解");
                    intent.putExtra("contentid","13");
                    intent.putExtra("catalogid","45");
                    ArrayList<String> RevFieldNameArrList2 = new ArrayList<String>();
                    RevFieldNameArrList2.add("id");
                    RevFieldNameArrList2.add("name");
                    RevFieldNameArrList2.add("phone");
                    RevFieldNameArrList2.add("address");
                    RevFieldNameArrList2.add("remark");
                    RevFieldNameArrList2.add("ct");
                    RevFieldNameArrList2.add("lng");
                    RevFieldNameArrList2.add("lat");
                    RevFieldNameArrList2.add("person");
                    intent.putExtra("revdatakeys", RevFieldNameArrList2);
                    startActivity(intent);

                    break;
                case R.id.xuefalv:

                    // Unlike the two cases above, this one sends no zaixianshenqing extra and
                    // builds its Intent from the activity rather than the application context.
                    Intent myIntent09 = new Intent(ZssfMainActivity.this,
                            List_lvshishiwusuo_Activity.class);
                    myIntent09.putExtra("commandstr", "get_all_organization_list");
                    myIntent09.putExtra("tablename", "SF_Gongzhengchu");
                    myIntent09.putExtra("style", "1");
                    myIntent09.putExtra("suoshulvshi", "guan");
                    myIntent09.putExtra("title","公证处");
                    myIntent09.putExtra("contentid","17");
                    myIntent09.putExtra("catalogid","47");
                    ArrayList<String> RevFieldNameArrList09 = new ArrayList<String>();
                    RevFieldNameArrList09.add("id");
                    RevFieldNameArrList09.add("name");
                    RevFieldNameArrList09.add("phone");
                    RevFieldNameArrList09.add("address");
                    RevFieldNameArrList09.add("remark");
                    RevFieldNameArrList09.add("ct");
                    RevFieldNameArrList09.add("lng");
                    RevFieldNameArrList09.add("lat");
                    RevFieldNameArrList09.add("person");
                    myIntent09.putExtra("revdatakeys", RevFieldNameArrList09);
                    startActivity(myIntent09);
                    break;
                case R.id.gengduo:

                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    // 自定义弹窗

    /***  6个按钮中找律师用**/
    private void Mydialog_zhaolvshi(String contentString, String lbuttonstring, String rbuttonstring) {
        /** 找律师，弹出地图查找，分类查找***/
        MyDialog chooserDialog = new MyDialog(this, R.style.MyDialog, contentString,
                lbuttonstring, rbuttonstring, new MyDialog.DialogClickListener() {
            // Right button: closes the dialog and opens the map-based lawyer search.
            @Override
            public void onRightBtnClick(Dialog dialog) {
                dialog.dismiss();

                Intent myIntent = new Intent(ZssfMainActivity.this,
                        FarmingsMapActivity_lvshi.class);

                startActivity(myIntent);

            }

            // Left button: closes the dialog and opens the category list through zhaolvshi.
            @Override
            public void onLeftBtnClick(Dialog dialog) {
                dialog.dismiss();
                zhaolvshi();

            }

            // Close button: only dismisses, starting nothing.
            @Override
            public void onguanbiBtnClick(Dialog dialog) {
                dialog.dismiss();
            }

        });
        chooserDialog.show();
    }

    /*** 拨打12348的dialog**/
    private void Mydialog_12348(String contentString,String lbuttonstring,String rbuttonstring){
        // Left button dials 12348 directly with ACTION_CALL, which Android only allows with the
        // CALL_PHONE permission; right button just dismisses.
        MyDialog_12348 myDialog_12348 = new MyDialog_12348(this, R.style.MyDialog_12348,contentString,lbuttonstring,rbuttonstring, new MyDialog_12348.DialogClickListener() {
            @Override
            public void onRightBtnClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onLeftBtnClick(Dialog dialog) {
                dialog.dismiss();
                // Uses the action string rather than Intent.ACTION_CALL; both name the same
                // action.
                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri
                        .parse("tel:12348"));
                startActivity(phoneIntent);

            }
        });
        myDialog_12348.show();
    }
    /*** 找律师**/
    private void zhaolvshi() {
        // Opens List_zhaolvshi_Activity with the lawyer-list command and the field names that
        // screen reads from each record.
        Intent myIntent = new Intent(ZssfMainActivity.this, List_zhaolvshi_Activity.class);
        myIntent.putExtra("commandstr", "get_lawyer_list");
        myIntent.putExtra("style", "1");
        myIntent.putExtra("title","找律师");
        ArrayList<String> RevFieldNameArrList = new ArrayList<String>();

        RevFieldNameArrList.add("name");
        RevFieldNameArrList.add("phone");
        RevFieldNameArrList.add("number");
        RevFieldNameArrList.add("special");
        RevFieldNameArrList.add("unitname");
        RevFieldNameArrList.add("type");
        RevFieldNameArrList.add("typenames");
        RevFieldNameArrList.add("photo");
        RevFieldNameArrList.add("remark");
        RevFieldNameArrList.add("sex");
        RevFieldNameArrList.add("isfree");
        RevFieldNameArrList.add("isPhone");
        RevFieldNameArrList.add("isPre");
        RevFieldNameArrList.add("id");
        RevFieldNameArrList.add("haopingPer");
        RevFieldNameArrList.add("bookinglimit");

        // Order here is the order of the keys in the extra; reordering changes what the receiver
        // gets at each index.
        myIntent.putExtra("revdatakeys", RevFieldNameArrList);
        startActivity(myIntent);

    }

}
