/*
 * Shows a fixed menu chosen by the "type" extra and turns each tap into the launch of a list
 * screen. onCreate sets the layout and finds mylistview first, because both builder methods put
 * their adapter on it; "找司法所" builds a two-entry menu and "找律师" a four-entry menu with icons. Each
 * builder replaces guoshuiList and myAdapter and installs its own click listener. That listener
 * maps the tapped position to a target activity plus extras: a server command in "commandstr",
 * sometimes a "style" and "title", and in "revdatakeys" the field names for each returned row.
 */
package com.renvora.zssf.liaojiesifaju;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GeneralStaticListActivity extends AbstractCwdtActivity{
	
	/**
	 * Also used as the toolbar title. It stays empty when there is no intent, and with a type
	 * matching neither menu the list gets no adapter and shows nothing.
	 */
	private String strType = "";
	private ListView mylistview = null;
	
	// list数据源
	private ArrayList<HashMap<String, Object>> guoshuiList;
	private SimpleAdapter myAdapter = null;

	private String strDataType;

	@Override
	public void onCreate(Bundle myBundble)
	{
		super.onCreate(myBundble);
		// Requested before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.listinfoactivity);
		final Intent myIntent = this.getIntent();
		mylistview = (ListView)findViewById(R.id.listcontent);
		
		if(myIntent!=null)
		{
			strType = myIntent.getExtras().getString("type");
			strDataType = myIntent.getExtras().getString("datatype");
			if(strDataType==null) strDataType = "";
			
			if(strType.equals("找司法所"))
			{
				((TextView)findViewById(R.id.apptitle)).setText("找司法所");
				zhaosifasuo(null);
			}
			if(strType.equals("找律师"))
			{
				((TextView)findViewById(R.id.apptitle)).setText("找律师");
				zhaolvshi(null);
			}
		}
		
		// 设置toolbar
		super.SetAppTitle(strType);
		super.PrepareComponents();
	}
	
	/**
	 * 创建找司法所list列表
	 */
	private void zhaosifasuo(String strContent)
	{
		// Each call builds a new list. The entry order here fixes the positions the click listener
		// checks, so 了解司法所 is 0 and 联系司法所 is 1.
		guoshuiList = new ArrayList<HashMap<String, Object>>();
		
		HashMap<String, Object> itemmap = new HashMap<String, Object>();
		itemmap.put("title","了解司法所");	
		guoshuiList.add(itemmap);
		
		itemmap = new HashMap<String, Object>();
		itemmap.put("title", "联系司法所");
		guoshuiList.add(itemmap);
		
		
		// Binds the "title" value of each map to the text view tvguoshuiitem inside
		// list_public_item.
		myAdapter = new SimpleAdapter(this, guoshuiList, R.layout.list_public_item, 
        		new String[]{"title"}, new int[]{R.id.tvguoshuiitem});
		
		mylistview.setAdapter(myAdapter);
		
		
		/**
		 * 对list中的itemclick进行操作
		 */
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			
				Intent myIntent = null;
				// arg2 is the tapped position; position 0 opens the introduction screen with no
				// extras.
				if(arg2==0)
				{					
					myIntent = new Intent(GeneralStaticListActivity.this, Text_Introdu_liaojie_Activity.class);
					startActivity(myIntent);
				}
				
				if(arg2==1)
				{					
					myIntent = new Intent(GeneralStaticListActivity.this, List_zhaosifa_Activity.class);
					myIntent.putExtra("commandstr", "get_sifasuo_list");  //给个命令
					// Sent as "revdatakeys" with the command; the same eight keys are used for the
					// unit lists in zhaolvshi.
					ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
					RevFieldNameArrList.add("id");
					RevFieldNameArrList.add("name");
					RevFieldNameArrList.add("phone");
					RevFieldNameArrList.add("address");
					RevFieldNameArrList.add("remark");
					RevFieldNameArrList.add("ct");
					RevFieldNameArrList.add("lng");
					RevFieldNameArrList.add("lat");
					
					myIntent.putExtra("revdatakeys", RevFieldNameArrList);
					startActivity(myIntent);
				}
				
			
			}
		});
	
	}


	/**
	 * 创建找律师list列表
	 */
	private void zhaolvshi(String strContent)
	{
		guoshuiList = new ArrayList<HashMap<String, Object>>();
		
		HashMap<String, Object> itemmap = new HashMap<String, Object>();
		// "img" holds a drawable resource id; SimpleAdapter shows an Integer value bound to an
		// ImageView as that image resource.
		itemmap.put("img",R.drawable.lvshi);	
		itemmap.put("title","找律师");	
		guoshuiList.add(itemmap);
		
		
		itemmap = new HashMap<String, Object>();
		itemmap.put("img",R.drawable.shiwusuo);	
		itemmap.put("title", "律师事务所");
		guoshuiList.add(itemmap);
		
		itemmap = new HashMap<String, Object>();
		itemmap.put("img",R.drawable.shiwusuo);	
		itemmap.put("title", "找基层法律服务工作者");
		guoshuiList.add(itemmap);
		
		itemmap = new HashMap<String, Object>();
		itemmap.put("img",R.drawable.shiwusuo);	
		itemmap.put("title", "基层法律服务所");
		guoshuiList.add(itemmap);
		
		// The two keys map in order onto the two view ids: "img" to list_img_head and "title" to
		// tvguoshuiitem.
		myAdapter = new SimpleAdapter(this, guoshuiList, R.layout.list_public_item, 
        		new String[]{"img","title"}, new int[]{R.id.list_img_head, R.id.tvguoshuiitem});
		
		mylistview.setAdapter(myAdapter);
		
		
		/**
		 * 对list中的itemclick进行操作
		 */
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
			
				Intent myIntent = null;
				// Positions follow the entry order above. Positions 0 and 2 open the person list
				// with get_lawyer_list, and positions 1 and 3 open the unit list with
				// get_lawyer_unit_list. Style "1" goes with the first pair and "2" with the
				// second, and "title" repeats the tapped entry text.
				if(arg2==0)
				{					
					myIntent = new Intent(GeneralStaticListActivity.this, List_zhaolvshi_Activity.class);
					
					myIntent.putExtra("commandstr", "get_lawyer_list");  //给个命令
					myIntent.putExtra("style", "1");  
					
					myIntent.putExtra("title", "找律师");
					// Person lists ask for seven keys, ending with picurl, instead of the address
					// and coordinate keys used by the unit lists.
					ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
					RevFieldNameArrList.add("id");
					RevFieldNameArrList.add("name");
					RevFieldNameArrList.add("phone");
					RevFieldNameArrList.add("uname");
					RevFieldNameArrList.add("year");
					RevFieldNameArrList.add("detail");
					RevFieldNameArrList.add("picurl");
					myIntent.putExtra("revdatakeys", RevFieldNameArrList);
					startActivity(myIntent);
					
				}
				
				if(arg2==1)
				{					
					myIntent = new Intent(GeneralStaticListActivity.this, List_lvshishiwusuo_Activity.class);
					
					myIntent.putExtra("commandstr", "get_lawyer_unit_list");  //给个命令
					myIntent.putExtra("style", "1"); 
					
					myIntent.putExtra("title", "律师事务所");
					ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
					RevFieldNameArrList.add("id");
					RevFieldNameArrList.add("name");
					RevFieldNameArrList.add("phone");
					RevFieldNameArrList.add("address");
					RevFieldNameArrList.add("remark");
					RevFieldNameArrList.add("ct");
					RevFieldNameArrList.add("lng");
					RevFieldNameArrList.add("lat");
					myIntent.putExtra("revdatakeys", RevFieldNameArrList);
					
					startActivity(myIntent);
					
				}
				
				
				// Same target and command as position 0; only style "2" and the title tell the two
				// lists apart.
				if(arg2==2)
				{					
					myIntent = new Intent(GeneralStaticListActivity.this, List_zhaolvshi_Activity.class);
					
					myIntent.putExtra("commandstr", "get_lawyer_list");  //给个命令
					myIntent.putExtra("style", "2"); 
					
					myIntent.putExtra("title", "找基层法律服务工作者");
					ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
					RevFieldNameArrList.add("id");
					RevFieldNameArrList.add("name");
					RevFieldNameArrList.add("phone");
					RevFieldNameArrList.add("uname");
					RevFieldNameArrList.add("year");
					RevFieldNameArrList.add("detail");
					RevFieldNameArrList.add("picurl");
					myIntent.putExtra("revdatakeys", RevFieldNameArrList);
					
					startActivity(myIntent);
					
					
				}
				
				// Same target and command as position 1, differing only in style "2" and the
				// title.
				if(arg2==3)
				{					
					myIntent = new Intent(GeneralStaticListActivity.this, List_lvshishiwusuo_Activity.class);
					
					myIntent.putExtra("commandstr", "get_lawyer_unit_list");  //给个命令
					myIntent.putExtra("style", "2");  
					
					myIntent.putExtra("title", "基层法律服务所");
					ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
					RevFieldNameArrList.add("id");
					RevFieldNameArrList.add("name");
					RevFieldNameArrList.add("phone");
					RevFieldNameArrList.add("address");
					RevFieldNameArrList.add("remark");
					RevFieldNameArrList.add("ct");
					RevFieldNameArrList.add("lng");
					RevFieldNameArrList.add("lat");
					myIntent.putExtra("revdatakeys", RevFieldNameArrList);
					
					startActivity(myIntent);
					
				}
			
			}
		});
	
	}

}
