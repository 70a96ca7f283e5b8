/*
 * Handles one kind of socket command by requesting data for the id carried in the command, then
 * messaging the UI and notifying the user. doProcessData stores the command and calls RunData. It
 * then calls ParsReturnData, which sends a Message wrapping the socket data, and subscribes the id
 * as a push tag. doOnParseOK shows a fixed notification that opens Zixun_main_activity and marks
 * the command as needing a reply; doOnParseErr clears that flag.
 */
package com.renvora.zssf.zixunhudong;

import android.os.Bundle;
import android.os.Message;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.Base_SocketProcesser;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.plat.util.Tools;
import com.renvora.zssf.dataopt.single_innerdoc_info;
import com.renvora.zssf.dataopt.single_notify_todisplay;
import com.renvora.zssf.util.Common;
import com.renvora.zssf.util.HygsgshApplication;

public class ProcesserChuangjianhuihua extends Base_SocketProcesser {
	public static String optString = "sgy_get_attendance_info";
	public single_innerdoc_info retRows ;


public ProcesserChuangjianhuihua() {
		super(optString);
		interfaceUrl = "http://203.0.113.20:9001/Interface/sgydatainterface.ashx";
	}

	@Override
	public void PacketData() {
		try {
			optData.put("nid", IdData);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean ParsReturnData() {
		
		// The message ignores the response body: it carries only the command number in what, the
		// original socket data in the bundle and arg1 0, and true is returned whatever came back.
		dataMessage = new Message();
		dataMessage.what = socketDataInfo.SocketCommand;
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXT_SOCKETCMD_DATA, socketDataInfo);
		dataMessage.setData(bundle);
		
		dataMessage.arg1 = 0;
		

		
		if(dataHandler != null ){
			dataHandler.sendMessage(dataMessage);
		}
		
		return true;
	}

	@Override
	public void prepareCustomData() {
		super.prepareCustomData();
		strUserId = Const.curUserInfo.UserId;
		
		
	}

	@Override
	public void doProcessData(SocketDataInfo dataInfo) {
		this.socketDataInfo = dataInfo;
		//用于像web请求数据，以便更新界面的数据。
		this.IdData =socketDataInfo.ArtData;
		
	// ParsReturnData is called right after RunData. The id is then appended to the shared channel
	// list, and the whole list, not just this id, is passed to the tag setter.
	RunData();
	ParsReturnData();
	Const.BD_Listend_channels.add(IdData);
	Tools.setBaiduTags(HygsgshApplication.getInstance_2(), Const.BD_Listend_channels);
	}

	/**
	 * 解析数据回流后所做的操作
	 */
	@Override
	public void doOnParseOK() {

		single_notify_todisplay sntd = new single_notify_todisplay();
		sntd.NotifyContent = "您有新的消息，请注意查收";
		sntd.NotifyID = String.valueOf(socketDataInfo.SocketCommand);
		sntd.NotifyTitle = "您有新的消息，请注意查收";
		sntd.NotifyStartModel = Zixun_main_activity.class.getName();
		
		Common.ShowNotify(sntd);
		
		this.isNeedReply = true;
	}

	@Override
	public void doOnParseErr() {

		this.isNeedReply =false;
		
	}

}
