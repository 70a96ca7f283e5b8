/*
 * Shows a settings-style menu whose rows depend on whether a user is signed in, and routes each
 * row tap to login, registration, password change, an about dialog or logout. InitAdapter rebuilds
 * the shared row list from the current user's phone number when the screen is created, when
 * another activity returns, and when the login-success broadcast arrives; the adapter only reads
 * that list. Taps are dispatched by comparing the tapped row's text, so the labels and the
 * handlers must stay in step. Logout clears stored and in-memory user data, announces it by
 * broadcast and closes the screen.
 */
package com.renvora.zssf.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.plat.data.GlobalData;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.farmui.FarmRegistActivity;
import com.renvora.zssf.util.Common;
import com.renvora.zssf.util.HygsgshApplication;

import java.util.ArrayList;
import java.util.List;

import dravadex.huanxin.base.HXSDKHelper;

public class UserInfoActivity extends AbstractCwdtActivity {
    /**
     * Row labels in display order, filled by InitAdapter and read by the adapter for both count
     * and text.
     */
    private List<String> datas = new ArrayList<String>();
    private GroupListAdapter2 grouplistAdapter;
    private ListView listView;

    /**
     * 登录成功后的接收者
     */
    private LoginSuccessReceiver loginsucReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_config);
        PrepareComponents();
        this.btn_TopRightButton.setVisibility(View.GONE);

        LinearLayout rlt = (LinearLayout) findViewById(com.baidu.navisdk.R.id.navi_dialog_root);
        rlt.setVisibility(View.VISIBLE);

        grouplistAdapter = new GroupListAdapter2();
        listView = (ListView) findViewById(R.id.fourthlistview);
        listView.setAdapter(grouplistAdapter);

        // Registered before the first fill and kept until onDestroy, so a login that finishes
        // while this screen sits in the back stack still refreshes its rows.
        registreceiver();
        InitAdapter();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown; the null check covers a destroy that happens
        // before registreceiver ran.
        UnRegisterRev();
        super.onDestroy();
    }

    private void InitAdapter() {
        // Clearing first keeps the repeated calls from onActivityResult and the receiver from
        // appending duplicate rows.
        datas.clear();

        String currentUserPhone = Const.curUserInfo.phone;
        // An empty phone means nobody is signed in. Either branch leaves four rows, e.g. logged
        // out gives 登录, 注册, 反馈意见, 关于.
        if ("".equals(currentUserPhone)) {
            datas.add("登录");
            datas.add("注册");
        } else {
            datas.add("当前用户：" + currentUserPhone.toString());
            datas.add("注销");
        }
        datas.add("反馈意见");
        datas.add("关于");

        grouplistAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any returning activity and any result code, so changes to the current user made
        // there show up at once.
        InitAdapter();
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class GroupListAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int arg0) {
            return datas.get(arg0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (datas.size() > 1) {
                if (position == 0) {
                    view = View.inflate(UserInfoActivity.this, R.layout.list_item_top, null);
                } else if (position == datas.size() - 1) {
                    view = View.inflate(UserInfoActivity.this, com.renvora.yxplatform.R.layout.list_item_bottom, null);
                } else {
                    view = View.inflate(UserInfoActivity.this, R.layout.list_item_middle, null);
                }
            } else {
                view = View.inflate(UserInfoActivity.this, R.layout.list_item_single, null);
            }
            TextView tv = (TextView) view.findViewById(R.id.grouptitle);
            tv.setText(datas.get(position));
            // The listener sits on the TextView and reads its text back, so each action depends
            // only on the label InitAdapter wrote.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    TextView selfview = (TextView) arg0;
                    String strText = selfview.getText().toString();
                    // startsWith is needed for the 当前用户 row because the phone number follows that
                    // prefix, so equality would never match it.
                    if (strText.startsWith("登录")) {
                        Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else if (strText.equals("反馈意见")) {
                        // 反馈意见暂无操作
                    } else if (strText.equals("关于")) {
                        new AlertDialog.Builder(UserInfoActivity.this)
                                .setCancelable(false)
                                .setTitle("关于")
                                .setMessage("版本：2.0\r\n版权所有：宇信电子")
                                .setPositiveButton("关闭",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .show();
                    } else if (strText.equals("注销")) {
                        new AlertDialog.Builder(UserInfoActivity.this)
                                .setMessage("确认要注销吗？")
                                .setCancelable(false)
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("注销", new DialogInterface.OnClickListener() {

                                    // Confirmed logout resets each stored user key to its empty
                                    // value and also clears userinfo through the context-free
                                    // overload. It then calls the helper logout and tag removal,
                                    // replaces both in-memory user objects with fresh empty ones
                                    // and sets the user id to 0.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //清空登录的用户手机号
                                        GlobalData.SetSharedData(UserInfoActivity.this, "userphone", "");
                                        //清空登录的用户id
                                        GlobalData.SetSharedData(UserInfoActivity.this, "userid", "0");
                                        //清空登录的用户地区
                                        GlobalData.SetSharedData(UserInfoActivity.this, "areaid", "0");
                                        //清空登录用户信息
                                        GlobalData.SetSharedData(UserInfoActivity.this, "userinfo", "{}");
                                        //清空登录用户类型
                                        GlobalData.SetSharedData(UserInfoActivity.this, "usertype", "0");
                                        GlobalData.SetSharedData("userinfo", "{}");
                                        HXSDKHelper.logout();
                                        Common.delBaiduTags(HygsgshApplication.getInstance_2(), com.renvora.plat.data.Const.BD_Listend_channels);

                                        com.renvora.plat.data.Const.curUserInfo = new fm_single_userinfo_Data();
                                        Const.curUserInfo = new com.renvora.zssf.dataopt.zssf_single_userinfo_Date();
                                        com.renvora.plat.data.Const.strUserID = "0";

                                        // Other screens learn of the logout through this
                                        // broadcast; this screen does not listen for it and closes
                                        // itself instead.
                                        Tools.SendBroadCast(UserInfoActivity.this, "BROADCAST_LOGOUT_SUCCESS");

                                        finish();
                                    }
                                }).show();

                    } else if (strText.startsWith("当前用户")) {
                        Intent intent = new Intent(UserInfoActivity.this, ModifyPassActivity.class);
                        // Sends the current user's id under the userid extra to the password
                        // screen.
                        intent.putExtra("userid", Const.curUserInfo.id);
                        startActivity(intent);
                    } else if (strText.startsWith("注册")) {
                        Intent intent = new Intent(UserInfoActivity.this, FarmRegistActivity.class);
                        startActivity(intent);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Only the login-success action is listened for; after a logout this screen finishes instead
     * of rebuilding its rows.
     */
    private void registreceiver() {
        loginsucReceiver = new LoginSuccessReceiver();
        IntentFilter logIntentFilter = new IntentFilter(
                "BROADCAST_LOGIN_SUCCESS");
        registerReceiver(loginsucReceiver, logIntentFilter);
    }

    private void UnRegisterRev() {
        if (null != loginsucReceiver) {
            unregisterReceiver(loginsucReceiver);
        }
    }

    public class LoginSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Receivers registered without a handler run on the main thread, so InitAdapter can
            // change the list and notify the adapter directly.
            InitAdapter();
        }
    }
}
