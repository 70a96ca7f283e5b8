/*
 * Handles a pushed local-notice command. doProcessData records the socket info and the nid, then
 * calls the base class RunDataAsync. ParsReturnData reads the first "result" element into a
 * singleLocalNotifyInfo, fills a Message with the command code, socket info and outcome, and shows
 * a notification whose title and text are both the notice's navtitle, opening
 * LocalNotifyListActivity.
 */
package com.renvora.zssf.dataopt;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.Base_SocketProcesser;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.zssf.tongzhi.LocalNotifyListActivity;
import com.renvora.zssf.tongzhi.singleLocalNotifyInfo;
import com.renvora.zssf.util.Common;

import org.json.JSONArray;

public class ProcesserLocalNotify extends Base_SocketProcesser {

	static public String optString = "sgy_get_single_localnotifyinfo";
	public singleLocalNotifyInfo retRows;

	public ProcesserLocalNotify() {
		super(optString);
		interfaceUrl = "http://203.0.113.10:9001/Interface/sgydatainterface.ashx";
	}

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage = new Message();
		dataMessage.what = socketDataInfo.SocketCommand;
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXT_SOCKETCMD_DATA, socketDataInfo);
		dataMessage.setData(bundle);
		// A null response returns false without calling either hook.
		if (outJsonObject != null) {
			try {
				JSONArray jo = outJsonObject.getJSONArray("result");
				retRows = new singleLocalNotifyInfo();
				retRows.fromJson(jo.getJSONObject(0));
				bRet = true;
				dataMessage.arg1 = 0;
				dataMessage.obj = retRows;

				// Called inside the try: if showing the notification throws, the catch sets arg1
				// to 1 and clears isNeedReply, yet bRet remains true.
				doOnParseOK();

			} catch (Exception ex) {
				dataMessage.arg1 = 1;
				// On failure obj carries the raw reply text instead of a parsed object.
				dataMessage.obj = recvString;
				doOnParseErr();
				Log.e(LogTAG, "" + ex.getMessage());

			}
		}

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
		// The fields above must be set first, since the request built from them uses nid.
		RunDataAsync();

	}

	@Override
	public void doOnParseOK() {
		single_notify_todisplay sntd = new single_notify_todisplay();
		// navtitle fills both the content and the title.
		sntd.NotifyContent = retRows.navtitle;
		sntd.NotifyID = String.valueOf(socketDataInfo.SocketCommand);
		sntd.NotifyTitle = retRows.navtitle;
		sntd.NotifyStartModel = LocalNotifyListActivity.class.getName();
		Common.ShowNotify(sntd);

		isNeedReply = true;

	}

	@Override
	public void doOnParseErr() {
		isNeedReply = false;
	}

}
