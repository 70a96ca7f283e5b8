/*
 * Collects a notification's title, body and receivers and sends it. The add-user button opens
 * TongXunLuMain for result with request code 1; onActivityResult reads back receiver ids (data1)
 * and newline-separated names (data2) and shows how many were chosen. Both send buttons share
 * notifySendClickListener, which checks receivers, title and body in that order and only then
 * calls sendNotify. sendNotify runs sgySendNoticeSend on a worker thread and posts the outcome to
 * sendingHandler, which on success sets RESULT_OK, broadcasts BRODCAST_SEND_NOTICE_OK and closes
 * the screen.
 */
package com.renvora.zssf.tongzhi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.dataopt.NotifyReceivers;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.tongxunlu.TongXunLuMain;
import com.renvora.zhangshangsifa.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NewNotifyActivity extends AbstractCwdtActivity {

    /**
     * Newline-separated receiver names from the picker; null until a selection returns, and shown
     * as-is by showSelectedReceivers.
     */
    private String jieshouren;
    private String[] jieshou;
    /**
     * Starts as "" so the send check can call equals on it before any receivers are picked.
     */
    private String jieshourenid = "";
    private TextView tv_jieshou;
    private Button btnSend;
    private Button btnfasong;
    private EditText tv_noticeContent;
    private EditText tv_noticeTitle;
    private String strTitle = "";
    private String strContent = "";
    public static String BRODCAST_SEND_NOTICE_OK = "BRODCAST_SEND_NOTICE_OK";
    private NotifyReceivers notifyReceivers;
    private Button butadd;

    @Override
    public void onCreate(Bundle myBundle) {
        super.onCreate(myBundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.localnotifyactivity1);

        // Wires the cancel button from the layout just set so that it closes the screen.
        prevButtonInit();
        // 设置标题
        PrepareComponents();
        SetAppTitle("发送通知");
        btn_TopLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_noticeTitle = (EditText) findViewById(R.id.txt_notifytitle);
        tv_noticeContent = (EditText) findViewById(R.id.txt_notifycontent);
        btnSend = (Button) findViewById(R.id.editbutton);
        btnfasong = (Button) findViewById(com.baidu.navisdk.R.id.bubble_view);
        btnSend.setVisibility(View.VISIBLE);
        btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_disabled));
        btnfasong.setOnClickListener(notifySendClickListener);//发送
        btnSend.setOnClickListener(notifySendClickListener);// 发送
        tv_jieshou = (TextView) findViewById(R.id.txt_jieshou);
        tv_jieshou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSelectedReceivers();
            }
        });
        butadd = (Button) findViewById(R.id.notifyadduser);
        butadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both selection maps are emptied, so the object passed to the picker carries no
                // earlier group or company choices. notifyReceivers is assigned later in onCreate,
                // but clicks only arrive after onCreate returns, so it is set by then.
                notifyReceivers.SelectedCompanys.clear();
                notifyReceivers.SelectedGroups.clear();
                Intent myIntent = new Intent(NewNotifyActivity.this,
                        TongXunLuMain.class);
                myIntent.putExtra("receivers", notifyReceivers);
                myIntent.putExtra("viewstatus", 0);
                myIntent.putExtra("cntitle", "分组选择");
                myIntent.putExtra("display", "multiple");
                myIntent.putExtra("biaoji", "tongxunlu");
                startActivityForResult(myIntent, 1);
            }
        });
        notifyReceivers = new NotifyReceivers();
    }

    private void showSelectedReceivers() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("已选中项(无排序)：");
        builder.setMessage(jieshouren);
        builder.setPositiveButton("关闭", null);
        builder.setCancelable(true);
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data != null) {

                    // data1 holds the ids sent with the notice; data2 holds the display names.
                    jieshourenid = (String) data.getExtras().get("data1");
                    jieshouren = (String) data.getExtras().get("data2");
                    // The regex matches a newline, so "A\nB" yields two names and the label reads
                    // 已添加2名接收人; an empty id string shows 0 instead, since splitting "" still gives
                    // one element.
                    jieshou = jieshouren.split("\\\n");
                    if (jieshourenid.equals(""))
                        tv_jieshou.setText("已添加" + 0 + "名接收人");
                    else
                        tv_jieshou.setText("已添加" + jieshou.length + "名接收人");
                }
                break;
        }
    }

    private void showSelectedInfos() {
        tv_jieshou.setText("");
        String recieverString = "";
        // Builds a "|"-terminated string of every selected group name, then every company name,
        // such as "G1|C1|", and puts it in the receiver label; HashMap iteration order is
        // unspecified.
        HashMap<String, String> map = notifyReceivers.SelectedGroups;
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object val = entry.getValue();
            recieverString += val.toString() + "|";
        }
        HashMap<String, String> map1 = notifyReceivers.SelectedCompanys;
        Iterator iter1 = map1.entrySet().iterator();
        while (iter1.hasNext()) {
            Map.Entry entry = (Map.Entry) iter1.next();
            Object val = entry.getValue();
            recieverString += val.toString() + "|";
        }
        tv_jieshou.setText(recieverString);
    }

    /**
     * 发送通知
     */
    public View.OnClickListener notifySendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            strTitle = tv_noticeTitle.getText().toString();
            strContent = tv_noticeContent.getText().toString();
            // Length of the receiver label; both it and jieshourenid must be non-empty before
            // title and body are checked.
            int jieshouString = tv_jieshou.getText().toString().length();
            // 接收人验证
            if (jieshouString == 0 || jieshourenid.equals("")) {
                showinfo("请输入任务接收人");
            } else if (strTitle.length() == 0) {
                showinfo("请输入正确的标题信息");
            } else if (strContent.length() == 0) {
                showinfo("请输入正确的正文信息");
            } else {
                sendNotify();
            }
        }
    };

    private ProgressDialog progressDialog;

    @SuppressLint("HandlerLeak")
    private Handler sendingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null)
                progressDialog.dismiss();
            // Re-enabled whatever the outcome, undoing the disable in sendNotify, so a failed send
            // can be retried.
            btnSend.setClickable(true);
            // what 1 means sgySendNoticeSend.RunData returned true.
            if (msg.what == 1) {
                showinfo("通知信息发送成功！");
                setResult(RESULT_OK);
                HashMap<String, String> dtaHashMap = new HashMap<String, String>();
                // An empty map is broadcast, so receivers get only the action.
                Tools.SendBroadCast(NewNotifyActivity.this, NewNotifyActivity.BRODCAST_SEND_NOTICE_OK, dtaHashMap);
                finish();
            } else
                showinfo("通知信息发送失败！");

        }
    };

    private void sendNotify() {
        showProgressDialog();
        // Stays disabled until sendingHandler runs, so this button can't start a second send
        // meanwhile.
        btnSend.setClickable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads strTitle, strContent and jieshourenid as the click listener set them just
                // before.
                sgySendNoticeSend sgysn = new sgySendNoticeSend();
                sgysn.navcontent = strContent;
                sgysn.navtitle = strTitle;
                sgysn.navids = jieshourenid;
                boolean bRet = sgysn.RunData();
                Message msg = sendingHandler.obtainMessage();
                msg.what = bRet ? 1 : 0;
                msg.sendToTarget();
            }
        }).start();
    }

    private void showinfo(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("加载");
        progressDialog.setMessage("...");
        progressDialog.setCancelable(true);
        // The button only closes the dialog; the worker thread keeps running and sendingHandler
        // still handles its result.
        progressDialog.setButton("后台执行", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.cancel();// 关闭窗体
            }
        });
        progressDialog.show();
    }

    private void prevButtonInit() {
        Button btn_quxiaobutton = (Button) findViewById(R.id.quxiaobutton);
        btn_quxiaobutton.setBackgroundDrawable(getResources().getDrawable(com.renvora.yxplatform.R.drawable.ic_action_previous_item));
        btn_quxiaobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_quxiaobutton.setVisibility(View.VISIBLE);
    }

}
