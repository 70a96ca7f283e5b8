/*
 * Serializable record for one area, read by yewulistActivity through its calist field to list the
 * halls in that area.
 */
package com.renvora.zssf.yuyuepaidui;

import com.renvora.plat.dataopt.BaseSerializableData;

public class single_area_data extends BaseSerializableData {
    private static final long serialVersionUID = 1055934257976758249L;

    public String id;
    public String aid;
    public String areaname;
    public String address;
    public String lng;
    public String lat;
    public String contactus;
    public String remark;
    public String addrinfo;
    public String paidui;
    public String url;
    public String socketip;
    public String socketport;
    /**
     * Holds a JSON array string; getDataFromLocal turns each element into a single_fenjuinfo_data.
     */
    public String calist;
    public String OrganizationId;
    public String OrganizationName;

}
