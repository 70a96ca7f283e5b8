/*
 * One area row with id, parent, areaname and remark as strings defaulting to empty;
 * fm_get_areas_list fills it through the inherited fromJson.
 */
package com.renvora.zssf.dataopt;

import com.renvora.plat.dataopt.BaseSerializableData;

/**
 * 农事服务 -- 获得区域 单个区域数据类
 */

public class fm_single_area extends BaseSerializableData {
    private static final long serialVersionUID = -1742040745937089362L;

    public String id = "";
    public String parent = "";
    public String areaname = "";
    public String remark = "";


}
