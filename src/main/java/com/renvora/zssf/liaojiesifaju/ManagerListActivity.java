/*
 * Builds the fixed row list for the user-services screen. The first row shows the stored user's
 * phone, or a login entry when there is none. It is followed by four fixed rows.
 */
package com.renvora.zssf.liaojiesifaju;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.renvora.plat.data.GlobalData;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.dataopt.zssf_single_userinfo_Date;

/**
 * 我的法律服务页面
 */

public class ManagerListActivity extends AbstractCwdtActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listmanager_activity);
        LoadDatas();
        this.SetAppTitle("我的法律服务");
        super.PrepareComponents();
    }

    //初始化项目数据
    public void LoadDatas() {
        zssf_single_userinfo_Date uInfo = new zssf_single_userinfo_Date();
        // Modificationpass stores an empty string under "userinfo" after a password change. The
        // TextUtils check below treats a null or empty phone as logged out.
        uInfo.fromJsonStr(GlobalData.getSharedData("userinfo").toString());
        String currentUserPhone = uInfo.phone;
        GroupListAdapter grouplistAdapter = new GroupListAdapter(this);
        ListView listView = (ListView) this.findViewById(R.id.fourthlistview);
        // Only the first row's text changes, so the list always has five rows and each later row
        // keeps the same position.
        if (!TextUtils.isEmpty(currentUserPhone)) {
            grouplistAdapter.addData("当前用户：" + currentUserPhone.toString());
        } else {
            grouplistAdapter.addData("登录");
        }
        grouplistAdapter.addData("注销");
        grouplistAdapter.addData("注册");
        grouplistAdapter.addData("我的预约");

        grouplistAdapter.addData("关于");

        listView.setAdapter(grouplistAdapter);
    }
}
