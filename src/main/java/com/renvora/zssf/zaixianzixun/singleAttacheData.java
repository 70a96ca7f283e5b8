/*
 * Serializable record for one attachment of a question, holding its file name, display name and
 * URL as strings, with ids defaulting to "0".
 */
package com.renvora.zssf.zaixianzixun;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singleAttacheData extends BaseSerializableData {

	private static final long serialVersionUID = 7299796305420426340L;

	public String id = "0";

    public String qid = "0";

    public String aid = "0";

    public String attachfilename = "";

    public String customname = "";

    public String attachurl = "";

    public String postdate = "";

    public String dm = "0";
}
