/*
 * Serializable record for one entry of a result array; the strings start empty and picsInfos
 * starts as an empty list, so fields left unset read as empty rather than null.
 */
package com.renvora.zssf.zhaolvshi_map;

import com.renvora.plat.dataopt.BaseSerializableData;
import com.renvora.zssf.dataopt.singleAttachInfo;

import java.util.ArrayList;

public class singleFarmingData extends BaseSerializableData {
    private static final long serialVersionUID = -4216802695179163242L;
    public String id = "";// 记录的id
    public String name = "";// 记录名称
    public String phone = "";
    public String address = "";
    public String remark = "";
    public String ct = ""; //记录创建时间
    public String lng = "";
    public String lat = "";
    public String person = "";
    public String yuanqumeiliUrl = "";//园区美丽URL
    public ArrayList<singleAttachInfo> picsInfos = new ArrayList<>();
}
