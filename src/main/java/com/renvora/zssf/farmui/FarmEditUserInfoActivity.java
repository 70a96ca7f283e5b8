/*
 * Lets the user change their password. The submit listener validates the two fields and builds a
 * fm_single_userinfo_Data with only Password set. It hands that to fm_changeUserInfo, which runs
 * asynchronously and reports back through submitHandler. The handler closes the progress dialog,
 * then finishes the screen when arg1 is 0 or shows a retry toast when it is 1.
 */
package com.renvora.zssf.farmui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.navisdk.R;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zssf.dataopt.fm_changeUserInfo;

/**
 * 修改用户信息
 */
public class FarmEditUserInfoActivity extends AbstractCwdtActivity 
{
	private EditText    edt_password;
	private EditText    edt_repassword;
	private Button      btn_submit;
	private Button      btn_cancel;
	private fm_single_userinfo_Data cUserinfo_Data;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nsdk_layout_rg_selectpt_view);
		this.PrepareComponents();
		this.SetAppTitle("修改密码");
		this.btn_TopRightButton.setVisibility(View.GONE);
		
		initGui();
	}
	
	/**
	 * Runs only after prepareUserData returns true, so cUserinfo_Data holds the checked password;
	 * the progress dialog stays up until submitHandler gets a message.
	 */
	protected void changeUserInfo()
	{
		this.showProgressDialog("", "正在提交用户信息，请稍候...");
		fm_changeUserInfo userRegist=new fm_changeUserInfo();
		userRegist.retRows=cUserinfo_Data;
		userRegist.dataHandler=submitHandler;
		userRegist.RunDataAsync();
	}
	
	/**
	 * Replaces cUserinfo_Data on each call and checks in order: empty password, empty repeat, then
	 * mismatch; the first failure shows a toast and returns false. Example: "abc" and "abd" pass
	 * both empty checks and stop at the mismatch.
	 */
	protected boolean prepareUserData()
	{
		this.cUserinfo_Data=new fm_single_userinfo_Data();
		this.cUserinfo_Data.Password = this.edt_password.getText().toString();
		if(this.cUserinfo_Data.Password.equals(""))
		{
			Tools.ShowToast("请输入正确的登录密码！");
			return false;
		}
		String repwd=this.edt_repassword.getText().toString();
		if(repwd.equals(""))
		{
			Tools.ShowToast("请输入重复密码！");
			return false;
		}
		if(!repwd.equals(this.cUserinfo_Data.Password))
		{
			Tools.ShowToast("两次输入的密码不一致！");
			return false;
		}
		
		return true;
	}
	/**
	 * 初始化UI
	 */
	private void initGui() 
	{	
		this.edt_password=(EditText)findViewById(R.id.bnav_rg_enlargeroadmap_info_layout);
	    this.edt_repassword=(EditText)findViewById(R.id.bnav_rg_enlargeroadmap_road_name);		
		this.btn_submit=(Button)findViewById(R.id.bnav_rg_enlargeroadmap_remain_dist);
		this.btn_cancel=(Button)findViewById(R.id.bnav_rg_assist_top0_progressbar);
		this.btn_cancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				FarmEditUserInfoActivity.this.finish();
			}
		
		});
		this.btn_submit.setOnClickListener(this.submitOnClickListener);
	}

	private  Handler submitHandler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			FarmEditUserInfoActivity.this.closeProgressDialog();
			// Any other arg1 value only closes the dialog and leaves the screen open.
			switch(msg.arg1)
			{
				case 0:
					Tools.ShowToast("信息更新成功！");
					FarmEditUserInfoActivity.this.finish();
				break;
				case 1:
					Tools.ShowToast("信息更新失败，请重试！");
				break;
			}
		}
	};
		
	private View.OnClickListener submitOnClickListener=new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v)
		{
			
			if(prepareUserData())
			{
				changeUserInfo();
			}
		}
	};
}
