package com.renvora.plat.workflowdata;

import com.renvora.plat.dataopt.BaseSerializableData;

/**
 * All fields are Strings defaulting to "", including those the comments mark as int or datetime,
 * so numeric use needs parsing.
 */
public class singleDepartmentData extends BaseSerializableData {

    /**
     * Changing this makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 8333938036590952682L;
    public String OrganizationId = "";//   string	组织机构主键
    public String OrganizationNo = "";//   string	组织机构编号
    public String OrganizationName = "";//	 string	组织机构名称
    public String ParentId = "";//   string	上级组织Id
    public String Manager = "";//   string	负责人
    public String AssistantManager = "";// string	助理
    public String InnerPhone = "";//  string	内线电话
    public String OuterPhone = "";//  string	外线电话
    public String Fax = "";//   string	公司传真
    public String PostCode = "";//   string	地区编号
    public String Address = "";//   string	地址
    public String Remark = "";//   string	备注
    public String SortCode = "";//   int	排序编号
    public String AllowDelete = "";//int	是否允许删除
    public String DeleteMark = "";//  int	删除标识
    public String CreateTime = "";//  datetime	创建时间
    public String CreateUserId = "";// string	创建用户主键
    public String CreateUserName = "";//  string	创建用户
    public String ModifyTime = "";//  datetime	修改时间
    public String ModifyUserId = "";// string	修改用户主键
    public String ModifyUserName = "";// string	修改用户
    public String name = "";//	 string	组织机构名称or客户名
    public String shortname = "";//  string	公司简称
    public String tel_num = "";// string	公司电话(备用)
    public String area_id = "";//   string	区域主键
    public String dm = "";//   string	公司代码(列表只读显示时用)
    public String ispublic = "";//   int	公私标识
    public String ordergrade = "";//   int	公司等级

}
