/*
 * Holds one notification record as plain public fields on a BaseSerializableData subclass, with no
 * logic of its own; general entries, queue search results and review notices all share this one
 * shape, and callers fill only the fields they need.
 */
package com.renvora.zssf.tongzhi;

import com.renvora.plat.dataopt.BaseSerializableData;

public  class singledata extends BaseSerializableData {

	/**
	 * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
	 * adding fields does not by itself make previously saved objects unreadable.
	 */
	private static final long serialVersionUID = -1L;
	public String id;
	public String appid;
	public String use;
	public String name;
	public String phone;
	public String state;
	public String tcp_id;
	public String nextid;


	public String datetime;
	public String carname;
	public String cartype;
	public int    counts;
	public String remark;        //离堂原因
	public String newremark;
	public String deal_tcapname; //ireport中待办对象

	public String company_name;   //公司名称
	public String item_name;
	//条件查询结果中特有的字段（查询所有的）
	public String nsrid;          //参加排队的人的id
	public String revname;
	public String fromname;
	public String time1;
	public String time2;
	public int    remain;         //还有多少人排在你的前面

	//行政复议通知专用的字段
	public String app_title;        //申请主题
	public String app_date;			//申请日期
	public String app_content;		//申请内容
	public String app_receiverids;	//通知人员的ID集合
	public String app_fromsgyid;	//申请人的ID
	public String app_workstep;		//当前所处的节点
	public String app_order_date;	//申请执行的当天排队人的排队时间
	public String jujue;				//判断是否是拒绝申请撤回时的离堂原因的界面 此时“离堂原由”替换为“撤回原因”
	public String change_date;		//当某件事情，动作无法进行的时候，告诉用户在此之后可以进行的时间
	public String stateString;		//复议事项被代理人接取
}
