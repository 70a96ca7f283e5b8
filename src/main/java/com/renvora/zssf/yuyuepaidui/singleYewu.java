/*
 * One business entry parsed by sgyGetYewu, holding the id and yewuname strings.
 */
package com.renvora.zssf.yuyuepaidui;

import java.io.Serializable;

public class singleYewu implements Serializable {

	public String id = "";
	public String yewuname = "";

}
