/*
 * Runs a three-page image carousel that advances on its own, with a row of three dot views marking
 * the current page. A single-thread scheduled executor started in onStart bumps currentItem every
 * 5 seconds. It then posts to a main-thread Handler, which moves the ViewPager. Manual swipes
 * update the same currentItem through the page listener, so automatic and manual paging stay in
 * step. Reaching the last page reveals an enter button. The skip text also stores a shared "initi"
 * flag before opening MainTabActivity.
 */
package com.renvora.zssf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.renvora.plat.data.GlobalData;
import com.renvora.zssf.faimmain.MainTabActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ChangeImageActivity extends Activity {

    /**
     * 顶部图片自动轮播
     * 采用ViewPage控件
     */

    //ViewPager
    private ViewPager viewPager;
    //显示图片的View集合
    private List<ImageView> imageViews;
    //指示图片的View集合
    private List<View> dots;

    private TextView tv_skip;
    //ViewPage的项
    private volatile int currentItem = 0;
    //定时器
    private ScheduledExecutorService scheduledExecutorService;

    //Handler刷新ViewPager
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread because the Handler is created there, so the executor never
            // touches views directly. With three images, currentItem 2 is the last page.
            viewPager.setCurrentItem(currentItem);
            if (currentItem == 2) {
                btn_enter.setVisibility(View.VISIBLE);
            }
        }
    };
    private View btn_enter;


    public void onCreate(Bundle myBundle) {
        //去掉Activity默认的标题
        super.onCreate(myBundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //加载内容XML
        setContentView(R.layout.nsdk_layout_rg_hud_dialog);
        // The enter button stays hidden until page index 2 is reached, either by the timer or by a
        // swipe.
        btn_enter = findViewById(R.id.bnav_rg_btn_net_refresh);
        tv_skip = (TextView) findViewById(R.id.bnav_rg_ll_net_refresh_newbie);


        imageViews = new ArrayList<ImageView>();
        dots = new ArrayList<View>();
        //添加图片
        ImageView imageview = new ImageView(this);
        // Pages are built in this order, and the adapter serves them by index. Adding an image
        // also needs a matching dot, because the listener indexes dots with the same position.
        imageview.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_othercamera);
        imageViews.add(imageview);


        ImageView imageview1 = new ImageView(this);
        imageview1.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_overtakeforbidden);
        imageViews.add(imageview1);


        ImageView imageview2 = new ImageView(this);
        imageview2.setBackgroundResource(R.drawable.nsdk_drawable_rg_assist_peccanrycamera);
        imageViews.add(imageview2);
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(ChangeImageActivity.this, MainTabActivity.class);
                startActivity(myIntent);
                finish();
                // Stores "1" under "initi" through GlobalData.
                GlobalData.SetSharedData(ChangeImageActivity.this, "initi", "1");

            }
        });

        // The dots are taken from the layout in page order: index 0, 1 and 2 match the three
        // images.
        dots.add(findViewById(R.id.bnav_rg_zoom_line_right));
        dots.add(findViewById(R.id.bnav_rg_btn_more));
        dots.add(findViewById(R.id.bnav_rg_btn_speed_set));
        viewPager = (ViewPager) findViewById(R.id.bnav_rg_btn_full_view);
        viewPager.setAdapter(new MyAdapter());//设置填充ViewPager页面的适配器
//设置一个监听器，当ViewPager中的页面改变时调用

        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        // The button revealed on the last page also opens the main tabs.
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(ChangeImageActivity.this, MainTabActivity.class);
                startActivity(myIntent);
                finish();

            }
        });
    }

    /**
     * 填充ViewPager的页面适配器
     *
     */
    private class MyAdapter extends PagerAdapter {

        /**
         * Each page is a prebuilt ImageView, so no views are created here.
         */
        public int getCount() {
            return imageViews.size();
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * The view itself is returned as the page key, which is why isViewFromObject can compare
         * by identity.
         */
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no adapter state, so page contents are always rebuilt from
            // imageViews.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }

    }

    /**
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     *
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private int oldPosition = 0;


        public void onPageSelected(int position) {
            // Shares the viewPager lock with ScrollTask, so a swipe and a timer tick don't
            // interleave their updates of currentItem.
            synchronized (viewPager) {
                currentItem = position;
            }

            // Resets the previously selected dot, then highlights the new one. oldPosition starts
            // at 0 to match the first page shown.
            dots.get(oldPosition).setBackgroundResource(
                    R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name);

            dots.get(position).setBackgroundResource(
                    R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_distance);
            oldPosition = position;
            if (position == 2) {
                btn_enter.setVisibility(View.VISIBLE);
            }

        }


        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    }

    /**
     * 执行轮播图切换任务
     *
     */
    private class ScrollTask implements Runnable {

        public void run() {
            synchronized (viewPager) {
                System.out.println("currentItem: " + currentItem);
                // Wraps around: with three images the sequence from 2 is (2+1)%3 = 0, so the
                // carousel returns to the first page.
                currentItem = (currentItem + 1) % imageViews.size();
                handler.obtainMessage().sendToTarget(); // 通过Handler切换图片

            }

        }
    }

    protected void onStart() {
        // A shut-down executor cannot be restarted, so each onStart creates a new one. The first
        // tick comes 5 seconds after start.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5,
                TimeUnit.SECONDS);// 每隔5s执行run方法实现轮播图片

        super.onStart();
    }

    /**
     * Shutting down stops later ticks while the activity is not visible. The next onStart
     * schedules again from scratch.
     */
    protected void onStop() {
        //停止图片轮播
        scheduledExecutorService.shutdown();

        super.onStop();
    }
}
