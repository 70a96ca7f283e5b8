/*
 * Serializable record for one question entry; numeric values are kept as strings defaulting to
 * "0", and text fields default to "".
 */
package com.renvora.zssf.zaixianzixun;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singleAskData extends BaseSerializableData {

	private static final long serialVersionUID = 7299796305420426340L;

	public String id = "0";

    public String qid = "0";

    public String atitle = "";

    public String acontent = "";

    public String postdate = "";

    public String postuser = "";

    public String postusername = "";

    public String status = "0";
    
    public String replycount = "0"; //已回复次数
    
    public String askstar = "0"; //问题被评价星级
}
