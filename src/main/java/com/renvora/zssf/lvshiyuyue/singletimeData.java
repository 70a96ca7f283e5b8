/*
 * Serializable record of five strings and a float. clone builds a new instance and copies all six
 * fields by hand instead of calling super.clone.
 */
package com.renvora.zssf.lvshiyuyue;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singletimeData extends BaseSerializableData {
    private static final long serialVersionUID = -1l;
    public String year="";
    public String month="";
    public String shuiming="";
    public String bumen="";
    public String shuizhi="";
    public float zongshu;

    public Object clone() throws CloneNotSupportedException {
        singletimeData SSD = new singletimeData();
        SSD.shuizhi = shuizhi;
        SSD.year= year;
        SSD.shuiming = shuiming;
        SSD.bumen = bumen;
        SSD.month = month;
        SSD.zongshu = zongshu;
        return SSD;
    }
}
