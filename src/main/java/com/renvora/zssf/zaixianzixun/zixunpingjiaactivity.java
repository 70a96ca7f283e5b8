/*
 * Dialog-style screen where the user rates the answer to question qid. The rating bar updates the
 * score text, the label and whether the reason box is shown, and stores the raw rating in
 * askstar_t. Confirm demands a reason when the rating truncates to 1, then postaskstar sends qid,
 * reason and rating through an asynchronous postAskstar request whose integer result arrives in
 * dataReceiveHandler. A positive result returns RESULT_OK with askstar_t to the caller; otherwise
 * a failure toast is shown and the screen closes. Cancel or a tap on the background closes it
 * without sending anything.
 */
package com.renvora.zssf.zaixianzixun;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

import java.text.DecimalFormat;

public class zixunpingjiaactivity extends AbstractCwdtActivity {
    private String qid;
    private Button queding, quxiao;
    private TextView fenshu, fenji;
    private RatingBar pingjia_bar;
    private EditText chapingyuanyin;
    /**
     * Starts as "4" to match the "4分" and "好评！" text set in onCreate; after the bar moves it holds
     * String.valueOf of a float, e.g. "3.0" rather than "3".
     */
    private String askstar_t = "4";//默认是4,4为好评
    private String chapingyuanyin_text = "";
    private int PJRESULT = 1;

    private Handler dataReceiveHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // msg.obj must be an Integer; null or another type throws and shows the
                        // error toast without closing the screen.
                        int tmpArrayList = (Integer) msg.obj;
                        if (tmpArrayList > 0) {
                            Tools.ShowToast("评价成功！感谢您的评价！");
                            // setResult hands this intent to the caller as result data, so only
                            // its extras matter there.
                            Intent intent = new Intent(getApplicationContext(), QuestionViewActivity.class);
                            intent.putExtra("askstar_t", askstar_t);//评分： 1差评 。 4好评。
                            zixunpingjiaactivity.this.setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Tools.ShowToast("评价失败！请返回重试！");
                            finish();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "数据获取出错！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.group_list_pingjia);
        Intent intent = getIntent();
        try {
            // getStringExtra gives null when the extra is absent, and that null is then sent with
            // the rating.
            qid = intent.getStringExtra("qid");
        } catch (Exception e) {
        }
        RelativeLayout mBackLayout = (RelativeLayout) this.findViewById(R.id.bantoumingbeijing);
        LinearLayout mPingjia = (LinearLayout) this.findViewById(R.id.wuxiao);
        // 吞掉内容区的点击，避免触发背景关闭
        mPingjia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        chapingyuanyin = (EditText) findViewById(R.id.chapingyuanyin_edit);
        queding = (Button) findViewById(R.id.queding);
        quxiao = (Button) findViewById(R.id.quxiao);
        fenshu = (TextView) findViewById(com.baidu.navisdk.R.id.nav_hud_road_name);
        fenji = (TextView) findViewById(R.id.fenji);

        queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // pingjia_bar is assigned later in onCreate, before any click can arrive. The cast
                // truncates, so any rating from 1.0 up to below 2.0 counts as bad; e.g. 1 star
                // with an empty box shows a toast and sends nothing.
                if ((int) pingjia_bar.getRating() == 1 && chapingyuanyin.getText().toString().equals("")) {
                    Tools.ShowToast("请输入您的差评原因！");
                } else {
                    chapingyuanyin_text = chapingyuanyin.getText().toString();
                    postaskstar();
                }
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Closes on a background tap; the inner panel's empty listener consumes its own taps so
        // they never reach this one.
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        pingjia_bar = (RatingBar) findViewById(R.id.pingjia_bar);
        // Matches the default askstar_t of "4" until the user moves the bar.
        fenshu.setText("4" + "分");
        fenji.setText("好评！");
        fenji.setTextColor(Color.parseColor("#969c9f"));
        pingjia_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The pattern "#" prints no decimals and rounds half-even, e.g. 3.0 gives "3" and
                // 2.5 gives "2".
                DecimalFormat decimalFormat = new DecimalFormat("#");
                Double ll = Double.valueOf(String.valueOf(rating));
                String p = decimalFormat.format(ll);
                fenshu.setText(p + "分");
                // Only whole values 1 to 5 change the label and reason box; any other value such
                // as 0 or 2.5 leaves them as they were, while the score text and askstar_t still
                // update.
                if (rating == 1.0f) {
                    fenji.setText("差评！");
                    fenji.setTextColor(Color.RED);
                    chapingyuanyin.setVisibility(View.VISIBLE);
                }
                if (rating == 2.0f || rating == 3.0f) {
                    fenji.setText("中评！");
                    fenji.setTextColor(Color.parseColor("#969c9f"));
                    chapingyuanyin.setVisibility(View.GONE);
                }
                if (rating == 4.0f || rating == 5.0f) {
                    fenji.setText("好评！");
                    fenji.setTextColor(Color.parseColor("#969c9f"));
                    chapingyuanyin.setVisibility(View.GONE);
                }

                //评分： 1差评 。 4好评。
                askstar_t = String.valueOf(rating);
            }
        });
    }

    /**
     * Sends whatever askstar_t holds at click time, which is "4" if the bar was never moved.
     */
    protected void postaskstar() {//4为好评
        postAskstar gjgd = new postAskstar();
        gjgd.currentPage = strCurrentPage;
        gjgd.dataHandler = dataReceiveHandler;
        gjgd.qid = qid;
        gjgd.chapingyuanyin_text = chapingyuanyin_text;
        gjgd.askstar = askstar_t;
        gjgd.RunDataAsync();
    }
}
