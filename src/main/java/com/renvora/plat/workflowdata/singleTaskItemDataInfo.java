/*
 * The filled-in value of one form item. get_workflow_info groups these by item_id and does not use
 * app_itemid for grouping.
 */
package com.renvora.plat.workflowdata;

import com.renvora.plat.dataopt.BaseSerializableData;

//任务项目的填写内容(提交及回显用)
public class singleTaskItemDataInfo extends BaseSerializableData {
    private static final long serialVersionUID = 1L;
    public String app_itemid = "";          //项目ID
    public String item_id = "";             //项目ID
    public String app_attachfilename = "";  //附件的本地文件名(附件项)
    public String app_content = "";         //填写的内容,附件项为附件名称
    public String item_type = "";           //项目类型
    public String app_parent = "";          //所属申请ID
}
