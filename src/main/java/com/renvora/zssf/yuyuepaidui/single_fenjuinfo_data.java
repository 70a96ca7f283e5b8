/*
 * Record for one hall, filled by fromJson from one element of single_area_data.calist;
 * yewulistActivity compares datingdaima with the code it was opened with.
 */
package com.renvora.zssf.yuyuepaidui;

import com.renvora.plat.dataopt.BaseSerializableData;

public class single_fenjuinfo_data extends BaseSerializableData {

    private static final long serialVersionUID = -2860386408515018761L;

    public String datingdaima;
    public String areaname;
    public String address;
    public String lng;
    public String lat;
    public String contactus;
    public String remark;
    public String addrinfo;
}
