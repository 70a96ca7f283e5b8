/*
 * Opens the page given in the Intent's "url" extra in a WebView with JavaScript and zoom enabled,
 * sets a fixed title and hides the top-right button, and forces landscape when "flag" is
 * "landscape". Because it extends the plain Activity, it finds the title and button views itself.
 * Progress reported by the WebChromeClient reaches the progress bar through myHandler, and the bar
 * disappears once loading hits 100. Without a url extra, nothing is shown.
 */
package com.renvora.zssf.farmui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvora.zhangshangsifa.R;

public class NoteKnowledgeActivity extends Activity {
    private Handler                     myHandler;
    private ProgressBar                 myprogress;
    /**
     * Progress value handed from the WebView callback to handleMessage; both run on the main
     * thread.
     */
    private int                         nProgressPos                        = 0;

    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle myBundle) {
        super.onCreate(myBundle);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 可通过Intent参数设定活动界面的方向
        Intent myIntent = this.getIntent();
        if (myIntent != null) {
            // Extras are read without a null check, so callers must supply a Bundle.
            String strFlag = myIntent.getExtras().getString("flag");
            if (strFlag != null && strFlag.equals("landscape"))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // 获取地址指向的网页，并显示出来
        if (myIntent != null) {
            String strUrl = myIntent.getExtras().getString("url");
            if (strUrl != null) {
                getWindow().requestFeature(Window.FEATURE_PROGRESS);

                setContentView(R.layout.agricultureknowledgenote);

                // 修改标题以及右上角按钮
                Button RightButton = (Button) findViewById(R.id.editbutton);
                RightButton.setVisibility(View.GONE);

                TextView tv_apptitle = (TextView) findViewById(R.id.apptitle);

                tv_apptitle.setText("详情");

                myprogress = (ProgressBar) findViewById(R.id.webprogress2);
                WebView myWebView = (WebView) findViewById(R.id.webload2);
                myWebView.getSettings().setJavaScriptEnabled(true);
                myWebView.getSettings().setSupportZoom(true);
                myWebView.getSettings().setBuiltInZoomControls(true);
                myWebView.setWebChromeClient(new WebChromeClient() {
                                                 public void onProgressChanged(
                                                         WebView view,
                                                         int nProgress)
                                                 // 当网页加载进度被改动时重画进度条
                                                 {
                                                     // Filters updates down to 40, 50, … 100: a value
                                                     // such as 25 or 45 never reaches the handler.
                                                     if (nProgress > 30
                                                             && nProgress % 10 == 0) {
                                                         nProgressPos = nProgress;
                                                         // Sending a message rather than touching the bar
                                                         // directly works because myHandler already exists by
                                                         // the time the first callback fires, after onCreate
                                                         // returns.
                                                         myHandler
                                                                 .sendEmptyMessage(0);
                                                     }
                                                 }

                                                 public void onPageFinished(
                                                         WebView view, String url)
                                                 {
                                                     myHandler.sendEmptyMessage(1);
                                                 }
                                             }
                );
                myWebView.loadUrl(strUrl);


                myHandler =new Handler(){
                    public void handleMessage( Message msg) {
                        switch (msg.what) {
                            case 0:
                                // 修改进度条进度
                                if (nProgressPos == 100)
                                    myprogress.setVisibility(View.GONE); else
                                    myprogress.setProgress(nProgressPos);
                                break;

                            case 1:
                                // 完成网页加载
                                break;
                        }
                    }
                };
            }
        }
    }
}
