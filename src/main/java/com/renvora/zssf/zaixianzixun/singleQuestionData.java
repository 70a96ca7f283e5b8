/*
 * Serializable record for one question as shown in the question list. zixunListAdatpter reads id,
 * postusername, postdate and qcontent, and parses askstar with Float.parseFloat, so askstar must
 * hold a number by then even though it defaults to "".
 */
package com.renvora.zssf.zaixianzixun;

import com.renvora.plat.dataopt.BaseSerializableData;

/*
 * 问题主题信息
 */
public class singleQuestionData extends BaseSerializableData {

	private static final long serialVersionUID = -5767564191863905007L;

	public String id = "0";

    public String title = "";

    public String qcontent = "";

    public String postdate = "";

    public String postuser = "";

    public String touser = "";

    public String postusername = "";

    public String tousername = "";

    public String readcount = "";

    public String replycount = "";

    public String lastreplytime = "";

    public String askstar = "";

    public String highopinion = "";

    public String negative = "";

    public String status = "0";
}
