/*
 * Displays the page named by the intent's "url" extra in a zoomable WebView with enlarged text,
 * under a fixed title and a back button that closes the screen. Load progress follows the same
 * route as the content screen: the chrome client stores a filtered value in nProgressPos and posts
 * message 0, and the Handler sets or hides the progress bar on the main thread. The fields
 * declared at the bottom hold the state shared by these anonymous callbacks.
 */
package com.renvora.zssf.tongzhi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvora.zhangshangsifa.R;

 public class ReadResultActity extends Activity  {
	  /** Called when the activity is first created. */
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   
	   // Both this call and the progress feature requested below come before setContentView, which
	   // Android requires for window features.
	   requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏title
	   
	   Intent myIntent = getIntent();
		// A "flag" extra equal to "landscape" forces landscape. Any other value, or no flag at
		// all, leaves the orientation as declared for the activity.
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
		    	 String strUrl = myIntent.getExtras().getString("url");
		    	 // Without a "url" extra no layout is set, so the activity opens empty.
		    	 if (strUrl != null)
		    	 {
		    		 getWindow().requestFeature(Window.FEATURE_PROGRESS);
		    		 setContentView(R.layout.readnotifycontent);
				      TextView myappview=((TextView)findViewById(R.id.apptitle));
				      myappview.setText("通知阅读情况");
				      
				      Button retButton=(Button)findViewById(R.id.quxiaobutton);
					    // The background comes from a library's resource class rather than the
					    // app's own R.
					    retButton.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_pressed_night);
					    retButton.setVisibility(View.VISIBLE);
					    retButton.setOnClickListener(new Button.OnClickListener(){
							public void onClick(View v)
							{
								// finish closes only this activity and returns to the screen
								// beneath it.
								finish();
							}});
					    myprogress=(ProgressBar)findViewById(R.id.webprogress2);
							WebView st = (WebView) findViewById(R.id.webload2);
							st.getSettings().setJavaScriptEnabled(true); // 设置可用JavaScript
							// LARGER scales the page's text up from the WebView default size.
							st.getSettings().setTextSize(WebSettings.TextSize.LARGER);
							st.getSettings().setSupportZoom(true);
							st.getSettings().setBuiltInZoomControls(true);
							
							if (st != null)
							{
								st.setWebChromeClient(new WebChromeClient()
								{
									public void onProgressChanged(WebView view, int progress)
									{
										// 进度超过30后，每10个进度更新一次
										if (progress > 30 && (progress%10) == 0)
										{
											// The filter passes 40, 50 and so on up to 100. For
											// example, 45 is ignored and 50 is stored and posted.
											nProgressPos =  progress;
											myHandler.sendEmptyMessage(0);
											
										}
				                     }
									public void onPageFinished(WebView view, String url){
										myHandler.sendEmptyMessage(1);
									}
								});
							}
							
							st.loadUrl(strUrl);

							myHandler = new Handler()
							{
								@Override
								public void handleMessage(Message msg)
								{
									switch(msg.what)
									{
										// 更新进度条，让横线进度栏显示
										case 0:
											// A full load hides the bar, and every lower value
											// moves it.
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
									// Message 1 carries no handling.
									case 1:
										break;
									}
								}
							};   
		    	 }
		    }
	  }
	  
	  /**
	   * Shared by the chrome client, which writes nProgressPos, and the handler, which reads it.
	   */
	  private ProgressBar myprogress;
		private int nProgressPos = 0;
		private Handler myHandler;

 }
