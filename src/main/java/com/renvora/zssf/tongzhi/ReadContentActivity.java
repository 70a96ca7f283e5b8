/*
 * Shows the web page named by the launching intent's "url" extra in a zoomable WebView, with a
 * progress bar that follows the page's load progress. onCreate reads the extras, forces landscape
 * when "flag" is "landscape", builds the layout and wires a button that opens a detail page for
 * the id from the "nid" extra. Load progress goes from the WebChromeClient callback into the
 * shared nProgressPos field, and a Handler running on the main thread applies it to the bar.
 */
package com.renvora.zssf.tongzhi;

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

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.ShowInWebActivity;

public class ReadContentActivity  extends AbstractCwdtActivity
{
	/**
	 * Assigned at the end of onCreate, after loadUrl has been called; the progress callback posts
	 * message 0 to it.
	 */
	private Handler myHandler;
	private ProgressBar myprogress;
	/**
	 * Last accepted progress value, written by the chrome client and read by the handler when it
	 * gets message 0.
	 */
	private int nProgressPos = 0;
	/**
	 * Id from the "nid" extra; it is appended to the detail request's query string when the button
	 * is clicked.
	 */
	private String nid = "";

	@Override
	public void onCreate(Bundle myBundle)
	{
		super.onCreate(myBundle);

		Intent myIntent = getIntent();
		String strUrl = myIntent.getExtras().getString("url");
		nid=myIntent.getExtras().getString("nid");
		if(myIntent != null)
		{
		    String strFlag = myIntent.getExtras().getString("flag");
		    if(strFlag !=null && strFlag.equals("landscape"))
		    {
			// 强制为横屏
		    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    }
		}
		if (myIntent != null)
		{
			

			if (strUrl != null)
			{
				// A window feature must be requested before setContentView, so these two calls
				// cannot swap order.
				getWindow().requestFeature(Window.FEATURE_PROGRESS);
				setContentView(R.layout.localnotifyreadcontent);
				
				this.PrepareComponents();
				this.SetAppTitle("内容阅读");		
				myprogress=(ProgressBar)findViewById(R.id.webprogress2);
			    Button okButton=(Button)findViewById(R.id.editbutton);
			    okButton.setBackgroundResource(R.drawable.xiangqing);
			    okButton.setVisibility(View.VISIBLE);
			    okButton.setOnClickListener(new Button.OnClickListener(){
					public void onClick(View v)
					{
						// The address is built inside the click handler, so it uses whatever nid
						// holds when the button is pressed.
						String url="http://203.0.113.10:9001/interface/readnotifyresult.aspx?id="+nid;
						Intent myIntent = new Intent(ReadContentActivity.this, ShowInWebActivity.class);
			    		myIntent.putExtra(ShowInWebActivity.EXT_URL, url);
			    		myIntent.putExtra(APP_TITLE, "通知详情");
			    		ReadContentActivity.this.startActivity(myIntent);
					}});

				WebView webview = (WebView) findViewById(R.id.webload2);
				webview.getSettings().setJavaScriptEnabled(true); // 设置可用JavaScript

				webview.getSettings().setSupportZoom(true);
				webview.getSettings().setBuiltInZoomControls(true);
				
				if (webview != null)
				{
					webview.setWebChromeClient(new WebChromeClient()
					{
						public void onProgressChanged(WebView view, int progress)
						{
							// 进度超过30后，每10个进度更新一次
							if (progress > 30 && (progress%10) == 0)
							{
								// Only values above 30 that are multiples of 10 get here, so the
								// bar sees 40, 50 and so on up to 100. For example, 35 is dropped
								// and 60 is stored and posted.
								nProgressPos =  progress;
								myHandler.sendEmptyMessage(0);
								
							}
	                     } 
						public void onPageFinished(WebView view, String url){
							myHandler.sendEmptyMessage(1);
						}
					});
				}
				
				webview.loadUrl(strUrl);

				myHandler = new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						switch(msg.what)
						{
							// 更新进度条，让横线进度栏显示
							case 0:
								// At 100 the bar is hidden instead of being set full. Nothing in
								// this screen makes it visible again.
								if (nProgressPos == 100)
								{
									// 表示进度满了以后，就将进度条隐藏
									myprogress.setVisibility(View.GONE);
								}
								else
								{
									myprogress.setProgress(nProgressPos); 
								}
								break;
						// Message 1 is accepted but changes nothing.
						case 1:
							break;
						}
					}
				};
				
			}
		}

	}
}
