/*
 * Serializable holder for one contact's name and phone number, filled from a JSON result entry.
 */
package com.renvora.zssf.zixundianhua;

import java.io.Serializable;

public class singlephoneItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String  name;
	public String  phone;


	public singlephoneItem(){

	}
}
