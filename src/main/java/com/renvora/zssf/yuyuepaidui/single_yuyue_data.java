/*
 * Booking record that sendcommit.ParsReturnData builds: the NO fields hold codes from the reply,
 * and datingdaima and yewufenzu hold display names.
 */
package com.renvora.zssf.yuyuepaidui;

import com.renvora.plat.dataopt.BaseSerializableData;

public class single_yuyue_data extends BaseSerializableData {

    private static final long serialVersionUID = 1055934257976758249L;

    public String uid;
    public String datingdaima = "";
    public String yewufenzu = "";
    public String datingdaimaNO = "";
    public String yewufenzuNO = "";
    public String strPhone = "";
    public String riqiString = "";
    public String kaishishijian = "";
    public String jiezhishijian = "";
    public String yyxlh = "";
    public String taxcode = "";
    /**
     * Defaults to "4", the same channel value both request classes send.
     */
    public String qdly = "4";
    public int nRet = -1;
}
