/*
 * Handles a pushed leave-approval socket command without parsing a server reply. doProcessData
 * stores the socket info, takes ArtData as the request id and calls ParsReturnData directly. That
 * method posts a Message to dataHandler, if one is set, whose what is the command code and whose
 * bundle carries the socket info. It then shows a notification that opens AskLeaveListActivity and
 * marks the command as needing a reply.
 */
package com.renvora.zssf.dataopt;

import android.os.Bundle;
import android.os.Message;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.Base_SocketProcesser;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.zssf.kaoqinguanli.AskLeaveListActivity;
import com.renvora.zssf.util.Common;

public class ProcesserApprove extends Base_SocketProcesser {

	static public String optString = "sgy_get_attendance_info";
	public single_innerdoc_info retRows;

	public ProcesserApprove() {
		super(optString);
		interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
		
	}
	

	@Override
	public boolean ParsReturnData() {
		// Always true: no JSON is read here, so this path cannot fail to parse.
		boolean bRet = true;
		dataMessage = new Message();
		dataMessage.what = socketDataInfo.SocketCommand;
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXT_SOCKETCMD_DATA, socketDataInfo);
		dataMessage.setData(bundle);
		dataMessage.arg1 = 0;
		if(dataHandler!=null )
		{
		  dataHandler.sendMessage(dataMessage);	
		
		}
		doOnParseOK();
		
		return bRet;
	}

	@Override
	public void PacketData() {
		try {

			optData.put("nid", IdData);
		} catch (Exception ex) {

		}
	}

	@Override
	public void prepareCustomData() {
		super.prepareCustomData();

		// Const.curUserInfo must already be set, or this throws.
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
		sntd.NotifyContent = "您有请假申请需要审批";
		// The command code serves as the notification id, so every notice for this command shares
		// one id.
		sntd.NotifyID = String.valueOf(socketDataInfo.SocketCommand);

		sntd.NotifyTitle = "您有请假申请需要审批";
		sntd.NotifyStartModel = AskLeaveListActivity.class.getName();
		Common.ShowNotify(sntd);
		isNeedReply = true;

	}

	@Override
	public void doOnParseErr() {
		isNeedReply = false;
	}

}
