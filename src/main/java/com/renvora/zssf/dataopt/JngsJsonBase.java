/*
 * Base for this app's requests: subclasses default to the sgydatainterface handler under
 * Const.BASE_URL, and strUserId is taken from Const.strUserID.
 */
package com.renvora.zssf.dataopt;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.JsonBase;

/**
 * 本应用数据请求的基类
 */
public abstract class JngsJsonBase extends JsonBase {

	protected JngsJsonBase(String optString) {
		super(optString);
		interfaceUrl = Const.BASE_URL + "/Interface/sgydatainterface.ashx";
	}

	@Override
	public void prepareCustomData() {
		strUserId = Const.strUserID;
	}
}
