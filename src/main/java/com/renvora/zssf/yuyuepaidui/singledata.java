/*
 * Row for one business group in yewulistActivity; the adapter shows yewufenzuname and
 * dengdairenshu and reads pingjunbanlishichang from the wait-time rows.
 */
package com.renvora.zssf.yuyuepaidui;

import java.io.Serializable;

public class singledata implements Serializable {

private static final long serialVersionUID = -1L;

public String id;
public String name;
public String daima;
public String yewufenzuname;
public String pingjunbanlishichang;
public String yewufenzuid;
public String dengdairenshu;

public String pingjundengdaishichang;

}
