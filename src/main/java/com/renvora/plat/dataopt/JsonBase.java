/*
 * Base for one request to the JSON interface. RunData fills the envelope (optstring, appid,
 * userid, and optdata holding currentpage plus whatever PacketData adds), posts it, parses the
 * reply, lets ParsReturnData fill dataMessage, then sends that message to dataHandler if one is
 * set. When the reply is not a JSON object, outJsonObject is null, arg1 is 1 and obj holds the raw
 * text. An instance keeps the state of its last run, so it should not run twice at once.
 */
package com.renvora.plat.dataopt;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.util.HttpConnection;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 所有数据请求的基类：打包请求、提交到接口地址、解析返回数据并通知dataHandler
 */
public abstract class JsonBase {
	public String LogTAG = getClass().getSimpleName();
	protected String optString;
	public String interfaceUrl = Const.BASE_URL + "/Interface/sgydatainterface.ashx";
	/**
	 * Copied from Const at construction, so a login that happens later is seen only if this is
	 * reset.
	 */
	public String strUserId = Const.strUserID;
	public String currentPage = "1";
	public JSONObject inJsonObject = new JSONObject();	// 请求包
	public JSONObject optData = new JSONObject();		// 请求数据
	public JSONObject outJsonObject = null;				// 返回数据，无返回时为null
	public String recvString = "";						// 返回的原始文本
	/**
	 * Replaced on every run, because a Message already sent to a Handler cannot be sent again.
	 */
	public Message dataMessage = new Message();
	public Handler dataHandler = null;
	public ArrayList<String> RevFieldNameArrList;
	public HashMap<String, String> sendArrList;

	protected JsonBase(String optString) {
		this.optString = optString;
	}

	public abstract void PacketData();

	public abstract boolean ParsReturnData();

	public abstract void prepareCustomData();

	/**
	 * 同步执行请求，结果同时发送到dataHandler
	 */
	public boolean RunData() {
		return RunData(interfaceUrl);
	}

	public boolean RunData(String url) {
		boolean bRet = false;
		try {
			// Keys go into the same objects on each run, so values from a previous run stay unless
			// overwritten.
			inJsonObject.put("optstring", optString);
			inJsonObject.put("appid", Const.strAppId);
			inJsonObject.put("userid", strUserId);
			optData.put("currentpage", currentPage);
			// Called after currentpage is set, so PacketData can add to it or override it.
			PacketData();
			inJsonObject.put("optdata", optData);
		} catch (Exception e) {
			Log.e(LogTAG, "" + e.getMessage());
		}
		// Blocking network call; callers on the main thread use RunDataAsync instead.
		recvString = HttpConnection.GetConnectionPostResult(url, inJsonObject.toString());
		try {
			outJsonObject = new JSONObject(recvString);
		} catch (Exception e) {
			outJsonObject = null;
		}
		dataMessage = new Message();
		try {
			bRet = ParsReturnData();
		} catch (Exception e) {
			Log.e(LogTAG, "" + e.getMessage());
		}
		// Overrides whatever ParsReturnData put into the message and forces a false result.
		if (outJsonObject == null) {
			// 没有返回数据
			dataMessage.arg1 = 1;
			dataMessage.obj = recvString;
			bRet = false;
		}
		if (dataHandler != null) {
			// Sent from the calling thread; the Handler's looper decides where handleMessage runs.
			dataHandler.sendMessage(dataMessage);
		}
		return bRet;
	}

	/**
	 * 在工作线程中执行请求
	 */
	public void RunDataAsync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RunData();
			}
		}).start();
	}
}
