/*
 * Dispatches a pushed SocketDataInfo to a processor chosen by its command number.
 * startProcessSocketData builds a new processor on each call and gives it a handler on the main
 * looper. It then prepares the processor and hands it the data, and unknown commands are logged
 * and dropped.
 */
package com.renvora.zssf.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renvora.plat.dataopt.Base_SocketProcesser;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.zssf.data.SocketCommandType;
import com.renvora.zssf.dataopt.ProcesserApprove;
import com.renvora.zssf.dataopt.ProcesserAttendanceInfo;
import com.renvora.zssf.dataopt.ProcesserInnerDocNotify;
import com.renvora.zssf.dataopt.ProcesserLocalNotify;
import com.renvora.zssf.dataopt.ProcesserQuestions;
import com.renvora.zssf.lvshiyuyue.Processeryuyue;
import com.renvora.zssf.zixunhudong.ProcesserChuangjianhuihua;
import com.renvora.zssf.zixunhudong.ProcesserZixun;

/**
 * 按推送指令选择处理类处理收到的数据
 */
public class SocketProcessService {
	// 指令类型（101-104见SocketCommandType）
	public static final int LEAVE_TO_APPROVE = 105;	// 有请假需要审批
	/**
	 * Numbers 105 to 110 are matched against SocketDataInfo.SocketCommand, and each one maps to
	 * exactly one processor below.
	 */
	public static final int LEAVE_DECIDED = 106;		// 请假已审批
	public static final int QUESTION_ANSWERED = 107;	// 咨询有新回复
	public static final int CHAT_CREATED = 108;		// 新建会话
	public static final int CHAT_MESSAGE = 109;		// 会话消息
	public static final int BOOKING_DECIDED = 110;	// 预约已答复

	public static void startProcessSocketData(Context context, SocketDataInfo sdi) {
		Base_SocketProcesser processer = null;
		int cmd = sdi.SocketCommand;
		if (cmd == SocketCommandType.LOCAL_NOTIFY) {
			processer = new ProcesserLocalNotify();
		} else if (cmd == SocketCommandType.INNER_TASK_INFO) {
			processer = new ProcesserInnerDocNotify();
		} else if (cmd == LEAVE_TO_APPROVE) {
			processer = new ProcesserApprove();
		} else if (cmd == LEAVE_DECIDED) {
			processer = new ProcesserAttendanceInfo();
		} else if (cmd == QUESTION_ANSWERED) {
			processer = new ProcesserQuestions();
		} else if (cmd == CHAT_CREATED) {
			processer = new ProcesserChuangjianhuihua();
		} else if (cmd == CHAT_MESSAGE) {
			processer = new ProcesserZixun();
		} else if (cmd == BOOKING_DECIDED) {
			processer = new Processeryuyue();
		}
		// A new command needs both a constant and a branch above; without them it ends here.
		if (processer == null) {
			Log.e("SocketProcessService", "unknown command " + cmd);
			return;
		}
		// The handler is bound to the main looper, so messages the processor posts run on the UI
		// thread even when this method is called from a background thread.
		processer.dataHandler = new Handler(Looper.getMainLooper());
		processer.prepareCustomData();
		processer.doProcessData(sdi);
	}
}
