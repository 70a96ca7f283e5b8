/*
 * Holds one attachment record stored on the server, linking it to its attachment group, its item
 * and its owner. Every field is a String: id-like and size fields start at "0" and text fields at
 * an empty string, so numeric use needs parsing.
 */
package com.renvora.plat.workflowdata;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singleRemoteAttacheData extends BaseSerializableData {
    private static final long serialVersionUID = -8871469436269830588L;
    public String id = "0";//附件组中附件ID
    public String groid = "0";//附件组ID
    public String app_itemid = "0";//附件子项ID,数值为8行政发文中的子项ID或用户自传数据的子项ID即批量提交后的app_items.Id
    public String omitid = "";//所属用户ID
    public String comid = "";//所属用户公司ID
    public String attachfilename = "";//附件保存的文件名(未知)
    public String customname = "";//附件自定义名称
    public String attachurl = "";//附件下载地址
    public String hasfilesize = "0";//已有文件大小
    public String filesize = "0";//文件大小
    public String postdate = "";//上传日期
    public String dm = "0";//是否有效
    public String remark = "";//备注
    public String uid = "";
    public String appid = "";//上级appid
}
