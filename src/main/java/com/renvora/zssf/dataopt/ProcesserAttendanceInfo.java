/*
 * Handles a pushed leave-progress socket command in the same way as the approval handler, without
 * parsing a reply. doProcessData stores the socket info and id, then calls ParsReturnData. That
 * method sends a Message carrying the command code and socket info, then shows a notification
 * opening AskLeaveListActivity and sets isNeedReply.
 */
package com.renvora.zssf.dataopt;

import android.os.Bundle;
import android.os.Message;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.Base_SocketProcesser;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.zssf.kaoqinguanli.AskLeaveListActivity;
import com.renvora.zssf.util.Common;

public class ProcesserAttendanceInfo extends Base_SocketProcesser {

	static public String optString = "sgy_get_attendance_info";
	public single_innerdoc_info retRows;

	public ProcesserAttendanceInfo() {
		super(optString);
		interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
		
	}
	

	@Override
	public boolean ParsReturnData() {
		boolean bRet = true;
		dataMessage = new Message();
		dataMessage.what = socketDataInfo.SocketCommand;
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXT_SOCKETCMD_DATA, socketDataInfo);
		dataMessage.setData(bundle);
		dataMessage.arg1 = 0;
		// No null check here: dataHandler must be assigned before doProcessData, or this throws.
		dataHandler.sendMessage(dataMessage);
		doOnParseOK();
		
		return bRet;
	}

	@Override
	public void PacketData() {
		try {

			// Request field nid is the id from the socket's ArtData; any failure is silently
			// ignored.
			optData.put("nid", IdData);
		} catch (Exception ex) {

		}
	}

	@Override
	public void prepareCustomData() {
		super.prepareCustomData();

		// Requires Const.curUserInfo to be set before this runs.
		strUserId = Const.curUserInfo.UserId;
	}

	@Override
	public void doProcessData(SocketDataInfo socketInfo) {
		this.socketDataInfo = socketInfo;
		IdData = socketDataInfo.ArtData;
		// 处理完数据之后返回的消息
		ParsReturnData();
	}

	@Override
	public void doOnParseOK() {
		single_notify_todisplay sntd = new single_notify_todisplay();
		sntd.NotifyContent = "您的请假申请进度发生变化";
		// The notification id is the command code, shared by all notices of this command.
		sntd.NotifyID = String.valueOf(socketDataInfo.SocketCommand);

		sntd.NotifyTitle = "请假申请进度发生变化";
		sntd.NotifyStartModel = AskLeaveListActivity.class.getName();
		Common.ShowNotify(sntd);
		isNeedReply = true;

	}

	@Override
	public void doOnParseErr() {
		isNeedReply = false;
	}

}
