/*
 * One activity entry with thirteen string fields, all starting empty. fm_get_huodong_list produces
 * one per element of the result array through the inherited fromJson.
 */
package com.renvora.zssf.dataopt;

import com.renvora.plat.dataopt.BaseSerializableData;

/**
 * 农事服务 活动预告数据
 */
public class fm_single_huodong_data extends BaseSerializableData {
    private static final long serialVersionUID = 4758349633981012504L;

    public String id = "";
    public String uid = "";
    public String farmid = "";
    public String navtype = "";
    public String picurl = "";
    public String navurl = "";
    public String navtitle = "";
    public String navcontent = "";
    public String readcount = "";
    public String recommend = "";
    public String postdate = "";
    public String dm = "";
    public String abstracts = "";

}
