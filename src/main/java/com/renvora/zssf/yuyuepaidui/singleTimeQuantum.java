/*
 * One parsed time-slot row, holding the id, datetime and sums strings from sgyGetTime.
 */
package com.renvora.zssf.yuyuepaidui;

import java.io.Serializable;

public class singleTimeQuantum implements Serializable {
	
	public String id = "";
	public String datetime = "";
	public String sums = "";  

}
