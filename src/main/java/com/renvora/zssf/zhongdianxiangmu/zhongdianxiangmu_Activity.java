/*
 * Shows a web map page for one of sixteen fixed district names picked from a spinner. onCreate
 * fills the spinner and loads the page for the first district. Each later spinner choice rebuilds
 * the same URL, with the chosen name as the depart parameter, and reloads the WebView. A
 * WebViewClient shows a progress dialog when a page starts loading and dismisses it when the page
 * finishes; the dialog field is shared between those two callbacks.
 */
package com.renvora.zssf.zhongdianxiangmu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

public class zhongdianxiangmu_Activity extends AbstractCwdtActivity {

    private WebView web_detail;
    private Spinner spinner;
    private String quyuming;
    private TextView quyuxuanze;
    private CustomProgressDialog progressDialog;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhongdianxiangmu_web);
        SetAppTitle("重点项目");
        PrepareComponents();
        btn_TopRightButton.setVisibility(View.GONE);

        spinner = (Spinner)findViewById(R.id.quyu);
        String ctype[] = new String[]{"振兴街","中大","道德街","西市场","五里沟","营市街","青年公园","南辛庄","段北","张庄","匡山","美里湖","兴福","腊山","玉清湖","吴家堡"};
        //将可选内容与ArrayAdapter连接起来
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.myspinner, ctype);

        //设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //将adapter 添加到spinner中
        spinner.setAdapter(adapter);
        // Seeds the current district with the first entry, so the page load at the end of onCreate
        // has a district before any selection callback runs.
        quyuming = ctype[0];

        //添加事件Spinner事件监听
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            // Runs for each selection, including the spinner's initial selection once it is laid
            // out, so the first district's page can load twice. web_detail is only assigned
            // further down in onCreate; this still works because the callback fires after onCreate
            // returns.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {quyuming = parent.getItemAtPosition(pos).toString();
                String url1="http://203.0.113.10:9050/systemanage/lblMapMobile.aspx?depart="+quyuming;
                web_detail.loadUrl(url1);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        String url = "http://203.0.113.10:9050/systemanage/lblMapMobile.aspx?depart="+quyuming;
        web_detail=(WebView)findViewById(R.id.web_detail);
        WebSettings webSettings=web_detail.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        web_detail.loadUrl(url);
        web_detail.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                stopProgressDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                startProgressDialog();
            }
        });
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url); // 使用当前WebView处理跳转
        return true;// true表示此事件已在此处处理
    }


    /**
     * Hands the URL to whatever activity handles ACTION_VIEW; any failure, such as no matching
     * handler, is silently discarded.
     */
    public static void openUrl(Context context, String urlString) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(urlString));
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Creates the dialog lazily; if a second page start arrives before a finish, the existing
     * dialog is shown again instead of a new one being stacked.
     */
    private void startProgressDialog() {
        if (progressDialog == null)
            progressDialog = CustomProgressDialog.createDialog(this);

        progressDialog.show();

    }

    /**
     * Dropping the reference after dismissing makes the next start build a fresh dialog, and a
     * finish with no pending dialog does nothing.
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
