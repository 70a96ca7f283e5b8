/*
 * Backs a list of text labels. addData and delData grow and shrink the label list, getView picks a
 * top, middle, bottom or single row layout by position, and each row's click handler acts on its
 * displayed text. The handlers open the appointments, about, register, login or password screens.
 * For logout they confirm, reset the shared user state and return to the main screen. The login,
 * current-user and logout paths cast mContext to Activity and finish it, so the adapter must be
 * built with an Activity.
 */
package com.renvora.zssf.liaojiesifaju;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.data.GlobalData;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.LoginActivity;
import com.renvora.zssf.activity.RegisteredActivity;
import com.renvora.zssf.activity.ZssfMainActivity;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.dataopt.zssf_single_userinfo_Date;
import com.renvora.zssf.lvshiyuyue.wodeyuyue_list_activity;
import com.renvora.zssf.util.Common;
import com.renvora.zssf.util.HygsgshApplication;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter{

    private Context mContext;  
    private List<String> datas = new ArrayList<String>(); //数据源
    private long exitTime = 0;
    public GroupListAdapter(Context c) {  
        mContext = c;  
    }  
  
    public void addData(String strData)
    {
    	// Null labels are dropped so getView never sets null text.
    	if(strData==null) return;
    	datas.add(strData);
    }
    
    public void delData()
    {
    	// Removes the last label; does nothing on an empty list.
    	if(datas.size()>0)
    	datas.remove(datas.size()-1);
    }
    
    @Override
	public int getCount() 
    {
		return datas.size();  
	}

	@Override
	public Object getItem(int arg0)
	{
		return datas.get(arg0);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;  
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// convertView is not reused; each call inflates the layout chosen for this position.
		View view = null;
		
		// With more than one label, position 0 uses the top layout, the last label the bottom one
		// and the rest the middle one. So 3 labels give top, middle, bottom and 2 give top,
		// bottom; a lone label uses the single layout.
		if(datas.size()>1)
		{
			if(position==0)
			{
				 view = View.inflate(mContext, R.layout.list_item_top, null);  
			}
			else if(position ==datas.size()-1 )
			{
				 view = View.inflate(mContext, com.renvora.yxplatform.R.layout.list_item_bottom, null);  
			}
			else
			{
				view = View.inflate(mContext, R.layout.list_item_middle, null);  
			}
		}
		else
		{
			view = View.inflate(mContext, R.layout.list_item_single, null);  
		}
		
		TextView tv = (TextView) view.findViewById(R.id.grouptitle);
		tv.setText(datas.get(position));
		
		
		
		view.setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View arg0) 
            {
				TextView detailinfo = (TextView)arg0.findViewById(R.id.grouptitle);
				Intent SubIntent =null;
				
				// The action is chosen by the label text, checked with separate if statements;
				// 当前用户 uses contains, so any label containing it opens Modificationpass.
				String strText = detailinfo.getText().toString();
								
				if(strText.equals("我的预约"))
				{
					// An empty phone on the current user means nobody is logged in, so the
					// appointments screen is refused with a toast.
					if(Const.curUserInfo.phone.toString().equals(""))
					{
						Toast.makeText(mContext, "登录后才可查看预约！", Toast.LENGTH_SHORT).show();
					}
					else
					{
						SubIntent = new Intent(mContext,wodeyuyue_list_activity.class);
						mContext.startActivity(SubIntent);
					}
					
				}
				if(strText.equals("关于"))
				{
					SubIntent = new Intent(mContext,AboutActivity.class);
					mContext.startActivity(SubIntent);
				}
				if(strText.equals("注册"))
				{
					SubIntent = new Intent(mContext,RegisteredActivity.class);
					mContext.startActivity(SubIntent);
				}
				if(strText.equals("登录"))
				{
					SubIntent = new Intent(mContext,LoginActivity.class);
					mContext.startActivity(SubIntent);
					((Activity) mContext).finish();
				}
				if(strText.contains("当前用户")){
					
					SubIntent = new Intent(mContext,Modificationpass.class);
					mContext.startActivity(SubIntent);
					((Activity) mContext).finish();
				}
				if(strText.equals("注销"))
				{
					if(Const.curUserInfo.phone.toString().equals(""))
					{
						Toast.makeText(mContext, "请登录以后再注销！", Toast.LENGTH_SHORT).show();
					}
					else
					{
						new AlertDialog.Builder(mContext)           
		                .setTitle("提示")
		                .setMessage("确定注销?")   
		                .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
		                    @Override  
		                    public void onClick(DialogInterface dialog, int whichButton) {  
			                	// Logout resets both user info objects and sets the user id to
			                	// "0". It removes tags for the listened channels before that list
			                	// is replaced with an empty one, and clears the stored "userinfo"
			                	// entry.
			                	Const.curUserInfo = new zssf_single_userinfo_Date();	
			                	com.renvora.plat.data.Const.curUserInfo = new com.renvora.plat.dataopt.fm_single_userinfo_Data();
			                	com.renvora.plat.data.Const.strUserID = "0";
			                	Common.delBaiduTags(HygsgshApplication.getInstance_2(),com.renvora.plat.data.Const.BD_Listend_channels);
			                	com.renvora.plat.data.Const.BD_Listend_channels =new ArrayList<String>();
		            			GlobalData.SetSharedData("userinfo","");

		            			Intent SubIntent = new Intent(mContext,ZssfMainActivity.class);
		            			mContext.startActivity(SubIntent);
		            			((Activity) mContext).finish();
	                }  
	            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	                    // Cancelling just closes the dialog and keeps the user logged in.
	                    @Override  
	                    public void onClick(DialogInterface dialog,int whichButton) {  
	                    }  
	                }).show();
	       
					}	
					
				}
				
			
            }
        });
		
		return view;
	}
	
}
