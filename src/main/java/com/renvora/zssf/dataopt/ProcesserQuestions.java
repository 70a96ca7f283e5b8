/*
 * Handles a pushed consultation command without any server reply. doProcessData records the socket
 * info, adds its id to Const.WeiduId once, and calls ParsReturnData. That method sends a Message
 * carrying the command code and socket info, then shows a fixed-text notification that opens
 * Fragment_zixun_main and sets isNeedReply.
 */
package com.renvora.zssf.dataopt;

import android.os.Bundle;
import android.os.Message;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.Base_SocketProcesser;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.zssf.util.Common;
import com.renvora.zssf.zaixianzixun.Fragment_zixun_main;

public class ProcesserQuestions extends Base_SocketProcesser {

	static public String optString = "sgy_get_attendance_info";
	public single_innerdoc_info retRows;

	public ProcesserQuestions() {
		super(optString);
		interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
		
	}
	

	@Override
	public boolean ParsReturnData() {
		// Always true; nothing is parsed.
		boolean bRet = true;
		dataMessage = new Message();
		dataMessage.what = socketDataInfo.SocketCommand;
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXT_SOCKETCMD_DATA, socketDataInfo);
		dataMessage.setData(bundle);
		dataMessage.arg1 = 0;
		// dataHandler must be set before doProcessData, or this throws.
		dataHandler.sendMessage(dataMessage);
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

		strUserId = Const.curUserInfo.UserId;

	}

	@Override
	public void doProcessData(SocketDataInfo socketInfo) {
		this.socketDataInfo = socketInfo;
		IdData = socketDataInfo.ArtData;
		// This Const is com.renvora.zssf.data.Const, not the imported plat Const. The contains
		// check keeps each id in the list only once, so the same id pushed twice is added once.
		if(!com.renvora.zssf.data.Const.WeiduId.contains(IdData)){
			com.renvora.zssf.data.Const.WeiduId.add(IdData);
		}
		
		// 处理完数据之后返回的消息
		ParsReturnData();
	}

	@Override
	public void doOnParseOK() {
		single_notify_todisplay sntd = new single_notify_todisplay();
		sntd.NotifyContent = "您有新的咨询信息，请及时查看";
		// The notification id is the command code, so all such notices share it.
		sntd.NotifyID = String.valueOf(socketDataInfo.SocketCommand);

		sntd.NotifyTitle = "咨询信息";
		sntd.NotifyStartModel = Fragment_zixun_main.class.getName();
		Common.ShowNotify(sntd);
		isNeedReply = true;

	}

	@Override
	public void doOnParseErr() {
		isNeedReply = false;
	}

}
