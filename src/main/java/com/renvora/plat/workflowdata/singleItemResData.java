/*
 * One option of a choice item. get_workflow_info groups options by item_type, the owning item's
 * ID.
 */
package com.renvora.plat.workflowdata;

import com.renvora.plat.dataopt.BaseSerializableData;

//选择类项目的选项数据
public class singleItemResData extends BaseSerializableData {
    private static final long serialVersionUID = 1L;
    public String id = "";          //选项ID,选中时保存的值
    public String item_name = "";   //选项名称
    public String item_type = "";   //所属项目的ID
}
