/*
 * Shows the online consultation screen as three pages in a ViewPager, each paired with a text
 * label whose colour marks the current page. Clicks on a label, swipes and the
 * BROADCAST_TAB_CHANGE broadcast all end in setTab, which recolours the labels; clicks and
 * broadcasts also move the pager through setSelect. The intent extras lvshiname and lvshiid are
 * passed to the second page, and the extra from chooses the starting page. The broadcast receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.renvora.zssf.zaixianzixun;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;
import java.util.List;

/*
 *在线咨询主界面 
 *
 */

public class Fragment_zixun_main extends FragmentActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_activity);
        // initView must run before initEvent and the setSelect calls below, because it finds the
        // views they use and reads the from extra.
        topbar();
        initView();
        initEvent();
        try
        {
        	// Only notice opens page 2. An empty from opens page 1, and so does a null from, as
        	// when extras exist without a from key, because equals then throws and the catch opens
        	// page 1.
        	if(from.equals("notice")){
        		setSelect(2);
        	}
        	else{
        		setSelect(1);
        	}
        }
        catch (Exception ex)
        {
 		setSelect(1);
        }

        
        // Paired with unregisterReceiver in onDestroy, which assumes this registration has
        // happened.
        registerBoradcastReceiver();
    }

    private void topbar() {
        Button btn_TopLeftButton = (Button) this.findViewById(R.id.quxiaobutton);
        btn_TopLeftButton.setVisibility(View.VISIBLE);
        btn_TopLeftButton.setBackgroundDrawable(getResources().getDrawable(com.renvora.yxplatform.R.drawable.ic_action_previous_item));
        btn_TopLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Fragment_zixun_main.this.finish();
            }
        });
        TextView m_viewTopBarTitle = (TextView) this.findViewById(R.id.apptitle);
        m_viewTopBarTitle.setText("在线咨询");
    }

    /**
     * 初始化控件
     */
    private String from = "";
    /**
     * Finds the labels and pager, copies the extras and builds the three pages. If the intent has
     * no extras, the first lookup throws, so lvshiname and lvshiid stay null, from stays empty,
     * and the second page receives null strings.
     */
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        yijieda = (TextView) findViewById(R.id.yijieda);
       
        zaixianzixun = (TextView) findViewById(R.id.zaixianzixun);
        wodezixun = (TextView) findViewById(R.id.wodezixun);
        
        try
        {
	        Intent mySubIntent = getIntent();
	        lvshiname = (String) mySubIntent.getExtras().get("lvshiname");
	        lvshiid = (String) mySubIntent.getExtras().get("lvshiid");
	        from=(String)mySubIntent.getExtras().get("from");
        }
        catch (Exception ex)
        {
        	
        }

        // List order fixes the page indices: 0 is TabAFm, 1 is TabBFm and 2 is TabCFm, matching
        // the labels yijieda, zaixianzixun and wodezixun in setTab.
        mFragments = new ArrayList<Fragment>();
        Fragment mTab01 = new TabAFm();
        Fragment mTab02 = new TabBFm();

        Fragment mTab03 = new TabCFm();

        //给fragment传递参数
        Bundle bundle = new Bundle();
        // Only the second page gets this bundle; the other two pages have no arguments.
        bundle.putString("lvshiname", lvshiname);// 传送律师相关参数给第二个fragment
        bundle.putString("lvshiid", lvshiid);
        mTab02.setArguments(bundle);
        mFragments.add(mTab01);
        mFragments.add(mTab02);
        mFragments.add(mTab03);
        // The adapter hands out the fragments already built in mFragments by position instead of
        // creating new ones, so getCount is always 3.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }
        };

        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Reads the pager's current item, so a swipe recolours the labels to match the
                // page now shown.
                int currentItem = mViewPager.getCurrentItem();
                setTab(currentItem);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Any broadcast with this action switches the screen to page 2 through TABCHANGEReceiver.
     */
    private final String BROADCAST_TAB_CHANGE = "BROADCAST_TAB_CHANGE";

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(BROADCAST_TAB_CHANGE);
        // 注册广播
        registerReceiver(TABCHANGEReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        // 注销广播
        this.unregisterReceiver(TABCHANGEReceiver);
        super.onDestroy();
    }

    /*
         * 广播接收器
         */
    private BroadcastReceiver TABCHANGEReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BROADCAST_TAB_CHANGE)) {
                setSelect(2);
            }
        }
    };

    /**
     * 初始化点击事件
     */
    private void initEvent() {
        yijieda.setOnClickListener(this);
        zaixianzixun.setOnClickListener(this);
        wodezixun.setOnClickListener(this);
    }

    /**
     * 重置颜色
     */
    private void resetImgs() {
        yijieda.setTextColor(Color.parseColor("#32303d"));
        zaixianzixun.setTextColor(Color.parseColor("#32303d"));
        wodezixun.setTextColor(Color.parseColor("#32303d"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yijieda:
                setSelect(0);
                break;
            case R.id.zaixianzixun:
                setSelect(1);
                break;
            case R.id.wodezixun:
                setSelect(2);
                break;

            default:
                break;
        }

    }

    /**
     * Recolours the labels first, then moves the pager. When the page actually changes,
     * onPageSelected applies the same colours again.
     */
    private void setSelect(int i) {
        setTab(i);
        mViewPager.setCurrentItem(i);
    }

    private void setTab(int i) {
        // Every label is reset first, so a value outside 0 to 2 leaves all three labels in the
        // plain colour.
        resetImgs();
        switch (i) {
            case 0:
            	yijieda.setTextColor(Color.parseColor("#ff6000"));
                break;
            case 1:
            	zaixianzixun.setTextColor(Color.parseColor("#ff6000"));
                break;
            case 2:
            	wodezixun.setTextColor(Color.parseColor("#ff6000"));
                break;
        }
    }

    private ViewPager mViewPager;

    private FragmentManager fragmentManager;
    // Fragment
    private List<Fragment> mFragments;

    private TextView yijieda;

    private TextView zaixianzixun;

    private TextView wodezixun;

    private FragmentPagerAdapter mAdapter;
    private String lvshiname;
    private String lvshiid;

}
