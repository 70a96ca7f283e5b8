/*
 * Serializable record of one form item as it arrives in JSON. item_type picks how the item is
 * entered, and item_val holds its chosen value, with several choices joined by |.
 */
package com.renvora.plat.workflowdata;

import com.renvora.plat.dataopt.BaseSerializableData;

//数据的数据结构
public class singleTaskItemInfo extends BaseSerializableData{
    /**
     * 用以保存行政模块中 各个项目的数据 json 结构信息
     */
    private static final long serialVersionUID = 4473560719604329687L;

    /**
     * ID and parent have no initial value and stay null until set, unlike the other fields.
     */
    public String ID;
    public String parent;
    public String item_name =  "";      //项目名称
    public String item_remark = "";     //项目备注与备注信息一致,type如果是选择类型的才关注
    public String item_type =  "";      //项目动作代码 文本输入框-4,日期选择-1,下拉选择-2,单选-3,多选-5
    public String item_type_res =  "";  //资源数据 如果是选择类型的
    public String item_downurl =   "";  //下载数据地址,如果有下载模板信息
    public String item_requires =  "";  // 0 - 可选项，1 - 必选项
    public String item_status =    "";  // 值列表先不用关注
    public String item_val =       "";  // 值列表中值 如有选择类型,多选则以|分割;文件上传这里表示文件上传的个数
    public String item_limitstep = "0"; // 可阅读的节点等级,0为空,1为审批发起人,2为首次上报（必选节点执行后）,3为必选节点,4为倒数第2必选节点（会审后）,5为倒数第二必选节点,6为最终必选节点,9为必选节点,10为发起人
    public String dm = "0";
    public String content = "";     //项目内容,例如文本输入框的文本信息,选择时的数量需要

}
