/*
 * Builds a data-entry form at runtime from item definitions loaded in the background, keeps the
 * user's answers in per-item maps, and submits them in stages. WorkFlowDataHandler fills the
 * shared maps and calls initWorkFlowForm, which inflates one row per item and wires its widget so
 * that each edit goes through updateTextNumItemData into hmtaskItemDataInfos. SubmitWorkFlowData
 * checks required items and splits answers into plain data and attachments. It creates the task
 * first when no application id exists, then posts the item data. After that, attachments are
 * streamed over a socket one at a time by UploadThread, and uploadHandler starts the next one
 * until the activity finishes. Location rows get coordinates from a broadcast sent by the location
 * service and addresses from reverse geocoding.
 */
package com.renvora.plat.workflowbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renvora.plat.data.Const;
import com.renvora.zssf.data.DateTimePickerDialog;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.service.Weizhiservice;
import com.renvora.plat.util.ResourceUtils;
import com.renvora.plat.util.StreamTool;
import com.renvora.plat.util.TimeUtils;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.workflowdata.singleDepartmentData;
import com.renvora.plat.workflowdata.singleItemResData;
import com.renvora.plat.workflowdata.singleRemoteAttacheData;
import com.renvora.plat.workflowdata.singleTaskItemDataInfo;
import com.renvora.plat.workflowdata.singleTaskItemInfo;
import com.renvora.plat.workflowdata.single_tcap_application;
import com.renvora.yxplatform.R;

import java.io.File;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Relies on AbstractCwdtActivity for baseBundle, LogTag, getView and the progress dialog helpers
 * used throughout; prepareBaseInfo must run before initWorkFlowForm because it sets the inflater
 * and the row container.
 */
public class WorkFlowFormActivity extends AbstractCwdtActivity {
	public String app_title;
	public String app_content;
	public LayoutInflater inflater;
	public LinearLayout lay_data_continer;
	public ScrollView lay_scroll;

	/**
	 * Choice lists keyed by item ID; WorkFlowDataHandler replaces the whole map, and select-type
	 * rows are only wired when their ID has an entry here.
	 */
	public HashMap<String, ArrayList<singleItemResData>> hmResDatas;
	public ArrayList<singleTaskItemInfo> taskItemInfos;
	/**
	 * Answers keyed by item ID. For every non-attachment widget only element 0 of the list is read
	 * or written; attachment items hold one entry per file queued for upload.
	 */
	public HashMap<String, ArrayList<singleTaskItemDataInfo>> hmtaskItemDataInfos;

	public static String EXT_APPID = "EXT_APPID";
	public String tcap_class = "";
	public String tcaps_id = "";
	/**
	 * An empty value means no task exists on the server yet; SubmitWorkFlowData then creates one,
	 * and CreateNewTaskHandler stores the id the server returns.
	 */
	public String tcap_application_id = "";

	public Bundle workFlowDataBundle = new Bundle();
	public single_tcap_application tcap_application = new single_tcap_application();
	/**
	 * Attachment records per item ID. The list objects are passed to the manager activity and
	 * refilled in place when it returns.
	 */
	public HashMap<String, ArrayList<singleRemoteAttacheData>> hmAttacheDatas = new HashMap<String, ArrayList<singleRemoteAttacheData>>();

	// 将要提交的任务内容数据
	public ArrayList<singleTaskItemDataInfo> arrayWillSubmiTaskItemDataInfos = new ArrayList<singleTaskItemDataInfo>();
	// 将要提交的任务附件内容数据
	public ArrayList<singleTaskItemDataInfo> arrayWillSubmiAttaches = new ArrayList<singleTaskItemDataInfo>();
	// 企业数据
	public ArrayList<singleDepartmentData> arrayOrgDatas=new ArrayList<singleDepartmentData>();
	// 用户数据
	public ArrayList<fm_single_userinfo_Data> arrayUserList=new ArrayList<fm_single_userinfo_Data>();
	/**
	 * One adapter per kind is shared by every department or user row; each is created on first use
	 * and reads the shared list it was built with.
	 */
	public spiner_singledepartmentselect_adapter singledepartmentselectAdapter;
    public spiner_singleuserselect_adapter singleuserselect_adapter;
	// 机构、用户下拉框，列表到达时选中已保存的项
	private Spinner spn_department, spn_user;
    
	/**
	 * Created in onCreate and destroyed in onDestroy; used only for reverse lookups of saved
	 * coordinates.
	 */
	public GeoCoder geocoder = null; 
	/*
	 * 当次提交的多项文件上传控制
	 */
	private UploadThread uploadThread;
	// 当前正在操作的附件控件
	public TextView lbl_currentAttacheInfo;
	// 控件集合
	protected HashMap<String, View> hmViews = new HashMap<String, View>();
	/**
	 * Static, so one value is shared by every instance; the upload loop sends no more chunks while
	 * it is false.
	 */
	public static boolean isFileUploadf = true;

	/**
	 * Receives BROADCAST_LOC_OK from the location service, closes the dialog that the location
	 * button opened, and builds a longitude-first string, e.g. lng 116.4 and lat 39.9 give
	 * "116.4,39.9"; initLocationViews parses saved values in the same order.
	 */
	protected BroadcastReceiver getlocReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// 停止对话框
			closeProgressDialog();
			if (bundle != null) {
				// Bundle.getDouble yields 0.0 for a missing key, so a broadcast without
				// coordinates is stored as "0.0,0.0".
				Double lng = bundle.getDouble("lng");
				Double lat = bundle.getDouble("lat");
				String address = bundle.getString("address");

				String strLoc = new StringBuilder(lng.toString()).append(",").append(lat.toString())
						.toString();
				updateLocViews(strLoc, address);
			}
		}
	};  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only the location-ready action is accepted, so other broadcasts never reach
		// getlocReceiver.
		IntentFilter intentFilter = new IntentFilter();// 创建一个过滤器
		intentFilter.addAction("BROADCAST_LOC_OK");

		// From API 33 a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, which is where the location
		// result comes from.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(getlocReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(getlocReceiver, intentFilter);
		}
		
		 // The listener is set before any row calls reverseGeoCode, so saved locations loaded
		 // later always reach geoCoderResultListener.
		 geocoder = GeoCoder.newInstance();  
		 geocoder.setOnGetGeoCodeResultListener(geoCoderResultListener);
	}

	/**
	 * Unregistering here pairs with the registration in onCreate; a receiver left registered after
	 * the activity is gone is leaked by the platform.
	 */
	@Override
	protected void onDestroy() {
		// 注销广播接收器
		if (getlocReceiver != null)
			unregisterReceiver(getlocReceiver);
		if (geocoder != null)
			geocoder.destroy();
		super.onDestroy();
	}

	/**
	 * Clearing both the container and hmViews first lets a reload rebuild the form without
	 * duplicate rows or stale view lookups; taskItemInfos is never null here because
	 * WorkFlowDataHandler substitutes an empty list.
	 */
	protected void initWorkFlowForm() {
		lay_data_continer.removeAllViews();
		hmViews.clear();

		for (singleTaskItemInfo taskItemInfo : taskItemInfos) {
			View tiView = makeViewByItemInfo(taskItemInfo);
			if (tiView != null)
				lay_data_continer.addView(tiView);
		}
	}

	/**
	 * item_type is parsed as an integer, so a non-numeric type throws NumberFormatException. Type
	 * 7 yields no row; any other type loads the layout named "workflow_item_" plus the type, e.g.
	 * "workflow_item_3", which must contain lbl_item_title.
	 */
	private View makeViewByItemInfo(singleTaskItemInfo taskItemInfo) {
		Integer iInputType = Integer.valueOf(taskItemInfo.item_type);
		View view = null;
		if (iInputType == 7)
			return view;
		view = inflater.inflate(ResourceUtils.getLayoutId(this, "workflow_item_" + taskItemInfo.item_type), null);

		TextView lbl_item_title = (TextView) view.findViewById(R.id.lbl_item_title);
		lbl_item_title.setText(taskItemInfo.item_name);
		// The item definition is stored in the row's tag so each init method below can read it
		// back from the view alone.
		view.setTag(taskItemInfo);

		// hmViews is cleared at the start of each build, so this only matters for duplicate IDs in
		// one list, where the first row's view is kept for later location updates.
		if (!hmViews.containsKey(taskItemInfo.ID))
			hmViews.put(taskItemInfo.ID, view);

		switch (iInputType) {
		case 0: // 数字输入框
			initFormWithNumView(view);
			break;
		case 1: // 文本输入框
			initFormWithTextView(view);
			break;
		case 2: // 真假类型
			initFormWithBoolType(view);
			break;
		case 3: // 单选
			initFormWithRadioGroup(view);
			break;
		case 4: // 多选
			initFormWithMutiSelect(view);
			break;
		case 5: // 日期选择框
			initFormWithDatetimeDialog(view);
			break;
		case 6: // 附件
			initAttacheViews(view);
			break;
		case 8: // 单选机构
			initDepartmentSelectViews(view);
			break;
		case 9: // 单选用户
			initUsersSelectViews(view);
			break;
		case 10: // 定位信息
			initLocationViews(view);
			break;
		// Unknown numeric types still get a row showing only the title, with no input wiring.
		default:
			break;
		}

		return view;
	}

	/**
	 * The button starts the location service, whose answer arrives later through getlocReceiver; a
	 * saved value is turned into an address by an asynchronous reverse lookup that ends in
	 * setLocGeoCodeInfo.
	 */
	private void initLocationViews(View view) {
		singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
		TextView lbl_addressinfo = (TextView) view.findViewById(R.id.lbl_addressinfo);

		Button item_value = (Button) view.findViewById(R.id.item_value);
		item_value.setTag(taskItemInfo);

		item_value.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showProgressDialog("请稍等", "正在定位中，请稍候...");
				Intent intent = new Intent(WorkFlowFormActivity.this, Weizhiservice.class);
				intent.setAction("ACTION_GET_LOCATION");
				startService(intent);
			}
		});

		if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
			// Reads element 0 directly, so an entry stored with an empty list throws here.
			String value = hmtaskItemDataInfos.get(taskItemInfo.ID).get(0).app_content;
			if (value.contains(",")) {
				
				// The saved string is longitude first, so index 1 becomes latitude and index 0
				// longitude in the LatLng constructor; values without a comma are shown without an
				// address.
				String[] locStrings=value.split(",");
				LatLng ptCenter = new LatLng(Double.valueOf(locStrings[1]),Double.valueOf(locStrings[0]));  
				ReverseGeoCodeOption gOption=new ReverseGeoCodeOption();
				gOption.location(ptCenter);
				
				geocoder.reverseGeoCode(gOption);  
				
			}
		}
	}

	/**
	 * The spinner lists arrayUserList, not the choices in hmResDatas; the entry there only decides
	 * whether the row is wired. The user list is fetched once, and getUserInfosHandler applies the
	 * saved selection when it arrives.
	 */
	private void initUsersSelectViews(View view) {
		singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
		Spinner item_value = (Spinner) view.findViewById(R.id.item_value);
		item_value.setTag(taskItemInfo);

		if (hmResDatas.containsKey(taskItemInfo.ID)) {
			if(singleuserselect_adapter==null)
			{
				singleuserselect_adapter = new spiner_singleuserselect_adapter(WorkFlowFormActivity.this, arrayUserList);
			}
			// 用户列表为空时加载
			if(arrayUserList.size()<=0)
			{
				getUserInfos();
			}
			
			// 已选中的内容
			ArrayList<String> itmCheckIDs = new ArrayList<String>();
			if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
				ArrayList<singleTaskItemDataInfo> datas = hmtaskItemDataInfos.get(taskItemInfo.ID);
				singleTaskItemDataInfo td = datas.get(0);
				if (td != null) {
					// Saved ids are comma separated; String.split drops trailing empty pieces, so
					// "12,34," gives ["12","34"].
					String selStrings[] = td.app_content.split(",");
					for (String string : selStrings) {
						itmCheckIDs.add(string);
					}
					singleuserselect_adapter.itmCheckIDs = itmCheckIDs;
				}
			}

			item_value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					singleTaskItemInfo sti = (singleTaskItemInfo) parent.getTag();
					fm_single_userinfo_Data itemData = (fm_single_userinfo_Data) view.getTag();
					// Expects the selected row view's tag to hold a fm_single_userinfo_Data; the
					// chosen UserId becomes the item's stored value.
					updateTextNumItemData(itemData.UserId, sti);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			item_value.setAdapter(singleuserselect_adapter);
			// A single field holds the spinner, so with several user rows only the last one built
			// is the one getUserInfosHandler selects in.
			spn_user = item_value;
		}
	}

	/**
	 * Runs in the background; the result comes back as a Message to getUserInfosHandler.
	 */
	private void getUserInfos() {
		get_users_infos gdi=new get_users_infos();
		gdi.dataHandler=getUserInfosHandler;
		gdi.RunDataAsync();
		
	}

	/**
	 * Same flow as the user row, but over arrayOrgDatas with OrganizationId as the stored value
	 * and getDepartmentHandler applying the saved selection.
	 */
	private void initDepartmentSelectViews(View view) {
		singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
		Spinner item_value = (Spinner) view.findViewById(R.id.item_value);
		item_value.setTag(taskItemInfo);

		if (hmResDatas.containsKey(taskItemInfo.ID)) {
			if(singledepartmentselectAdapter==null)
			{
				singledepartmentselectAdapter=new spiner_singledepartmentselect_adapter(WorkFlowFormActivity.this, arrayOrgDatas);
			}
			// 机构列表为空时加载
			if(arrayOrgDatas.size()<=0)
			{
				getDepartmentInfos();
			}
			
			// 已选中的内容
			ArrayList<String> itmCheckIDs = new ArrayList<String>();
			if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
				ArrayList<singleTaskItemDataInfo> datas = hmtaskItemDataInfos.get(taskItemInfo.ID);
				singleTaskItemDataInfo td = datas.get(0);
				if (td != null) {
					String selStrings[] = td.app_content.split(",");
					for (String string : selStrings) {
						itmCheckIDs.add(string);
					}
					singledepartmentselectAdapter.itmCheckIDs = itmCheckIDs;
				}
			}

			item_value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					singleTaskItemInfo sti = (singleTaskItemInfo) parent.getTag();
					singleDepartmentData itemData = (singleDepartmentData) view.getTag();
					updateTextNumItemData(itemData.OrganizationId, sti);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			item_value.setAdapter(singledepartmentselectAdapter);
			// As with spn_user, only the last department row built is kept for the selection step
			// in getDepartmentHandler.
			spn_department = item_value;
		}
	}

	/**
	 * Runs in the background; the result comes back as a Message to getDepartmentHandler.
	 */
	private void getDepartmentInfos() {
		get_department_infos gdi=new get_department_infos();
		gdi.dataHandler=getDepartmentHandler;
		gdi.RunDataAsync();
	}

	/**
	 * arg1 0 means success with the list in obj. The shared list is refilled in place so the
	 * adapter built on it sees the new rows; the loop does not stop at a match, so with several
	 * saved ids the last matching index is selected.
	 */
	public Handler getDepartmentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any arg1 other than 0 leaves the current list and selection untouched.
			switch (msg.arg1) {
			case 0:
				arrayOrgDatas.clear();
				ArrayList<singleDepartmentData> tmparray = (ArrayList<singleDepartmentData>) msg.obj;
				if (tmparray != null) {
					arrayOrgDatas.addAll(tmparray);
				}
				singledepartmentselectAdapter.notifyDataSetChanged();
				for (int i = 0; i < arrayOrgDatas.size(); i++) {
					if (singledepartmentselectAdapter.itmCheckIDs.contains(arrayOrgDatas.get(i).OrganizationId))
						spn_department.setSelection(i, false);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Mirrors getDepartmentHandler for users: refill arrayUserList in place, notify the adapter,
	 * then select the index whose UserId is among the saved ids, the last match winning.
	 */
	public Handler getUserInfosHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				arrayUserList.clear();
				ArrayList<fm_single_userinfo_Data> tmparray = (ArrayList<fm_single_userinfo_Data>) msg.obj;
				if (tmparray != null) {
					arrayUserList.addAll(tmparray);
				}
				singleuserselect_adapter.notifyDataSetChanged();
				for (int i = 0; i < arrayUserList.size(); i++) {
					if (singleuserselect_adapter.itmCheckIDs.contains(arrayUserList.get(i).UserId))
						spn_user.setSelection(i, false);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Shows how many attachments exist and opens the attachment manager with request code 101;
	 * onActivityResult uses lbl_currentAttacheInfo to know which row's label to refresh.
	 */
	private void initAttacheViews(View view) {
		singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
		Button item_value = (Button) view.findViewById(R.id.item_value);
		TextView lbl_attacheinfos = (TextView) view.findViewById(R.id.lbl_attacheinfos);

		ArrayList<singleRemoteAttacheData> cAttacheDatas = hmAttacheDatas.get(taskItemInfo.ID);
		if (cAttacheDatas != null && cAttacheDatas.size() > 0) {
			lbl_attacheinfos.setText("附件数量：" + cAttacheDatas.size());
		}

		item_value.setTag(taskItemInfo);
		item_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调起附件编辑列表
				Intent intent = new Intent(WorkFlowFormActivity.this, WorkFlowAttachesManagerActivity.class);
				Bundle bundle = new Bundle();
				singleTaskItemInfo sti = (singleTaskItemInfo) v.getTag();
				ArrayList<singleRemoteAttacheData> cAttacheDatas = hmAttacheDatas.get(sti.ID);
				// Putting the new empty list into the map before passing it means later lookups
				// for this item find a list object rather than null.
				if (cAttacheDatas == null) {
					cAttacheDatas = new ArrayList<singleRemoteAttacheData>();
					hmAttacheDatas.put(sti.ID, cAttacheDatas);
				}
				bundle.putString(WorkFlowAttachesManagerActivity.EXT_CURRENT_APPID, tcap_application_id);
				bundle.putSerializable(WorkFlowAttachesManagerActivity.EXT_CURRENT_TASKTYPE, sti);
				bundle.putSerializable(WorkFlowAttachesManagerActivity.EXT_CURRENT_ATTACHES, cAttacheDatas);

				intent.putExtras(bundle);
				lbl_currentAttacheInfo = lbl_attacheinfos;

				WorkFlowFormActivity.this.startActivityForResult(intent, 101);
			}
		});
	}

	/**
	 * A null result returns before calling super. For request 101 the returned attachments replace
	 * the item's list in place, and its data entries are rebuilt so that only files still needing
	 * upload are queued.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		Bundle extras;
		switch (requestCode) {
		case 101:
			extras = data.getExtras();
			singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) extras
					.get(WorkFlowAttachesManagerActivity.EXT_CURRENT_TASKTYPE);
			ArrayList<singleRemoteAttacheData> cAttacheDatas = hmAttacheDatas.get(taskItemInfo.ID);
			ArrayList<singleTaskItemDataInfo> cTaskItemDataInfos = hmtaskItemDataInfos.get(taskItemInfo.ID);

			if (cAttacheDatas == null) {
				cAttacheDatas = new ArrayList<singleRemoteAttacheData>();
				hmAttacheDatas.put(taskItemInfo.ID, cAttacheDatas);
			}
			cAttacheDatas.clear();

			ArrayList<singleRemoteAttacheData> tmpAttacheDatas = (ArrayList<singleRemoteAttacheData>) extras
					.get(WorkFlowAttachesManagerActivity.EXT_CURRENT_ATTACHES);
			if (tmpAttacheDatas != null) {
				cAttacheDatas.addAll(tmpAttacheDatas);

				// 同时刷新内容的对应菜单项
				if (cTaskItemDataInfos == null) {
					cTaskItemDataInfos = new ArrayList<singleTaskItemDataInfo>();
					hmtaskItemDataInfos.put(taskItemInfo.ID, cTaskItemDataInfos);
				}
				// Rebuilt from the returned list, so removed attachments are not uploaded.
				cTaskItemDataInfos.clear();

				for (singleRemoteAttacheData attacheData : cAttacheDatas) {
					// An id of "0" marks an attachment not yet known to the server, which is
					// always queued. Others are queued only when sent and total sizes differ, e.g.
					// filesize "2048" with hasfilesize "1024" is queued, while "2048" with "2048"
					// is skipped.
					if (!attacheData.id.equals("0")) {
						// 只增加未上传成功的附件
						if (!(attacheData.hasfilesize.equals(attacheData.filesize))) {
							singleTaskItemDataInfo tdi = new singleTaskItemDataInfo();
							tdi.app_itemid = taskItemInfo.ID;
							tdi.item_id = taskItemInfo.ID;
							tdi.app_attachfilename = attacheData.attachfilename;
							tdi.app_content = attacheData.customname;
							tdi.item_type = taskItemInfo.item_type;
							tdi.app_parent = tcap_application_id;

							cTaskItemDataInfos.add(tdi);
						}
					} else {
						// 如果是新建项就直接添加
						singleTaskItemDataInfo tdi = new singleTaskItemDataInfo();
						tdi.app_itemid = taskItemInfo.ID;
						tdi.item_id = taskItemInfo.ID;
						tdi.app_attachfilename = attacheData.attachfilename;
						tdi.app_content = attacheData.customname;
						tdi.item_type = taskItemInfo.item_type;
						tdi.app_parent = tcap_application_id;

						cTaskItemDataInfos.add(tdi);
					}
				}

				// An empty returned list leaves the label's earlier text in place.
				if (cAttacheDatas.size() > 0) {
					lbl_currentAttacheInfo.setText("附件数量：" + cAttacheDatas.size());
				}
				break;
			}

			// Reached only when no attachment list came back; super is skipped in that case too.
			return;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows the saved date, and on confirm stores the picked date as formatted by
	 * TimeUtils.formatDate; the time picker is hidden, so only the date part is chosen.
	 */
	private void initFormWithDatetimeDialog(View view) {
		singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
		Button item_value = (Button) view.findViewById(R.id.item_value);
		final TextView lbl_datetime = (TextView) view.findViewById(R.id.lbl_datetime);
		if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
			lbl_datetime.setText(hmtaskItemDataInfos.get(taskItemInfo.ID).get(0).app_content);
		}

		item_value.setTag(taskItemInfo);
		item_value.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) v.getTag();

				final DateTimePickerDialog dlgDateTimePicker = new DateTimePickerDialog(WorkFlowFormActivity.this);
				dlgDateTimePicker.setTitle(taskItemInfo.item_name);
				dlgDateTimePicker.hiddenTimePicker();

				dlgDateTimePicker.setButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						/* 清除DatePicker与TimePicker默认焦点 */
						dlgDateTimePicker.datePicker.clearFocus();
						dlgDateTimePicker.timePicker.clearFocus();
						Date selectedDate = dlgDateTimePicker.getDate();
						String strDate = TimeUtils.formatDate(selectedDate);
						lbl_datetime.setText(strDate);
						updateTextNumItemData(strDate, taskItemInfo);
					}
				});
				dlgDateTimePicker.setButton2("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dlgDateTimePicker.dismiss();
					}
				});
				dlgDateTimePicker.show();
			}
		});
	}

	/**
	 * Builds a multi-select adapter from the item's choices, pre-checks saved ids, and lets
	 * spinerMutiSelectHandler receive every change.
	 */
	private void initFormWithMutiSelect(View view) {
		singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
		Spinner item_value = (Spinner) view.findViewById(R.id.item_value);
		item_value.setTag(taskItemInfo);

		if (hmResDatas.containsKey(taskItemInfo.ID)) {
			ArrayList<singleItemResData> itemResDatas = hmResDatas.get(taskItemInfo.ID);
			spiner_mutiselect_adapter spAdapter = new spiner_mutiselect_adapter(this, itemResDatas);
			// 已选中的内容
			ArrayList<String> itmCheckIDs = new ArrayList<String>();
			if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
				ArrayList<singleTaskItemDataInfo> datas = hmtaskItemDataInfos.get(taskItemInfo.ID);
				singleTaskItemDataInfo td = datas.get(0);
				if (td != null) {
					String selStrings[] = td.app_content.split(",");
					for (String string : selStrings) {
						itmCheckIDs.add(string);
					}
					spAdapter.itmCheckIDs = itmCheckIDs;
				}
			}
			spAdapter.dataSelectHandler = spinerMutiSelectHandler;
			item_value.setAdapter(spAdapter);
		}
	}

	// 处理多选的选项更改
	public Handler spinerMutiSelectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle bundle = (Bundle) msg.obj;
				singleItemResData itemData = (singleItemResData) bundle.get("itemresdata");
				ArrayList<String> itmCheckIDs = (ArrayList<String>) bundle.get("itemresselected");
				if (itemData != null) {
					ArrayList<singleTaskItemDataInfo> itdatas = hmtaskItemDataInfos.get(itemData.item_type);
					singleTaskItemDataInfo tmpDataInfo;
					if (itdatas == null) {
						itdatas = new ArrayList<singleTaskItemDataInfo>();
						tmpDataInfo = new singleTaskItemDataInfo();
						tmpDataInfo.item_id = itemData.item_type;
						tmpDataInfo.app_itemid = itemData.item_type;
						tmpDataInfo.app_parent = tcap_application_id;
						tmpDataInfo.app_content = "";
						itdatas.add(tmpDataInfo);
						hmtaskItemDataInfos.put(itemData.item_type, itdatas);
					} else {
						tmpDataInfo = itdatas.get(0);
						if (tmpDataInfo == null) {
							tmpDataInfo = new singleTaskItemDataInfo();
							tmpDataInfo.item_id = itemData.item_type;
							tmpDataInfo.app_itemid = itemData.item_type;
							tmpDataInfo.app_parent = tcap_application_id;
							tmpDataInfo.app_content = "";
							itdatas.set(0, tmpDataInfo);
						}
					}

					if (itmCheckIDs != null) {
						tmpDataInfo.app_content = "";
						for (String strtid : itmCheckIDs) {
							tmpDataInfo.app_content = new StringBuilder(String.valueOf(tmpDataInfo.app_content))
									.append(strtid).append(",").toString();
						}
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Adds one RadioButton per choice, tagged with the choice id. RadioGroup gives each added
	 * button a generated view id, which is how onCheckedChanged finds it by checkedId.
	 */
	private void initFormWithRadioGroup(View view) {
		singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
		RadioGroup item_value = (RadioGroup) view.findViewById(R.id.item_value);
		item_value.setTag(taskItemInfo);

		if (hmResDatas.containsKey(taskItemInfo.ID)) {
			ArrayList<singleItemResData> itemResDatas = hmResDatas.get(taskItemInfo.ID);
			for (singleItemResData iResData : itemResDatas) {
				RadioButton tmpRadioButton = new RadioButton(WorkFlowFormActivity.this);
				tmpRadioButton.setTextColor(Color.BLACK);
				tmpRadioButton.setTag(iResData.id);
				tmpRadioButton.setText(iResData.item_name);
				item_value.addView(tmpRadioButton);
			}
		}

		item_value.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton tmpRadioButton = (RadioButton) group.findViewById(checkedId);
				// 取值
				String strtext = tmpRadioButton.getTag().toString();
				// 取数据字典
				singleTaskItemInfo itemInfo = (singleTaskItemInfo) item_value.getTag();
				// 修改值
				updateTextNumItemData(strtext, itemInfo);
			}
		});

		// 界面初始化使用
		if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
			String value = hmtaskItemDataInfos.get(taskItemInfo.ID).get(0).app_content;
			Integer itemcount = item_value.getChildCount();
			for (int i = 0; i < itemcount; i++) {
				try {
					RadioButton tmpRadioButton = (RadioButton) item_value.getChildAt(i);
					if (tmpRadioButton.getTag().toString().equals(value)) {
						tmpRadioButton.setChecked(true);
						break;
					}
				} catch (Exception e) {
					Log.e(LogTag, "" + e.getMessage());
				}
			}
		}
	}

	/**
	 * A saved "0" checks radno and any other saved value checks radyes. The listener is attached
	 * after restoring, so restoring writes nothing; later changes store "0" for radno and "1" for
	 * anything else.
	 */
	protected void initFormWithBoolType(View view) {
		singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
		RadioGroup item_value = (RadioGroup) view.findViewById(R.id.item_value);
		item_value.setTag(taskItemInfo);

		if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
			if (hmtaskItemDataInfos.get(taskItemInfo.ID).get(0).app_content.equals("0")) {
				item_value.check(R.id.radno);
			} else {
				item_value.check(R.id.radyes);
			}

		}

		item_value.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				singleTaskItemInfo itemInfo = (singleTaskItemInfo) item_value.getTag();
				if (checkedId == R.id.radno) {
					updateTextNumItemData("0", itemInfo);
				} else {
					updateTextNumItemData("1", itemInfo);
				}
			}
		});

	}

	/**
	 * Restores the saved text before adding the watcher, so setText does not write back. After
	 * that every edit stores the whole current text, including "" when the field is cleared.
	 */
	protected void initFormWithNumView(View view) {
		singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
		EditText item_value = (EditText) view.findViewById(R.id.item_value);
		item_value.setTag(taskItemInfo);

		if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
			String value = hmtaskItemDataInfos.get(taskItemInfo.ID).get(0).app_content;
			item_value.setText(value);
		}

		item_value.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String strText = item_value.getText().toString();
				singleTaskItemInfo itemInfo = (singleTaskItemInfo) item_value.getTag();
				updateTextNumItemData(strText, itemInfo);
			}
		});
	}

	/**
	 * Same flow as the number field: restore the saved text first, then store the full text after
	 * each change.
	 */
	protected void initFormWithTextView(View view) {
		singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
		EditText item_value = (EditText) view.findViewById(R.id.item_value);
		item_value.setTag(taskItemInfo);

		if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
			String value = hmtaskItemDataInfos.get(taskItemInfo.ID).get(0).app_content;
			item_value.setText(value);
		}

		item_value.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String strText = item_value.getText().toString();
				singleTaskItemInfo itemInfo = (singleTaskItemInfo) item_value.getTag();
				updateTextNumItemData(strText, itemInfo);
			}
		});
	}

	/**
	 * Runs in the background with the three ids; the Bundle it produces is handled by
	 * WorkFlowDataHandler.
	 */
	protected void getWorkFlowData() {
		get_workflow_info gwi = new get_workflow_info();
		gwi.dataHandler = WorkFlowDataHandler;
		gwi.tcaps_id = tcaps_id;
		gwi.tcap_application_id = tcap_application_id;
		gwi.tcap_class = tcap_class;
		gwi.RunDataAsync();
	}

	/**
	 * On arg1 0 all five shared structures are replaced from the Bundle, and any that are missing
	 * become empty so later loops can iterate them; then the form is rebuilt. Any exception is
	 * only logged, so a bad Bundle leaves the form as it was.
	 */
	public Handler WorkFlowDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.arg1 == 0) {
					workFlowDataBundle = (Bundle) msg.obj;

					tcap_application = (single_tcap_application) workFlowDataBundle
							.get(get_workflow_info.EXT_APPBASEINFO);
					hmResDatas = (HashMap<String, ArrayList<singleItemResData>>) workFlowDataBundle
							.get(get_workflow_info.EXT_TCAP_RES);
					taskItemInfos = (ArrayList<singleTaskItemInfo>) workFlowDataBundle
							.get(get_workflow_info.EXT_TCAP_ITEMS);
					hmtaskItemDataInfos = (HashMap<String, ArrayList<singleTaskItemDataInfo>>) workFlowDataBundle
							.get(get_workflow_info.EXT_TCAPDATAS);
					hmAttacheDatas = (HashMap<String, ArrayList<singleRemoteAttacheData>>) workFlowDataBundle
							.get(get_workflow_info.EXT_TCAPATTACHES);

					// 初始化内容显示
					if (tcap_application == null) {
						tcap_application = new single_tcap_application();
					}

					if (hmResDatas == null) {
						hmResDatas = new HashMap<String, ArrayList<singleItemResData>>();
					}

					if (taskItemInfos == null) {
						taskItemInfos = new ArrayList<singleTaskItemInfo>();
					}

					if (hmtaskItemDataInfos == null) {
						hmtaskItemDataInfos = new HashMap<String, ArrayList<singleTaskItemDataInfo>>();
					}

					if (hmAttacheDatas == null) {
						hmAttacheDatas = new HashMap<String, ArrayList<singleRemoteAttacheData>>();
					}

					initWorkFlowForm();
				} else {
					Tools.ShowToast("任务基础信息获取错误，请检查网络连接是否正常!");
				}
			} catch (Exception e) {
				Log.e(LogTag, "" + e.getMessage());
			}
		}
	};

	// 创建新的任务
	protected void createWorkFlowTask() {
		showProgressDialog("数据上传", "附件上传中，请不要退出本窗口");

		new_workflow_task newTask = new new_workflow_task();
		newTask.dataHandler = CreateNewTaskHandler;
		newTask.app_tcapid = tcaps_id;
		newTask.app_collectgid = "0";
		newTask.app_order_date = "";
		newTask.app_workstep = "1";
		newTask.comids = "0";
		newTask.app_content = app_content;
		newTask.app_title = app_title;

		newTask.RunDataAsync();
	}

	public Handler CreateNewTaskHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is shown again because this handler continues the same submit chain.
			try {
				showProgressDialog("数据上传", "附件上传中，请不要退出本窗口");

				// Order matters: answers entered before the task existed carry an empty
				// app_parent, so prepareTaskItemData stamps the new id on them before they are
				// posted.
				if (msg.arg1 == 0) {
					tcap_application_id = msg.obj.toString();

					prepareTaskItemData();

					// 提交成功后进行文件上传
					SubmitWorkFlowItemsData();
				} else {
					Tools.ShowToast("创建任务基础信息错误，请检查网络连接是否正常!");
				}
			} catch (Exception e) {
				Log.e(LogTag, "" + e.getMessage());
			}
		}
	};

	/**
	 * Posts only the plain answers gathered by SubmitWorkFlowData; attachments go later through
	 * uploadFile.
	 */
	protected void SubmitWorkFlowItemsData() {
		showProgressDialog("数据上传", "附件上传中，请不要退出本窗口");

		submit_app_items subapp_items = new submit_app_items();
		subapp_items.dataHandler = submitTaskItemsHandler;
		subapp_items.taskItemDataInfos = arrayWillSubmiTaskItemDataInfos;
		subapp_items.app_parent = tcap_application_id;
		subapp_items.RunDataAsync();
	}

	/**
	 * On success, the upload chain starts at index 0 when attachments are queued, otherwise the
	 * activity closes. On failure the dialog is already closed and the activity stays open, so the
	 * user can submit again.
	 */
	public Handler submitTaskItemsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeProgressDialog();
			try {
				if (msg.arg1 == 0) {
					Tools.ShowToast("提交任务项信息成功!");
					// 如果存在附件数据，则进行提交
					if (arrayWillSubmiAttaches.size() > 0) {
						uploadFile(0);
					} else {
						finish();
					}
				} else {
					Tools.ShowToast("提交任务项信息错误，请检查网络连接是否正常!");
				}
			} catch (Exception e) {
				Log.e(LogTag, "" + e.getMessage());
			}
		}
	};

	/**
	 * Every widget writes through here. The item's list is created and put into the map when
	 * absent, and element 0 is reused once it exists. First edit of item "A" with "5" stores
	 * [A:"5"], and a later "55" overwrites that same object.
	 */
	protected void updateTextNumItemData(String strText, singleTaskItemInfo itemInfo) {
		ArrayList<singleTaskItemDataInfo> itemDataInfos = new ArrayList<singleTaskItemDataInfo>();
		singleTaskItemDataInfo currentItemData = new singleTaskItemDataInfo();

		if (hmtaskItemDataInfos.containsKey(itemInfo.ID)) {
			itemDataInfos = hmtaskItemDataInfos.get(itemInfo.ID);
		} else {
			hmtaskItemDataInfos.put(itemInfo.ID, itemDataInfos);
		}
		if (itemDataInfos.size() <= 0) {
			itemDataInfos.add(currentItemData);
		} else {
			currentItemData = itemDataInfos.get(0);
		}

		currentItemData.app_itemid = itemInfo.ID;
		currentItemData.app_parent = tcap_application_id;
		currentItemData.item_id = itemInfo.ID;
		currentItemData.app_content = strText;
		currentItemData.item_type = itemInfo.item_type;
	}

	/**
	 * Rebuilds both outgoing lists from scratch on each attempt. An item_requires of "0" marks a
	 * required item, and the first one with no entry or an empty list shows a toast and stops the
	 * submit. Type "6" entries go to the attachment list and all other types to the data list.
	 */
	protected void SubmitWorkFlowData() {
		arrayWillSubmiTaskItemDataInfos.clear();
		arrayWillSubmiAttaches.clear();
		// 将所有的已被内容整合成提交数据
		for (singleTaskItemInfo taskItemInfo : taskItemInfos) {
			if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
				ArrayList<singleTaskItemDataInfo> itemDataInfos = hmtaskItemDataInfos.get(taskItemInfo.ID);
				if (itemDataInfos.size() > 0 || !taskItemInfo.item_requires.equals("0")) {
					if (taskItemInfo.item_type.equals("6")) {
						arrayWillSubmiAttaches.addAll(itemDataInfos);
					} else {
						arrayWillSubmiTaskItemDataInfos.addAll(itemDataInfos);
					}
				} else {
					Tools.ShowToast(taskItemInfo.item_name + "是必填项，请填写后再提交");
					return;
				}
			} else {
				if (taskItemInfo.item_requires.equals("0")) {
					Tools.ShowToast(taskItemInfo.item_name + "是必填项，请填写后再提交");
					return;
				}
			}
		}

		// 如果此项工作是新建之后接暂时保存过，则这里是直接进行数据的提交，如果没有将先进行新建任务提交操作
		if (tcap_application_id.equals("")) {
			createWorkFlowTask();
		} else {
			prepareTaskItemData();

			SubmitWorkFlowItemsData();
		}
	}

	/**
	 * Only plain answers are stamped here; the upload header takes tcap_application_id directly,
	 * so queued attachments need no update.
	 */
	protected void prepareTaskItemData() {
		// 同步新增的父项ID
		for (singleTaskItemDataInfo itemDataInfo : arrayWillSubmiTaskItemDataInfos) {
			itemDataInfo.app_parent = tcap_application_id;
		}
	}

	/**
	 * A Thread cannot be started twice, so each file gets a new UploadThread; any earlier one is
	 * told to stop first so two uploads never write at once.
	 */
	private void uploadFile(int index) {
		showProgressDialog("数据上传", "附件上传中，请不要退出本窗口");
		if (uploadThread == null) {
			uploadThread = new UploadThread();
		} else {
			try {
				uploadThread.stopUpload();
				uploadThread = new UploadThread();
			} catch (Exception e) {
				Log.e(LogTag, "" + e.getMessage());
			}
		}
		uploadThread.index = index;
		uploadThread.start();
	}

	/**
	 * 用于文件上传的线程
	 */
	private class UploadThread extends Thread {
		public int index = 0;

		@Override
		public void run() {
			try {
				// An index past the end throws here; the outer catch turns that into a what=1
				// report.
				singleTaskItemDataInfo sti = arrayWillSubmiAttaches.get(index);
				if (sti == null) {
					Message msg = new Message();
					msg.getData().putInt("hasfilesize", 0);
					msg.getData().putInt("index", index);
					msg.what = 1;
					uploadHandler.sendMessage(msg);
					return;
				} else {
					// 转换成上传需要的附件类型
					final singleRemoteAttacheData remoteAttache = new singleRemoteAttacheData();
					remoteAttache.app_itemid = sti.item_id;
					remoteAttache.appid = sti.app_parent;
					remoteAttache.attachfilename = sti.app_attachfilename;
					remoteAttache.customname = sti.app_content;

					File tempfile = Tools.getImageFileByName(remoteAttache.attachfilename);
					// File.length returns 0 for a missing file, so the size is set even when the
					// file is absent.
					remoteAttache.filesize = String.valueOf(tempfile.length());

					// 如果已经上传成功
					if (remoteAttache.hasfilesize.equals(remoteAttache.filesize)) {
						Message msg = new Message();
						msg.getData().putInt("hasfilesize", Integer.valueOf(remoteAttache.hasfilesize));
						msg.getData().putInt("index", index);
						msg.what = 1;
						uploadHandler.sendMessage(msg);
						return;
					}

					if (tempfile.exists()) {
						// The header is semicolon-separated key=value pairs ended by CRLF, e.g.
						// "Content-Length=2048;filename=7a.jpg;..." for user 7 and file a.jpg.
						// customname and remark are URL-encoded in GBK, so a ';' or '=' inside
						// them cannot split a field.
						String head = "Content-Length=" + remoteAttache.filesize + ";" + "filename="
								+ Const.curUserInfo.UserId + remoteAttache.attachfilename + ";" + "groid="
								+ remoteAttache.groid + ";" + "comid=" + remoteAttache.comid + ";" + "uid="
								+ remoteAttache.uid + ";" + "customname=" + URLEncoder.encode(remoteAttache.customname, "GBK") + ";" + "remark="
								+ URLEncoder.encode(remoteAttache.remark, "GBK") + ";" + "appid="
								+ tcap_application_id + ";" + "rid=" + remoteAttache.id + ";" + "app_itemid="
								+ sti.item_id + "\r\n";
						// 1，获得Socket链接到位置的服务器端
						Log.e(LogTag, head);
						Socket socket = new Socket(com.renvora.plat.util.HttpConnection.toServerHost(Const.UPLOAD_SERVER_IP), Const.UPLOAD_SERVER_PORT);
						RandomAccessFile fileOutStream = null;
						try {
						// 2，获取输出流
						OutputStream outStream = socket.getOutputStream();
						outStream.write(head.getBytes("GBK"));

						// 3,获取服务器端返回的流
						PushbackInputStream inStream = new PushbackInputStream(socket.getInputStream());
						// The server answers with one line of two key=value fields; the first
						// value becomes the attachment id and the second is the byte offset to
						// resume from, e.g. "x=15;y=1024" gives id 15 and resume at 1024.
						String response = StreamTool.readLine(inStream);

						String[] items = response.split(";");
						remoteAttache.id = items[0].substring(items[0].indexOf("=") + 1);
						String position = items[1].substring(items[1].indexOf("=") + 1);

						fileOutStream = new RandomAccessFile(tempfile, "r");
						// Seeking to the server's offset resumes a partial upload, and length
						// starts there so progress counts total bytes rather than bytes sent in
						// this attempt.
						fileOutStream.seek(Integer.valueOf(position));
						byte[] buffer = new byte[Const.iSocketBufferSize];
						int len = -1;
						int length = Integer.valueOf(position);

						// Stops at end of file, or early when the static isFileUploadf is false;
						// in that early case length stays short of the file size and no completion
						// is sent.
						while (isFileUploadf && (len = fileOutStream.read(buffer)) != -1) {
							// Set by stopUpload when a newer upload replaces this one; the thread
							// returns without a message, so only the new thread advances the
							// chain.
							if (isStop) {
								try {
									fileOutStream.close();
									outStream.close();
									inStream.close();
									socket.close();

								} catch (Exception e) {
									Log.e(LogTag, "" + e.getMessage());
								}
								return;
							}
							outStream.write(buffer, 0, len);
							length += len;
							// what=0 carries progress only, and uploadHandler does nothing with
							// it.
							Message msg = new Message();
							msg.what = 0;
							msg.getData().putInt("hasfilesize", length);
							remoteAttache.hasfilesize = String.valueOf(length);
							msg.getData().putInt("index", index);
							uploadHandler.sendMessage(msg);
						}
						fileOutStream.close();
						outStream.close();
						inStream.close();
						socket.close();
						// Only a full send reports what=1; otherwise the chain does not advance
						// from this thread.
						if (length == tempfile.length()) {
							Message msg = new Message();
							msg.getData().putInt("hasfilesize", length);
							remoteAttache.hasfilesize = String.valueOf(length);
							msg.getData().putInt("index", index);
							msg.what = 1;
							uploadHandler.sendMessage(msg);
						}
						} finally {
							// Runs on every exit, including exceptions; closing an already closed
							// RandomAccessFile or Socket has no effect, so the double close after
							// the loop is harmless.
							if (fileOutStream != null)
								fileOutStream.close();
							socket.close();
						}
					} else {
						// A missing file is reported as finished so the remaining attachments
						// still upload.
						Message msg = new Message();
						msg.getData().putInt("hasfilesize", Integer.valueOf(remoteAttache.hasfilesize));
						msg.getData().putInt("index", index);
						msg.what = 1;
						uploadHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				// Any failure, such as a network error, a malformed reply or a bad index, is
				// reported as finished with size 0, so the chain skips to the next file.
				Message msg = new Message();
				msg.getData().putInt("hasfilesize", 0);
				msg.getData().putInt("index", index);
				msg.what = 1;
				uploadHandler.sendMessage(msg);
			}
		}

		private boolean isStop = false;

		/**
		 * Only sets the flag; the send loop checks it before each chunk, so the stop takes effect
		 * at the next read.
		 */
		public void stopUpload() {
			isStop = true;
		}
	}

	/**
	 * 上传处理，接收上传时的反馈参数
	 */
	private Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int index = msg.getData().getInt("index");
			switch (msg.what) {
			case 0:
				break;
			case 1:
				// Moves on while a next entry exists; after the last one the window closes.
				if (index + 1 < arrayWillSubmiAttaches.size()) {
					uploadFile(index + 1);
				} else {
					try {
						closeProgressDialog();
						Tools.ShowToast("提交完成");
						finish();
					} catch (Exception e) {
						Log.e(LogTag, "" + e.getMessage());
					}
				}
				break;
			// what=2 closes the dialog and the activity without checking for further attachments.
			case 2:
				closeProgressDialog();
				finish();
				break;
			}
		}
	};

	/**
	 * Reads the ids and default title and content from the inherited baseBundle; a missing key
	 * yields null.
	 */
	protected void prepareBaseInfo() {
		lay_data_continer = (LinearLayout) getView(R.id.lay_data_continer);

		inflater = getLayoutInflater();

		tcaps_id = baseBundle.getString("tcaps_id");
		tcap_application_id = baseBundle.getString("tcap_application_id");
		tcap_class = baseBundle.getString("tcap_class");
		app_title = baseBundle.getString("app_title");
		app_content = baseBundle.getString("app_content");
	}

	/**
	 * Applies one location to every type "10" item that has a view, so all location rows get the
	 * same coordinates and address; a null address shows a fallback text.
	 */
	protected void updateLocViews(String strLoc, String address) {
		for (singleTaskItemInfo taskItemInfo : taskItemInfos) {
			if (taskItemInfo.item_type.equals("10")) {
				View view = hmViews.get(taskItemInfo.ID);
				if (view != null) {
					TextView lbl_addressinfo = (TextView) view.findViewById(R.id.lbl_addressinfo);

					if (address == null) {
						lbl_addressinfo.setText("位置比较偏僻");
					} else {
						lbl_addressinfo.setText(address);
					}

					updateTextNumItemData(strLoc, taskItemInfo);
				}
			}
		}
	}
	
	// 要对位置的转换表示在此
	protected void setLocGeoCodeInfo(String location,String address){
		for (singleTaskItemInfo taskItemInfo : taskItemInfos) {
			if (taskItemInfo.item_type.equals("10")) {
				View view = hmViews.get(taskItemInfo.ID);
				if (view != null) {
					TextView lbl_addressinfo = (TextView) view.findViewById(R.id.lbl_addressinfo);

					if (address == null) {
						lbl_addressinfo.setText("位置比较偏僻");
					} else {
						lbl_addressinfo.setText(address);
					}
				}
			}
		}
	}
	
	// 反地理编码：由经纬度查地址
	private OnGetGeoCoderResultListener geoCoderResultListener=new OnGetGeoCoderResultListener(){

		@Override
		public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) { 
		     // A null result or any error code is dropped silently, leaving the label empty.
		     if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) { 
                     return; 
		     } 
		     else {
		    	LatLng lg= result.getLocation();
		    	// Builds the same longitude-first "lng,lat" form used by getlocReceiver.
		    	String strlg=new StringBuilder(String.valueOf(lg.longitude))
		    	.append(",")
		    	.append(String.valueOf(lg.latitude)).toString();
		    	setLocGeoCodeInfo(strlg,result.getAddress());
		     } 
		}
	};
}
