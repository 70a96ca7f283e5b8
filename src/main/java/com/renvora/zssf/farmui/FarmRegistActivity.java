/*
 * Registers a new user. The form fields are checked, copied into one shared user record, and sent
 * by a background registration call whose reply arrives on registHandler. A successful reply shows
 * a toast and closes the screen. A failed reply shows a toast and keeps the form open for another
 * try. A 60-second countdown for the verification-code button runs on a Timer that posts to
 * timeHandler once a second, because the timer thread must not touch views; onDestroy cancels that
 * timer.
 */
package com.renvora.zssf.farmui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;
import com.renvora.zssf.dataopt.fm_userRegist;

import java.util.Timer;
import java.util.TimerTask;

public class FarmRegistActivity extends AbstractCwdtActivity {

    /**
     * One record is reused across submits; each validation pass overwrites its fields before the
     * record is sent.
     */
    private fm_single_userinfo_Data cUserinfo_Data;  //存取注册用户数据的数据格式

    private EditText edt_username;
    private EditText edt_phone;
    private EditText edt_password;
    private EditText edt_repassword;
    private Button btn_submit;
    private Button btn_cancel;
    private EditText edt_Verification;
    private Button get_Verification;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left on the countdown; getTime resets it to 60 and RemindTask decrements it on the
     * timer thread.
     */
    int time_count = 60;
    public String strPhone = "";
    public ProgressDialog progressdialog;

    /**
     * For msg.what, 0 shows the remaining seconds and disables the button, and 1 re-enables it
     * with the plain label; other values are ignored.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    get_Verification.setText("重新获取验证码(" + time_count + ")");
                    get_Verification.setEnabled(false);
                    get_Verification.setBackgroundResource(R.drawable.qz_btn_gray_long_pressed);

                    break;
                case 1:
                    get_Verification.setText("重新获取验证码");
                    get_Verification.setEnabled(true);
                    get_Verification.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_line_horizontal);
                    break;
            }
        }
    };

    /**
     * Handles the reply to a code-sending request: arg1 0 shows the countdown label on the gray
     * background, and 1 reports that sending failed.
     */
    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeProgressDialog();
            switch (msg.arg1) {

                case 0:
                    get_Verification
                            .setText("重新获取验证码(" + time_count + ")");
                    get_Verification
                            .setBackgroundResource(R.drawable.qz_btn_gray_long_pressed);
                    break;
                case 1:
                    Tools.ShowToast("验证码发送失败，请重试！");
                    break;
            }
        }
    };

    /**
     * An arg1 of 0 means registration succeeded and closes the screen; 1 means it failed and keeps
     * the entered values; any other value only closes the dialog.
     */
    private Handler registHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeProgressDialog();
            switch (msg.arg1) {

                case 0:
                    Tools.ShowToast("注册成功！");
                    finish();
                    break;
                case 1:
                    Tools.ShowToast("注册失败，请重新提交注册信息");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.baidu.navisdk.R.layout.nsdk_layout_tts_downloading_layout);
        PrepareComponents();
        SetAppTitle("用户注册");
        btn_TopRightButton.setVisibility(View.GONE);
        initGui();
    }

    /**
     * Restarts the count from 60; the first tick runs at once, then one runs every 1000 ms.
     */
    protected void getTime() {
        time_count = 60;
        timer = new Timer();
        timer.schedule(new RemindTask(), 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // timer stays null until getTime runs; cancelling it stops ticks from posting to a
        // destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Runs on the Timer thread, so it only posts messages; timeHandler does all the view updates.
     */
    class RemindTask extends TimerTask {

        @Override
        public void run() {
            // Example: starting at 60, the first tick posts what=0 and then stores 59. Once the
            // count reaches 0, every later tick posts what=1 until the timer is cancelled.
            if (time_count > 0) {
                Message msg = new Message();
                msg.what = 0;
                timeHandler.sendMessage(msg);
                time_count--;
            } else {
                Message msg = new Message();
                msg.what = 1;
                timeHandler.sendMessage(msg);
            }
        }

    }

    protected void submitUserInfo() {
        fm_userRegist userRegist = new fm_userRegist();
        userRegist.retRows = cUserinfo_Data;
        userRegist.dataHandler = registHandler;
        userRegist.RunDataAsync();
    }

    /**
     * Fills both the account and the telephone from the phone field, and accepts any non-empty
     * phone number.
     */
    protected boolean CommitUserData() {
        boolean retval = false;
        cUserinfo_Data.UserAccount = edt_phone.getText().toString();
        cUserinfo_Data.Telephone = edt_phone.getText().toString();
        if (cUserinfo_Data.Telephone.equals("")) {
            Tools.ShowToast("请输入正确的电话号码！");
        } else {
            retval = true;
        }
        return retval;
    }


    /**
     * Checks the phone, then the password, then the repeated password, stopping with a toast at
     * the first problem. It returns true only when all three are filled in and the two passwords
     * match. The account is copied from the username field without any check, and earlier fields
     * are written even when a later check fails.
     */
    protected boolean prepareUserData() {

        boolean retval = false;
        cUserinfo_Data.UserAccount = edt_username.getText().toString();

        cUserinfo_Data.Telephone = edt_phone.getText().toString();
        if (cUserinfo_Data.Telephone.equals("")) {
            Tools.ShowToast("请输入正确的电话号码！");
        } else {
            cUserinfo_Data.Password = edt_password.getText().toString();
            if (cUserinfo_Data.Password.equals("")) {
                Tools.ShowToast("请输入正确的登录密码！");
            } else {
                String repwd = edt_repassword.getText().toString();
                if (repwd.equals("")) {
                    Tools.ShowToast("请输入重复密码！");
                } else if (!repwd.equals(cUserinfo_Data.Password)) {
                    Tools.ShowToast("两次输入的密码不一致！");
                } else {
                    retval = true;
                }
            }
        }
        return retval;
    }


    private void initGui() {
        // Created here so the record exists before any click can reach prepareUserData.
        cUserinfo_Data = new fm_single_userinfo_Data();
        edt_username = (EditText) this.findViewById(com.renvora.zhangshangsifa.R.id.edt_username);
        edt_phone = (EditText) this.findViewById(com.renvora.zhangshangsifa.R.id.edt_phone);
        edt_password = (EditText) this
                .findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_info_layout);
        edt_repassword = (EditText) this
                .findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_road_name);
        btn_submit = (Button) this
                .findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_remain_dist);
        btn_cancel = (Button) this
                .findViewById(com.baidu.navisdk.R.id.bnav_rg_assist_top0_progressbar);
        edt_Verification = (EditText) this.findViewById(com.renvora.zhangshangsifa.R.id.edt_Verification);
        // Cancel only closes the screen and sends nothing.
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_submit.setOnClickListener(submitOnClickListener);
    }

    /**
     * Sends the registration only when prepareUserData accepts the form; otherwise that method's
     * toast is the only feedback.
     */
    private View.OnClickListener submitOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //提交时，判断注册信息填写是否正确
            if (prepareUserData() == true) {
                submitUserInfo();
            }

        }
    };
}
