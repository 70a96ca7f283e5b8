/*
 * Shows an about screen: it reads the optional "abouttype" extra, inflates its layout, sets the
 * header to "关于" when that extra is "about", writes a fixed version string into the content view,
 * then sets the toolbar title and prepares components through the base activity.
 */
package com.renvora.zssf.liaojiesifaju;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.renvora.plat.view.AbstractCwdtActivity;

public class AboutActivity extends AbstractCwdtActivity{ 

	@Override
	public void onCreate(Bundle myBundle) 
	{

		super.onCreate(myBundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

	
		Intent myIntent = this.getIntent();
		
		if(myIntent!=null)
		{
			String  strType = myIntent.getStringExtra("abouttype");
			// A missing extra becomes empty so the equals check below cannot fail on null.
			if(strType == null) strType = "";
			this.setContentView(R.layout.nsdk_layout_common_progress_dialog_animation);
			TextView tvtitle = (TextView)findViewById(com.renvora.zhangshangsifa.R.id.apptitle);
			TextView tvContent = (TextView) findViewById(R.id.nav_hud_ui);
			
			// 更改title头部
			if(strType.equals("about"))
			{
				tvtitle.setText("关于");
			}
			
			String soft_version = "v2.0";
			tvContent.setText("软件版本："+soft_version);
			
			
			// 设置toolbar
			super.SetAppTitle("关于");
			super.PrepareComponents();
			
		}
	}
}
