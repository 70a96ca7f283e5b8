/*
 * Handles incoming chat-message socket commands by fetching the message for the command's id
 * asynchronously and reading the first result entry into a singlezixunItem. If that message
 * belongs to the dialog currently open, recorded in the app's own Const, it is broadcast locally.
 * Otherwise a system notification titled with the sender's name is shown, and the command is
 * marked as needing a reply.
 */
package com.renvora.zssf.zixunhudong;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.Base_SocketProcesser;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.plat.util.Tools;
import com.renvora.zssf.dataopt.single_notify_todisplay;
import com.renvora.zssf.util.Common;
import com.renvora.zssf.util.HygsgshApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProcesserZixun extends Base_SocketProcesser {
	public static String optString = "get_chat_info";
	public ArrayList<singlezixunItem> retRows;
private  String CurrentdialogId;
	private singlezixunItem neirongItem;
	private   final  String  	BROADCAST_LOCALNOTIFY_NOTICE = "BROADCAST_LOCALNOTIFY_NOTICE";
	private String name;
	private String notice;

	public ProcesserZixun() {
		super(optString);
		interfaceUrl = "http://203.0.113.20:9001/Interface/sgydatainterface.ashx";
		 retRows = new ArrayList<singlezixunItem>();
	}

	@Override
	public void PacketData() {
		try {
			optData.put("noticeid", IdData);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean ParsReturnData() {

		dataMessage = new Message();
		dataMessage.what = socketDataInfo.SocketCommand;
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXT_SOCKETCMD_DATA, socketDataInfo);
		dataMessage.setData(bundle);
		
		dataMessage.arg1 = 0;
		

		
		// With no response, only the wrapping message is built and no notification or broadcast
		// happens; true is returned in every case.
		if (outJsonObject != null) {
			try {
				JSONArray jaArray = outJsonObject.getJSONArray("result");
				// Only the first entry is read; an empty result array throws here, is logged, and
				// skips doOnParseOK. optString yields an empty string for absent keys, so the
				// item's fields are never null.
				JSONObject js = jaArray.getJSONObject(0);
				neirongItem = new singlezixunItem();
				neirongItem.name = js.optString("username").toString();
				neirongItem.CurrentdialogId = js.optString("recid").toString();

				neirongItem.notice = js.optString("chatcontent").toString();

				dataMessage.obj = neirongItem;
				doOnParseOK();
			} catch (Exception e) {

				Log.e(LogTAG, "" + e.getMessage());
					}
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
		RunDataAsync();
	}

	@Override
	public void doOnParseOK() {
// Compared against the open dialog's id; equals returns false when that id is null, which sends
// the message to the notification branch.
if(neirongItem.CurrentdialogId.equals(com.renvora.zssf.data.Const.strCurrentdialogId)){
	Tools.SendBroadCast(HygsgshApplication.getInstance_2(), BROADCAST_LOCALNOTIFY_NOTICE, sendArrList);
}else{
	single_notify_todisplay sntd = new single_notify_todisplay();
	sntd.NotifyContent =neirongItem.notice;
	sntd.NotifyID = String.valueOf(socketDataInfo.SocketCommand);
	sntd.NotifyTitle = neirongItem.name;
	sntd.NotifyStartModel = Zixun_main_activity.class.getName();
	Common.ShowNotify(sntd);
	this.isNeedReply = true;
}

		
	
	}
	@Override
	public void doOnParseErr() {
		this.isNeedReply =false;
		
	}
}
