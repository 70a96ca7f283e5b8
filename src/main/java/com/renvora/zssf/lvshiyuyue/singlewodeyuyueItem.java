package com.renvora.zssf.lvshiyuyue;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singlewodeyuyueItem extends BaseSerializableData {
    private static final long serialVersionUID = 1l;
    public String Id;   //id
    public String Name;  //姓名
    public String phone;  //电话
    public String mobile; //手机
    public String identitycode;  //身份证号
    public String address;   //地址
    public String detail;  //案件描述
    public String status;   //状态
    public String bookingtime; //预约时间
    public String postuser;  //提交人
    public String posttime;  //提交时间
    public String lawerid;  //律师id
    public String lawerName; //律师姓名
    public String lawerPhone;  //律师手机
    public String memo;

}
