/*
 * Serializable holder for the chosen notice receivers, two maps from id to name, so a selection
 * can travel in an Intent or Bundle.
 */
package com.renvora.plat.dataopt;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 通知的接收者：选中的单位和组（id, 名称）
 */
public class NotifyReceivers implements Serializable {
	private static final long serialVersionUID = 1L;
	public HashMap<String, String> SelectedCompanys = new HashMap<String, String>();
	public HashMap<String, String> SelectedGroups = new HashMap<String, String>();
}
