/*
 * Activity that lists the organisation's contacts by department so the user can pick people to add
 * as chat friends. onCreate reads the launch extras to decide which bars to hide and what the
 * top-right button does: refresh contacts through NetWorkDataService, or return the checked picks.
 * initData fills arrDepartmentInfos1 with only the contacts who are not the current user and are
 * not already in the local chat user table. refreshReceiver rebuilds that list when the service
 * broadcasts BROADCAST_FRESH_CONTACTS. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package dravadex.huanxin.chats;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.renvora.plat.data.Const;
import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;
import com.renvora.plat.service.NetWorkDataService;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.tongxunlu.ContactsActivity;
import com.renvora.tongxunlu.ContactsDao;
import com.renvora.tongxunlu.GroupItem;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;
import java.util.List;

import dravadex.huanxin.base.quanlListViewAdapter;

public class quanltongxunluMainActivity extends AbstractCwdtActivity {
	/**
	 * Static reference to the latest created instance, set in onCreate.
	 */
	public static quanltongxunluMainActivity mactivity;
	public String biaoji = "";
	private String checkedItems1 = "", checkedItems2 = "";
	private ExpandableListView expandableList;
	private quanlListViewAdapter adapter;
	private Button searchBtn;
	private LinearLayout layout;
	private Button showBtn, quanxuan, quxiao;
	private LinearLayout layout2;
	private ContactsDao contactsDao = new ContactsDao();
	private ArrayList<String> AutoCompleteArray = new ArrayList<String>();
	private AutoCompleteTextView et1;
    private ArrayList<singleDepartmentInfo> arrDepartmentInfos = new ArrayList<singleDepartmentInfo>();
    /**
     * The filtered department list shown by the adapter. initData appends to it, so callers clear
     * it before rebuilding.
     */
    private ArrayList<singleDepartmentInfo> arrDepartmentInfos1 = new ArrayList<singleDepartmentInfo>();
	private List<GroupItem> dataList = new ArrayList<GroupItem>();
	
	private void regReceiver(){
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("BROADCAST_FRESH_CONTACTS");
		registerReceiver(refreshReceiver, filter2);
	}
	private void UnRegisterRev(){
		if (refreshReceiver != null){
			unregisterReceiver(refreshReceiver);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.huanxin__tongxunlu_mainactivity);
		// 改变标题
		mactivity = this;
		PrepareComponents();
		SetAppTitle("添加好友");
		searchBtn = (Button) findViewById(R.id.searchbutton);
		et1 = (AutoCompleteTextView) findViewById(R.id.searchedit);
		Intent myintent = getIntent();
		// The launch intent must carry extras, or getExtras returns null. "tongxunlu" hides one
		// layout. A missing value hides the bottom button row instead.
		biaoji = myintent.getExtras().getString("biaoji");
		if (biaoji != null) {
			if (biaoji.equals("tongxunlu")) {

				layout = (LinearLayout) findViewById(com.baidu.navisdk.R.id.infor_imageview);

				layout.setVisibility(View.GONE);

			}

		} else {

			LinearLayout relative = (LinearLayout) findViewById(com.baidu.navisdk.R.id.bnav_rg_bottom_btns);
			relative.setVisibility(View.GONE);
		}
		
		
		String strDisplayType =  myintent.getStringExtra("display");
		quanxuan = (Button) findViewById(com.baidu.navisdk.R.id.bubble_view);
		quxiao = (Button) findViewById(com.baidu.navisdk.R.id.titleTV);
		searchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				searchKeyWord();
			}

		});
		//全选
		quanxuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				adapter.setList(arrDepartmentInfos1);
			}
		});
		
		//取消
		quxiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				adapter.setList1(arrDepartmentInfos1);
			}
		});
		
		// With no "display" extra, the top-right button refreshes contacts. With any value it
		// shows a confirm image, but only "multiple" attaches a listener that returns the checked
		// items.
		if(strDisplayType == null){
			btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shuaxin));
			btn_TopRightButton.setVisibility(View.VISIBLE);
			btn_TopRightButton.setOnClickListener(RefreshButtonClick);
		}
		else {
			btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.queding));
			btn_TopRightButton.setVisibility(View.VISIBLE);
			if(strDisplayType.equals("multiple")){	
				btn_TopRightButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						showCheckedItems1(); 
						Intent intent = new Intent();
						intent.putExtra("data1", checkedItems1);
						intent.putExtra("data2", checkedItems2);
						// -1 is the value of RESULT_OK. data1 holds the checked entries joined by
						// "|", and data2 holds their names joined by newlines.
						setResult(-1, intent);
						finish();
					}
				});
			}
		}
		
		//绑定控件

		expandableList = (ExpandableListView) findViewById(R.id.expandable_list);
		showBtn = (Button) findViewById(com.baidu.navisdk.R.id.mainView);
		showBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCheckedItems();
			}
		});

		// The receiver is registered before the adapter exists. This is harmless because
		// broadcasts are delivered on the main thread, so they arrive only after onCreate returns.
		initCom();
		initData();
		adapter = new quanlListViewAdapter(this, arrDepartmentInfos1);
		expandableList.setAdapter(adapter);
	}

	private void initCom() {
		
		regReceiver();
	}
	
	private OnClickListener RefreshButtonClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(quanltongxunluMainActivity.this,
					NetWorkDataService.class);
			intent.setAction("ACTION_FRESH_CONTACTS");
			// Sends company info "0" with the refresh action, and the service answers with
			// BROADCAST_FRESH_CONTACTS.
			intent.putExtra("EXTDTA_COMPANY_INFO", "0");
			startService(intent);
		}
	};


	/**
	 * Clears the list before initData, because initData only appends. Without the clear, a refresh
	 * would duplicate every department.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			closeProgressDialog();
			arrDepartmentInfos1.clear();
			initData();
			adapter.setList(arrDepartmentInfos1);
		}
	};


	/**
	 * Joins the checked entries with "|". For example, ["a","b"] becomes "a|b". An empty selection
	 * shows an empty dialog.
	 */
	private void showCheckedItems() {
		String checkedItems = "";

		List<String> checkedChildren = adapter.getCheckedChildren();
		if (checkedChildren != null && !checkedChildren.isEmpty()) {
			for (String child : checkedChildren) {
				if (checkedItems.length() > 0) {
					checkedItems += "|";
				}
				checkedItems += child;
			}
		}

		// 显示选中项
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("1111");
		builder.setMessage(checkedItems);
		builder.setPositiveButton("111", null);
		builder.setCancelable(true);
		builder.create().show();
	}

	/**
	 * Resets both result strings first, so a repeated confirm does not append to the previous
	 * selection.
	 */
	private void showCheckedItems1() {
		checkedItems1 = "";
		checkedItems2 ="";
		List<String> checkedChildren = adapter.getCheckedChildren();
		List<String> checkedChildrenname = adapter.getCheckedChildrenname();
		if (checkedChildren != null && !checkedChildren.isEmpty()) {
			for (String child : checkedChildren) {
				if (checkedItems1.length() > 0) {
					checkedItems1 += "|";
				}
				checkedItems1 += child;
			}
		}
		if (checkedChildrenname != null && !checkedChildrenname.isEmpty()) {
			for (String child : checkedChildrenname) {
				if (checkedItems2.length() > 0) {
					checkedItems2 += "\n";
				}
				checkedItems2 += child;
			}
		}
		else
		{
			// This return only exits the method early and changes no state.
			return ;
		}
	}

	/**
	 * Reads every department. When the intent has an "areaid", departments from other areas are
	 * skipped. For example, a department with three contacts, one of them the current user and one
	 * already a chat user, is added as a copy holding one child.
	 */
	private void initData() {
		arrDepartmentInfos = contactsDao.getDepartmentInfos();
		String areaid = getIntent().getStringExtra("areaid");

		for (int w = 0; w < arrDepartmentInfos.size(); w++) {
			if (areaid != null && !areaid.equals(arrDepartmentInfos.get(w).areaid))
				continue;//只列出该区县的科室
			ArrayList<singleContact> arrayList = contactsDao.getContactInfos(arrDepartmentInfos.get(w).id);
			ArrayList<singleContact> childrenItems = new ArrayList<singleContact>();
			for (int i = 0; i < arrayList.size(); i++) {
				singleContact sdiInfo = arrayList.get(i);
				
				// The current user is matched by comparing the account with each contact's phone.
				if(!Const.curUserInfo.UserAccount.equals(sdiInfo.phone))//remove myself
				{
					UserDao chartuserDao = new UserDao(this);//determine whether in chat user
					boolean bRet = chartuserDao.CheckHasInsertedUser(sdiInfo.phone); 
					if(!bRet){
						 //not in locale db
						childrenItems.add(sdiInfo);
					 }
				}
			}
			 // Departments left with no addable contacts are dropped, so the list shows no empty
			 // groups.
			 if(childrenItems.size() > 0 ){
				 singleDepartmentInfo groupItem = arrDepartmentInfos.get(w);
					singleDepartmentInfo groupItem1 = new singleDepartmentInfo(groupItem.id, groupItem.name, childrenItems);
					arrDepartmentInfos1.add(groupItem1);
			 }
		}
	}

	@Override
	protected void onDestroy() {
		UnRegisterRev();
		super.onDestroy();
	}

	// 搜索框
	private void searchKeyWord() {

		// Rebuilds the autocomplete list on each search. The typed text and the full name list are
		// then handed to ContactsActivity, which does the actual search.
		AutoCompleteArray = contactsDao.prepareContactsArray();
		ArrayAdapter<String> auAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_dropdown_item_1line, AutoCompleteArray);
		et1.setAdapter(auAdapter);
		String depName = et1.getText().toString();

		// 按联系人搜索
		Intent intent = new Intent(this, ContactsActivity.class);
		intent.putExtra("name", depName);
		intent.putExtra("names", AutoCompleteArray);
		startActivity(intent);
	}
}
