/*
 * One knowledge article with ten string fields, each defaulting to an empty string.
 * fm_get_knowledge_list builds one per result element through the inherited fromJson.
 */
package com.renvora.zssf.dataopt;

import com.renvora.plat.dataopt.BaseSerializableData;

/**
 * 农事服务 科技知识数据
 */
public class fm_single_knowledge_data extends BaseSerializableData {
    private static final long serialVersionUID = 3331558369474745917L;

    public String id = "";
    public String title = "";
    public String content = "";
    public String linktype = "";
    public String contenturl = "";
    public String picurl = "";
    public String readcount = "";
    public String dm = "";
    public String ct = "";
    public String abstracts = "";
}
