/*
 * Leave-request screen with three modes chosen by the biaoji_type extra. Mode "0" shows an
 * editable form, and its submit builds a new request in postNewLeave. The other modes show the
 * askleaveinfo record read-only. Depending on mode and leavestatus, they offer approve and reject,
 * or cancel, each sent by postStatus. Both paths go through postAskLeaveInfo and answer in
 * postHandler. postHandler closes the progress dialog, shows a toast, then either broadcasts or
 * returns a result, and finishes.
 */
package com.renvora.zssf.kaoqinguanli;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvora.plat.data.Const;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.data.DateTimePickerDialog;
import com.renvora.zssf.dataopt.singleAskLeaveInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 请假详情：biaoji_type 0 新请假单(填写类型、日期、原因后提交)，1 我的请假(已同意的可销假)，
 * 2 请假审核(同意或驳回)。新请假单提交后发 BRODCAST_REFRESH_LIST，审批、销假后以 biaotitype 返回
 */
public class AskLeaveInfoActivity extends AbstractCwdtActivity {
	/**
	 * Broadcast action sent after a new request is accepted, so screens listening for it can
	 * reload.
	 */
	public static final String BRODCAST_REFRESH_LIST = "BRODCAST_REFRESH_ASKLEAVE_LIST";
	/**
	 * leavetype 1 is the first entry, 2 the second and 3 the third.
	 */
	private static final String[] LEAVE_TYPES = { "事假", "病假", "休假" };

	private singleAskLeaveInfo askLeaveInfo;
	/**
	 * Defaults to "0", so a missing extra opens the new-request form.
	 */
	private String biaoji_type = "0";
	private Spinner spin_leavetype;
	private Button btn_setleavestarttime, btn_setleaveendtime, btn_submitleaveinfo, btn_bohui;
	private EditText edt_leavereason, edt_bohuiremark;
	/**
	 * Fixed-width, zero-padded dates, so comparing the strings orders them by date; postNewLeave
	 * relies on this.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private Handler postHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeProgressDialog();
			// Success needs arg1 0 and arg2 above zero. arg1 0 with arg2 of zero or less shows obj
			// as the server's reason; any other arg1 gives a bare failure.
			if (msg.arg1 == 0 && msg.arg2 > 0) {
				Tools.ShowToast(AskLeaveInfoActivity.this, "提交成功");
				// A new request notifies list screens through the broadcast; approvals and
				// cancellations instead return biaotitype to the screen that started this one.
				if (biaoji_type.equals("0")) {
					Tools.SendBroadCast(AskLeaveInfoActivity.this, BRODCAST_REFRESH_LIST);
				} else {
					Intent data = new Intent();
					data.putExtra("biaotitype", biaoji_type);
					setResult(RESULT_OK, data);
				}
				finish();
			} else if (msg.arg1 == 0) {
				Tools.ShowToast(AskLeaveInfoActivity.this, "提交失败:" + msg.obj);
			} else {
				Tools.ShowToast(AskLeaveInfoActivity.this, "提交失败！");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_leave_info);
		PrepareComponents();
		SetAppTitle(baseBundle.getString(APP_TITLE) == null ? "请假详情" : baseBundle.getString(APP_TITLE));
		btn_TopRightButton.setVisibility(View.GONE);
		// A missing extra yields an empty record, which mode "0" fills in before sending.
		askLeaveInfo = (singleAskLeaveInfo) getIntent().getSerializableExtra("askleaveinfo");
		if (askLeaveInfo == null) {
			askLeaveInfo = new singleAskLeaveInfo();
		}
		if (baseBundle.getString("biaoji_type") != null) {
			biaoji_type = baseBundle.getString("biaoji_type");
		}
		initGui();
	}

	private void initGui() {
		TextView txt_leaveuser = (TextView) findViewById(R.id.txt_leaveuser);
		spin_leavetype = (Spinner) findViewById(R.id.spin_leavetype);
		btn_setleavestarttime = (Button) findViewById(R.id.btn_setleavestarttime);
		btn_setleaveendtime = (Button) findViewById(R.id.btn_setleaveendtime);
		edt_leavereason = (EditText) findViewById(R.id.edt_leavereason);
		edt_bohuiremark = (EditText) findViewById(R.id.edt_bohuiremark);
		btn_submitleaveinfo = (Button) findViewById(R.id.btn_submitleaveinfo);
		btn_bohui = (Button) findViewById(R.id.btn_bohui);

		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, LEAVE_TYPES);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_leavetype.setAdapter(typeAdapter);

		if (biaoji_type.equals("0")) {
			// 新请假单
			findViewById(R.id.lay_qingjiaren).setVisibility(View.GONE);
			edt_bohuiremark.setVisibility(View.GONE);
			btn_bohui.setVisibility(View.GONE);
			String today = sdf.format(new Date());
			btn_setleavestarttime.setText(today);
			btn_setleaveendtime.setText(today);
			btn_setleavestarttime.setOnClickListener(dateClick);
			btn_setleaveendtime.setOnClickListener(dateClick);
			btn_submitleaveinfo.setText("提交");
			btn_submitleaveinfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					postNewLeave();
				}
			});
			// Returning here skips the read-only setup below.
			return;
		}

		// 已有的请假单：只读
		txt_leaveuser.setText(askLeaveInfo.sgyname);
		// leavetype is 1-based while spinner positions are 0-based, so leavetype 2 selects
		// position 1. Values outside 1 to 3 leave the spinner on its first entry.
		if (askLeaveInfo.leavetype >= 1 && askLeaveInfo.leavetype <= LEAVE_TYPES.length) {
			spin_leavetype.setSelection(askLeaveInfo.leavetype - 1);
		}
		spin_leavetype.setEnabled(false);
		btn_setleavestarttime.setText(askLeaveInfo.leavestartdate);
		btn_setleaveendtime.setText(askLeaveInfo.leaveenddate);
		btn_setleavestarttime.setEnabled(false);
		btn_setleaveendtime.setEnabled(false);
		edt_leavereason.setText(askLeaveInfo.leavereason);
		edt_leavereason.setEnabled(false);

		// Approval is offered only for statuses 0 and 1. Agree sends status 2 and Reject sends
		// status 3, each with the remark typed in edt_bohuiremark.
		if (biaoji_type.equals("2") && (askLeaveInfo.leavestatus == 0 || askLeaveInfo.leavestatus == 1)) {
			// 审批
			btn_submitleaveinfo.setText("同意");
			btn_bohui.setText("驳回");
			btn_submitleaveinfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					postStatus(2);
				}
			});
			btn_bohui.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					postStatus(3);
				}
			});
		} else if (biaoji_type.equals("1") && askLeaveInfo.leavestatus == 2) {
			// 销假
			edt_bohuiremark.setVisibility(View.GONE);
			btn_bohui.setVisibility(View.GONE);
			btn_submitleaveinfo.setText("销假");
			btn_submitleaveinfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					postStatus(4);
				}
			});
		} else {
			// Every other mode and status combination is view-only: the remark box and the lay22
			// block are hidden.
			edt_bohuiremark.setVisibility(View.GONE);
			findViewById(R.id.lay22).setVisibility(View.GONE);
		}
	}

	/**
	 * Shared by both date buttons; the clicked button decides the picker title and receives the
	 * chosen date.
	 */
	private View.OnClickListener dateClick = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			final DateTimePickerDialog dialog = new DateTimePickerDialog(AskLeaveInfoActivity.this);
			dialog.set_title(v.getId() == R.id.btn_setleavestarttime ? "请假开始日期" : "请假结束日期");
			dialog.hiddenTimePicker();
			// Every dismissal writes dialog.getDate() back into the clicked button, formatted as
			// yyyy-MM-dd.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					((Button) v).setText(sdf.format(dialog.getDate()));
				}
			});
			dialog.show();
		}
	};

	private void postNewLeave() {
		String reason = edt_leavereason.getText().toString().trim();
		String start = btn_setleavestarttime.getText().toString();
		String end = btn_setleaveendtime.getText().toString();
		if (reason.length() == 0) {
			Tools.ShowToast(this, "请填写请假原因");
			return;
		}
		// Both strings come from sdf, so compareTo below zero means the end is earlier. Equal
		// dates pass, which allows a one-day leave.
		if (end.compareTo(start) < 0) {
			Tools.ShowToast(this, "结束日期不能早于开始日期");
			return;
		}
		// Const.strUserID must hold a number, or parseInt throws.
		askLeaveInfo.sgyid = Integer.parseInt(Const.strUserID);
		// Spinner position 0 becomes leavetype 1, matching the 1-based codes used when a record is
		// displayed.
		askLeaveInfo.leavetype = spin_leavetype.getSelectedItemPosition() + 1;
		askLeaveInfo.leavestartdate = start;
		askLeaveInfo.leaveenddate = end;
		askLeaveInfo.leavereason = reason;
		// New requests always start at status 0.
		askLeaveInfo.leavestatus = 0;
		showProgressDialog("", "数据上传中，请稍候。。。");
		// The constructor flag is true here and false in postStatus.
		postAskLeaveInfo pali = new postAskLeaveInfo(true);
		pali.askLeaveInfo = askLeaveInfo;
		pali.dataHandler = postHandler;
		pali.RunDataAsync();
	}

	private void postStatus(int status) {
		showProgressDialog("", "数据上传中，请稍候。。。");
		postAskLeaveInfo pali = new postAskLeaveInfo(false);
		pali.askLeaveInfo = askLeaveInfo;
		pali.leavestatus = status;
		// The remark is sent even when its box is hidden, in which case it is whatever text the
		// box holds.
		pali.remark = edt_bohuiremark.getText().toString();
		pali.dataHandler = postHandler;
		pali.RunDataAsync();
	}
}
