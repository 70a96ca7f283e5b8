/*
 * Handles a pushed internal-document command. doProcessData records the socket info, takes ArtData
 * as the nid to send, and passes on to the base class. ParsReturnData builds a Message holding the
 * command code and socket info. It reads the first "result" element into a single_innerdoc_info
 * and, on success, shows a notification with that document's title and content that opens
 * JngsInnerDocListActivity.
 */
package com.renvora.zssf.dataopt;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.Base_SocketProcesser;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.zssf.innerdoc.JngsInnerDocListActivity;
import com.renvora.zssf.util.Common;

import org.json.JSONArray;

public class ProcesserInnerDocNotify extends Base_SocketProcesser {

	static public String optString = "sgy_get_single_innerdoc_info";
	public single_innerdoc_info retRows;

	public ProcesserInnerDocNotify() {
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
		// With no response object, the result is false, no hook runs, and arg1 stays 0 with obj
		// null.
		if (outJsonObject != null) {
			try {

				JSONArray jo = outJsonObject
						.getJSONArray("result");
				retRows = new single_innerdoc_info();
				// Only the first element is used; an empty array throws and takes the error
				// branch.
				retRows.fromJson(jo.getJSONObject(0));

				bRet = true;

				dataMessage.arg1 = 0;
				dataMessage.obj = retRows;

			} catch (Exception ex) {
				// arg1 1 marks a parse error and obj carries the raw reply text; isNeedReply is
				// then cleared.
				dataMessage.arg1 = 1;
				dataMessage.obj = recvString;
				doOnParseErr();
				Log.e(LogTAG, "" + ex.getMessage());
			}
		}

		// Runs outside the try, so a failure while showing the notification is not reported as a
		// parse error.
		if (bRet)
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
		// The fields above are set before handing off, so PacketData and ParsReturnData can use
		// them.
		super.doProcessData(socketInfo);

	}

	@Override
	public void doOnParseOK() {

		single_notify_todisplay sntd = new single_notify_todisplay();
		// retRows is non-null here because this is only called after a successful parse.
		sntd.NotifyContent = retRows.content;
		sntd.NotifyID = String.valueOf(socketDataInfo.SocketCommand);
		sntd.NotifyTitle = retRows.title;
		sntd.NotifyStartModel = JngsInnerDocListActivity.class.getName();
		Common.ShowNotify(sntd);

		isNeedReply = true;

	}

	@Override
	public void doOnParseErr() {
		isNeedReply = false;
	}

}
