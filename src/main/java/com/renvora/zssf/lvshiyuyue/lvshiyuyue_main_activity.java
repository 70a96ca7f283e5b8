/*
 * Collects a booking request for a lawyer and submits it. The lawyer's name and id arrive as
 * intent extras. On submit the six text fields are checked in order, and only a complete form is
 * copied into a setlvshiyuyueItems request that runs asynchronously. Its reply comes back to
 * dataReceiveHandler, which either opens the booking list and closes this screen or shows a
 * failure toast. A link on the form also opens the booking list directly.
 */
package com.renvora.zssf.lvshiyuyue;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.MyDialog;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.data.DateTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class lvshiyuyue_main_activity extends AbstractCwdtActivity {

    public static boolean isFileUploadf = true;
    /**
     * Used only by the date-time picker; a choice of 9:05 in the evening shows its time part as
     * 21:05.
     */
    public SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Created with the activity and never advanced, so the picker opens at the moment the screen
     * was built.
     */
    public Calendar timeCalendar = Calendar.getInstance(Locale.CHINA);
    private EditText name;
    private EditText phonenumber;
    private EditText contactnumber;
    private EditText idcaed;
    private EditText adress;
    private EditText description;
    private TextView pickDate;
    private TextView lvshiname;
    private Button yuyuetijiao;
    private String str_name = "";
    private String str_phonenumber = "";
    private String str_contactnumber = "";
    private String str_idcaed = "";
    private String str_adress = "";
    private String str_description = "";
    private String str_time = "";
    private String str_lvshiname = "";
    private String str_lvshiid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lvshiyuyue);
        PrepareComponents();
        SetAppTitle("律师预约");
        pickDate = (TextView) this.findViewById(R.id.time);
        yuyuetijiao = (Button) this.findViewById(R.id.yuyuetijiao);
        name = (EditText) this.findViewById(R.id.name);
        phonenumber = (EditText) this.findViewById(R.id.phonenumber);
        // The mobile field is prefilled with the signed-in user's phone and can still be edited
        // before submit.
        phonenumber.setText(Const.curUserInfo.phone);
        contactnumber = (EditText) this.findViewById(R.id.contactnumber);
        idcaed = (EditText) this.findViewById(R.id.idcard);
        adress = (EditText) this.findViewById(R.id.adress);
        description = (EditText) this.findViewById(R.id.description);
        lvshiname = (TextView) this.findViewById(R.id.lvshiname);

        yuyuetijiao.setOnClickListener(new yuyuetijiaoOnClickListener());
        TextView wodeyuyue = (TextView) this.findViewById(R.id.wodeyuyue);


        // Tapping the time field only shows a notice that the lawyer will schedule the time; no
        // time is picked here, and the time text is not sent with the request.
        pickDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mydialog("律师会为您安排具体的预约时间,请随时关注“我的预约”列表,查看是否为您安排好时间以及您的预约是否通过！", "确定", "取消");
            }
        });

        wodeyuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), wodeyuyue_list_activity.class);
                startActivity(intent);
            }
        });


        lvshihuoqu(); //接受律师id和姓名
    }

    @SuppressLint("HandlerLeak")
    private Handler dataReceiveHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // arg1 is set by the request's parser: 0 after a result id was read, and 1 when
            // reading that result failed.
            switch (msg.arg1) {
                case 0:
                    // The list opens only when the returned id string is exactly "1"; any other id
                    // leaves the form on screen with no message.
                    if (msg.obj.equals("1")) {
                        Tools.ShowToast("预约成功！请随时关注您的预约状态以及预约时间！");
                        Intent intent = new Intent(getApplicationContext(), wodeyuyue_list_activity.class);
                        startActivity(intent);
                        // Finishing after starting the list means the back button does not return
                        // to the submitted form.
                        finish();
                    }
                    break;
                case 1:
                    Tools.ShowToast("预约失败，请返回重试！");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void lvshihuoqu() {
        try {
            Intent intent = getIntent();
            String nameString = intent.getStringExtra("name");
            String idString = intent.getStringExtra("id");

            // Both extras must be present. If either is missing, the label keeps its layout text
            // and the lawyer id stays empty, and that empty id is then sent as lawerid.
            if (nameString != null && idString != null) {
                lvshiname.setText("预约律师姓名：" + nameString);
                str_lvshiid = idString;
                str_lvshiname = nameString;

            }
        } catch (Exception e) {
        }
    }


    /**
     * All three buttons only dismiss, so the dialog is purely informational.
     */
    private void Mydialog(String title, String queding, String quxiao) {
        MyDialog myDialog = new MyDialog(this, R.style.MyDialog, title, queding, quxiao,
                new MyDialog.DialogClickListener() {
                    @Override
                    public void onLeftBtnClick(Dialog dialog) {
                        dialog.dismiss();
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
        myDialog.show();
    }

    /**
     * The request's fields are static, so these assignments set values shared by every
     * setlvshiyuyueItems instance, and they must be made before RunDataAsync packs them. The
     * contact number goes into phone and the mobile field goes into mobile.
     */
    protected void setyuyueData() {
        setlvshiyuyueItems gwifin = new setlvshiyuyueItems();
        gwifin.currentPage = strCurrentPage;
        gwifin.dataHandler = dataReceiveHandler;
        gwifin.name = str_name;
        gwifin.phone = str_contactnumber;
        gwifin.mobile = str_phonenumber;
        gwifin.identitycode = str_idcaed;
        gwifin.address = str_adress;
        gwifin.detail = str_description;
        gwifin.lawerid = str_lvshiid;
        gwifin.RunDataAsync();

    }


    /**
     * Opens a date-time picker at timeCalendar's time; confirming formats the choice with
     * dateformat into str_time and the time label.
     */
    public class DateButtonOnClickListener2 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Date cdateDate = new Date();
            cdateDate = timeCalendar.getTime();
            final DateTimePickerDialog dlgDateTimePicker = new DateTimePickerDialog(lvshiyuyue_main_activity.this);
            dlgDateTimePicker.setDate(cdateDate);

            dlgDateTimePicker.setButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Focus is cleared on both pickers before reading, so a value still being
                    // typed into a picker is committed first.
                    dlgDateTimePicker.datePicker.clearFocus();
                    dlgDateTimePicker.timePicker.clearFocus();
                    str_time = dateformat.format(dlgDateTimePicker.getDate());
                    pickDate.setText(str_time.toString());
                }
            });
            dlgDateTimePicker.setButton2("取消", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dlgDateTimePicker.dismiss();
                }
            });
            dlgDateTimePicker.show();
        }
    }


    public class yuyuetijiaoOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            str_name = name.getText().toString();
            str_phonenumber = phonenumber.getText().toString();
            str_contactnumber = contactnumber.getText().toString();
            str_idcaed = idcaed.getText().toString();
            str_adress = adress.getText().toString();
            str_description = description.getText().toString();
            str_time = pickDate.getText().toString();
            // Checks run in form order and stop at the first empty field, so each tap shows at
            // most one toast; the time label is read but not checked.
            if (str_name.equals("")) {
                Tools.ShowToast("请填写您的姓名！");
            } else if (str_phonenumber.equals("")) {
                Tools.ShowToast("请填写您的手机号码！");
            } else if (str_contactnumber.equals("")) {
                Tools.ShowToast("请填写您的联系电话！");
            } else if (str_idcaed.equals("")) {
                Tools.ShowToast("请填写您的身份证号！");
            } else if (str_adress.equals("")) {
                Tools.ShowToast("请填写您的地址！");
            } else if (str_description.equals("")) {
                Tools.ShowToast("请填写您的案件描述！");
            } else {
                setyuyueData();
            }

        }
    }


}
