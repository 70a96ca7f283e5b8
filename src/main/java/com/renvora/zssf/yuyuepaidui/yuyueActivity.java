/*
 * Lets the user book a time slot for a business group in a hall and keeps booked entries in a
 * local list. Picking a date loads that day's slots into radio buttons through sgyGetTime, and the
 * commit button sends a sendcommit. On success the booking is stored through yuyueListDao and both
 * lists are reloaded. Each row's cancel button sends a sendcommit2 and removes the local record
 * when the server confirms.
 */
package com.renvora.zssf.yuyuepaidui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 大厅预约：选择日期和时段预约一个业务分组，本地保存已预约的记录，可取消预约。
 * 大厅和业务分组来自 intent 的 "name"、"daima"、"yewufenzuname"、"yewufenzuid"。
 */
public class yuyueActivity extends AbstractCwdtActivity {
	// sendcommit 用这两个名称保存到本地预约记录
	public static String nameString = "";
	/**
	 * These are static, so each new instance overwrites them in onCreate and sendcommit reads the
	 * last values written.
	 */
	public static String yewufenzuname = "";

	private String daimaString;
	private String yewufenzuid;
	/**
	 * Date currently chosen in the spinner, as yyyy-MM-dd; it is sent with both the slot query and
	 * the booking.
	 */
	private String strRiqi;

	private Spinner spDate;
	private RadioGroup rgTimes;
	private EditText edtCode;
	private ListView lvYuyue;

	private ArrayList<String> dateList = new ArrayList<String>();
	private ArrayList<single_yuyue_data> yuyueList = new ArrayList<single_yuyue_data>();
	private yuyueListAdapter listAdapter;

	/**
	 * Each holds the most recent request of its kind, and the handlers read results from these
	 * fields, so only the latest request's data is used.
	 */
	private sgyGetTime getTime;
	private sendcommit commit;
	private sendcommit2 commit2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time);
		PrepareComponents();
		SetAppTitle("大厅预约");

		nameString = baseBundle.getString("name");
		daimaString = baseBundle.getString("daima");
		yewufenzuname = baseBundle.getString("yewufenzuname");
		yewufenzuid = baseBundle.getString("yewufenzuid");

		((TextView) findViewById(R.id.datingmingcheng)).setText(nameString);
		((TextView) findViewById(R.id.yuyueleixing)).setText("预约业务：" + yewufenzuname);

		// 预约须知
		btn_TopRightButton.setText("须知");
		btn_TopRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(yuyueActivity.this, helpweb.class);
				startActivity(intent);
			}
		});

		// 可预约的日期：今天起七天
		SimpleDateFormat aDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		// Gives seven dates starting today: starting on the 30th of a 30-day month, the list runs
		// through the 6th of the next month, since Calendar.add rolls the month.
		for (int i = 0; i < 7; i++) {
			dateList.add(aDateFormat.format(cal.getTime()));
			cal.add(Calendar.DATE, 1);
		}
		spDate = (Spinner) findViewById(R.id.spinnerpickdate);
		ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, dateList);
		dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spDate.setAdapter(dateAdapter);
		// Android normally reports the spinner's initial selection here too, which loads today's
		// slots without any user action.
		spDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				strRiqi = dateList.get(position);
				getTimeList();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		rgTimes = (RadioGroup) findViewById(R.id.times);
		edtCode = (EditText) findViewById(R.id.edit_text);

		Button btnCommit = (Button) findViewById(R.id.button11);
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendYuyue();
			}
		});

		lvYuyue = (ListView) findViewById(R.id.yuyuelist_main);
		listAdapter = new yuyueListAdapter(this, yuyueList);
		lvYuyue.setAdapter(listAdapter);
		getYuyueList();
	}

	// 读取本地已预约的记录
	private void getYuyueList() {
		yuyueListDao dao = new yuyueListDao();
		dao.GetyuyueList();
		yuyueList.clear();
		yuyueList.addAll(dao.YuyueList);
		// The adapter keeps built rows by position, so they are dropped before the refresh;
		// otherwise rows would keep old text and old cancel targets.
		listAdapter.clearCacheViews();
		listAdapter.notifyDataSetChanged();
	}

	// 获取所选日期各时段的剩余名额
	private void getTimeList() {
		// Captured as final so the handler can check whether a newer request has since replaced it
		// in getTime.
		final sgyGetTime request = new sgyGetTime();
		request.riqiString = strRiqi;
		request.dataHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 只显示最后一次请求的结果
				if (request != getTime) {
					return;
				}
				// Old slots are removed before the result is checked, so a failed request leaves
				// the group empty and no stale slot can be booked.
				rgTimes.clearCheck();
				rgTimes.removeAllViews();
				if (msg.arg1 != 0) {
					Tools.ShowToast(yuyueActivity.this, "时段获取不成功，请确认网络是否已经连接");
					return;
				}
				for (int i = 0; i < request.retRows.size(); i++) {
					singleTimeQuantum tq = request.retRows.get(i);
					RadioButton rb = new RadioButton(yuyueActivity.this);
					// Ids run from 1 to n within the group, and getCheckedRadioButtonId returns
					// one of them; the tag carries the slot itself back to sendYuyue.
					rb.setId(i + 1);
					rb.setTag(tq);
					rb.setText(tq.datetime + "    剩余" + tq.sums + "个");
					rgTimes.addView(rb);
				}
			}
		};
		getTime = request;
		request.RunDataAsync();
	}

	// 提交预约
	private void sendYuyue() {
		// With nothing checked the id is -1, findViewById finds no view, and null is returned.
		View checked = rgTimes.findViewById(rgTimes.getCheckedRadioButtonId());
		if (checked == null) {
			Tools.ShowToast(this, "请选择预约时段");
			return;
		}
		String code = edtCode.getText().toString().trim();
		if (code.equals("")) {
			Tools.ShowToast(this, "请输入证件号码");
			return;
		}
		singleTimeQuantum tq = (singleTimeQuantum) checked.getTag();
		// The slot text splits at "-": "09:00-10:00" gives start 09:00 and end 10:00, and text
		// without a dash gives an empty end time.
		String[] shijian = tq.datetime.split("-");
		commit = new sendcommit();
		commit.taxcode = code;
		commit.datingdaima = daimaString;
		commit.yewufenzu = yewufenzuid;
		commit.riqiString = strRiqi;
		commit.kaishishijian = shijian[0];
		commit.jiezhishijian = shijian.length > 1 ? shijian[1] : "";
		commit.timedate = tq.id;
		commit.dataHandler = commitHandler;
		showProgressDialog("稍等片刻", "正在提交预约.......");
		commit.RunDataAsync();
	}

	private Handler commitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeProgressDialog();
			if (msg.arg1 != 0) {
				Tools.ShowToast(yuyueActivity.this, "预约提交不成功，请确认网络是否已经连接");
				return;
			}
			// biaoji marks that the server accepted the booking, and sub_single_data is what gets
			// stored locally and shown as the booking number.
			if (commit.biaoji) {
				new yuyueListDao().Insertyuyue(commit.sub_single_data);
				Tools.ShowToast(yuyueActivity.this, "预约成功，预约号：" + commit.sub_single_data.yyxlh);
				getYuyueList();
			} else {
				Tools.ShowToast(yuyueActivity.this, "预约不成功，该时段已约满或不能预约，请选择其他时段");
			}
			// Slots are reloaded after every answered attempt, successful or not, so the remaining
			// counts stay current.
			getTimeList();
		}
	};

	// 取消预约
	private void cancelYuyue(single_yuyue_data data) {
		commit2 = new sendcommit2();
		commit2.datingdaima = data.datingdaimaNO;
		commit2.yewufenzu = data.yewufenzuNO;
		commit2.yyh = data.yyxlh;
		commit2.dataHandler = cancelHandler;
		showProgressDialog("稍等片刻", "正在取消预约.......");
		commit2.RunDataAsync();
	}

	private Handler cancelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeProgressDialog();
			// The local record is removed only when the call returned and the server confirmed; on
			// any failure it stays in the list.
			if (msg.arg1 == 0 && commit2.biaoji) {
				new yuyueListDao().DeleteyuyueRecord(commit2.yyh);
				Tools.ShowToast(yuyueActivity.this, "预约已取消");
				getYuyueList();
				getTimeList();
			} else {
				Tools.ShowToast(yuyueActivity.this, "取消预约不成功");
			}
		}
	};

	// 本地预约记录的适配器
	public class yuyueListAdapter extends CustomListViewAdatpter {
		private ArrayList<single_yuyue_data> list;

		public yuyueListAdapter(Context context, ArrayList<single_yuyue_data> datas) {
			super(context);
			list = datas;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Built rows are reused by position until clearCacheViews is called, so a row's text
			// and cancel target are fixed when it is first built.
			View view = getCacheView(position);
			if (view != null) {
				return view;
			}
			final single_yuyue_data itemData = list.get(position);
			view = inflater.inflate(R.layout.halllistitem, null);
			// Numbers are padded to two digits: position 0 shows "01", position 8 "09" and
			// position 9 "10".
			String xuhao = String.valueOf(position + 1);
			if (position < 9) {
				xuhao = "0" + xuhao;
			}
			((TextView) view.findViewById(R.id.xuhao11)).setText(xuhao);
			((TextView) view.findViewById(R.id.chepaihao)).setText(itemData.datingdaima + "  " + itemData.yewufenzu);
			((TextView) view.findViewById(R.id.shiyongzhuangtai)).setText("预约号：" + itemData.yyxlh + "  "
					+ itemData.riqiString + " " + itemData.kaishishijian + "-" + itemData.jiezhishijian);
			view.findViewById(R.id.quxiaotest).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancels the booking this row was built for, using its stored hall code,
					// group code and booking number.
					cancelYuyue(itemData);
				}
			});
			return super.getView(position, view, parent);
		}
	}
}
