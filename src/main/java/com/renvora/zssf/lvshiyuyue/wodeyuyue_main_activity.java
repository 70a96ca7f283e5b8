/*
 * Shows one appointment's details and lets the user call its lawyer. onCreate reads the item
 * passed under "YUYUEXINXI" and copies its fields into the views. It turns the status code into a
 * label and reveals the rejection note only for status "2". It then relabels the button so that a
 * tap opens a confirmation dialog which dials lawerPhone. lvshihuoqu runs afterwards and can
 * overwrite the lawyer name from "name" and "id" extras. Two inner listener classes handle picking
 * a booking time and checking that form fields are filled in, and setyuyueData starts an async
 * submit whose handler does nothing with the reply.
 */
package com.renvora.zssf.lvshiyuyue;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.MyDialog;
import com.renvora.zssf.data.DateTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class wodeyuyue_main_activity extends AbstractCwdtActivity {

    private TextView pickDate, name, phonenumber, contactnumber, idcaed, adress, description, lvshiname, lvshidiahua, yuyuezhuangtai;
    private EditText bohuiyuanyin;
    private Button yuyuetijiao;
    public singlewodeyuyueItem wodeyuyue = null;
    public static boolean isFileUploadf = true;
    /**
     * Four-digit year, 24-hour clock and minutes, with no seconds; used to format times chosen in
     * the picker.
     */
    public SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Seeds the time picker. Nothing here updates it after a pick, so the picker reopens at the
     * time this activity was created.
     */
    public Calendar timeCalendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Form values, filled by yuyuetijiaoOnClickListener and read for validation; str_time is also
     * written by the picker.
     */
    private String str_name = "", str_phonenumber = "", str_contactnumber = "", str_idcaed = "", str_adress = "", str_description = "", str_time = "";
    /**
     * Set only by lvshihuoqu, and only when both of its extras are present.
     */
    private String str_lvshiname = "", str_lvshiid = "";
    private LinearLayout bohuiyuanyin_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodeyuyue);
        PrepareComponents();
        SetAppTitle("我的预约");

        try {
            // Any failure here, such as a missing bundle or an object of another type, is
            // swallowed. wodeyuyue then stays null, so the block below is skipped and the views
            // keep their layout text.
            wodeyuyue = (singlewodeyuyueItem) baseBundle.get("YUYUEXINXI");
        } catch (Exception e) {

        }

        pickDate = (TextView) findViewById(R.id.time);
        yuyuetijiao = (Button) findViewById(R.id.yuyuetijiao);
        name = (TextView) findViewById(R.id.name);
        phonenumber = (TextView) findViewById(R.id.phonenumber);
        contactnumber = (TextView) findViewById(R.id.contactnumber);
        idcaed = (TextView) findViewById(R.id.idcard);
        adress = (TextView) findViewById(R.id.adress);
        description = (TextView) findViewById(R.id.description);
        bohuiyuanyin = (EditText) findViewById(R.id.bohuiyuanyin_ed);
        lvshiname = (TextView) findViewById(R.id.lvshiname);
        lvshidiahua = (TextView) findViewById(R.id.lvshidianhua_t);
        yuyuezhuangtai = (TextView) findViewById(R.id.yuyuezhuangtai);
        bohuiyuanyin_view = (LinearLayout) findViewById(R.id.bohui_view);
        if (wodeyuyue != null) {
            // An empty bookingtime means no slot is assigned and is shown as a placeholder in the
            // default colour. Any other value is shown as-is in the highlight colour.
            if (wodeyuyue.bookingtime.equals("")) {
                pickDate.setText("暂未安排时间");
            } else {
                pickDate.setText(wodeyuyue.bookingtime);
                pickDate.setTextColor(Color.parseColor("#DA5A4D"));
            }
            // Reuses the submit button as a call button for an existing appointment.
            yuyuetijiao.setText("联系律师");
            name.setText(wodeyuyue.Name);
            phonenumber.setText(wodeyuyue.mobile);
            contactnumber.setText(wodeyuyue.phone);
            idcaed.setText(wodeyuyue.identitycode);
            adress.setText(wodeyuyue.address);
            description.setText(wodeyuyue.detail);
            lvshiname.setText(wodeyuyue.lawerName);
            lvshidiahua.setText(wodeyuyue.lawerPhone);
            bohuiyuanyin.setText(wodeyuyue.memo);
            // These checks are independent. A status other than "0", "1" or "2" leaves the
            // layout's label untouched, and only "2" makes the rejection memo container visible.
            if (wodeyuyue.status.equals("0")) {
                yuyuezhuangtai.setText("未处理");
            }
            if (wodeyuyue.status.equals("1")) {
                yuyuezhuangtai.setText("已通过");
            }
            if (wodeyuyue.status.equals("2")) {
                yuyuezhuangtai.setText("未通过");
                bohuiyuanyin_view.setVisibility(View.VISIBLE);//为未通过时显示备注
            }

        }

        yuyuetijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog text embeds the number, so the user sees what will be dialled.
                Mydialog("确定拨打电话\n" + wodeyuyue.lawerPhone + "?", "呼叫", "取消");
            }
        });
        // Runs after the fields are filled, so a name from the launching intent replaces the
        // lawyer name taken from the item.
        lvshihuoqu();
    }

    /**
     * 弹出拨打律师电话的确认对话框
     */
    private void Mydialog(String title, String queding, String quxiao) {
        // The left-button callback dismisses the dialog and places the call; the right and close
        // callbacks only dismiss it.
        final MyDialog dialog = new MyDialog(this, R.style.MyDialog, title, queding, quxiao, new MyDialog.DialogClickListener() {
            @Override
            public void onLeftBtnClick(Dialog dialog) {
                dialog.dismiss();
                // android.intent.action.CALL dials at once without showing the dialer, which
                // Android allows only with the CALL_PHONE permission. "tel:" plus lawerPhone forms
                // the number URI.
                Intent phoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + wodeyuyue.lawerPhone));
                //启动
                startActivity(phoneIntent);
            }

            @Override
            public void onRightBtnClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onguanbiBtnClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void lvshihuoqu() {//获得所选律师
        try {
            Intent intent = getIntent();
            String nameString = intent.getStringExtra("name");
            String idString = intent.getStringExtra("id");
            // Both extras must be present; if either is missing, the method changes nothing.
            // Exceptions are swallowed.
            if (nameString != null && idString != null) {
                lvshiname.setText("预约律师姓名：" + nameString);
                str_lvshiid = idString;
                str_lvshiname = nameString;
            }

        } catch (Exception e) {

        }
    }

    /**
     * 预约详情提交
     */
    protected void setyuyueData() {

        setlvshiyuyueItems gwifin = new setlvshiyuyueItems();
        // The loader receives the inherited page value and reports back to dataReceiveHandler.
        gwifin.currentPage = strCurrentPage;
        gwifin.dataHandler = dataReceiveHandler;
        gwifin.RunDataAsync();
    }

    @SuppressLint("HandlerLeak")
    private Handler dataReceiveHandler = new Handler() {

        // Only code 0 is matched, and that case does nothing, so every reply is dropped here.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 数据获取完毕

                    break;
            }
        }
    };

    /*
     *
     * 根据选择的时间设置按钮显示
     */
    public class DateButtonOnClickListener2 implements View.OnClickListener {

        public void onClick(View v) {
            Date cdateDate = new Date();
            cdateDate = timeCalendar.getTime();
            // The dialog starts at timeCalendar's time rather than at any value picked earlier.
            final DateTimePickerDialog dlgDateTimePicker = new DateTimePickerDialog(
                    wodeyuyue_main_activity.this);
            dlgDateTimePicker.setDate(cdateDate);

            // 注册确定按钮事件
            dlgDateTimePicker.setButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Clearing focus on both pickers commits any value still being typed,
                            // so getDate returns it.
                            dlgDateTimePicker.datePicker.clearFocus();
                            dlgDateTimePicker.timePicker.clearFocus();
                            // 设置界面的内容为刚选择的日期
                            str_time = dateformat.format(dlgDateTimePicker
                                    .getDate());
                            pickDate.setText(str_time);

                        }
                    });

            // 注册取消按钮事件
            dlgDateTimePicker.setButton2("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Cancel only closes the dialog; str_time and the shown text keep
                            // their previous values.
                            dlgDateTimePicker.dismiss();
                        }
                    });
            // 显示时间选择对话框
            dlgDateTimePicker.show();
        }
    }

    /*
     *
     * 预约提交
     */
    public class yuyuetijiaoOnClickListener implements View.OnClickListener {

        public void onClick(View v) {
            str_name = name.getText().toString();
            str_phonenumber = phonenumber.getText().toString();
            str_contactnumber = contactnumber.getText().toString();
            str_idcaed = idcaed.getText().toString();
            str_adress = adress.getText().toString();
            str_description = description.getText().toString();
            str_time = pickDate.getText().toString();
            // Checks run in field order and return at the first failure, so only one problem is
            // reported per tap. For example, an empty name hides a missing phone number.
            if (str_name.equals("")) {
                Tools.ShowToast("请填写您的姓名！");
                return;
            } else if (str_phonenumber.equals("")) {
                Tools.ShowToast("请填写您的手机号码！");
                return;
            } else if (str_contactnumber.equals("")) {
                Tools.ShowToast("请填写您的联系电话！");
                return;
            } else if (str_idcaed.equals("")) {
                Tools.ShowToast("请填写您的身份证号！");
                return;
            } else if (str_adress.equals("")) {
                Tools.ShowToast("请填写您的地址！");
                return;
            } else if (str_description.equals("")) {
                Tools.ShowToast("请填写您的案件描述！");
                return;
            } else if (str_time.equals("点击选择预约时间")) {
                Tools.ShowToast("请选择您要预约的时间！");
                return;
            }
        }
    }

}
