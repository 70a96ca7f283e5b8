/*
 * Base for handlers of pushed socket commands: doProcessData keeps the command, takes its ArtData
 * as the record id and starts the request on a worker thread.
 */
package com.renvora.plat.dataopt;

import com.renvora.plat.data.Const;

/**
 * 推送指令的处理基类：按指令取回数据并显示通知
 */
public abstract class Base_SocketProcesser extends JsonBase {
	public static String EXT_SOCKETCMD_DATA = "EXT_SOCKETCMD_DATA";
	public SocketDataInfo socketDataInfo;
	public String IdData = "";
	public boolean isNeedReply = false;

	protected Base_SocketProcesser(String optString) {
		super(optString);
	}

	@Override
	public void prepareCustomData() {
		strUserId = Const.strUserID;
	}

	@Override
	public boolean ParsReturnData() {
		// Any reply that parsed as JSON counts as success here.
		return outJsonObject != null;
	}

	/**
	 * 保存指令数据并取回它所指的记录
	 */
	public void doProcessData(SocketDataInfo socketInfo) {
		socketDataInfo = socketInfo;
		IdData = socketInfo.ArtData;
		// IdData is set before this, so PacketData can read it; the call returns at once and the
		// result reaches dataHandler from the worker thread.
		RunDataAsync();
	}

	public abstract void doOnParseOK();

	public abstract void doOnParseErr();
}
