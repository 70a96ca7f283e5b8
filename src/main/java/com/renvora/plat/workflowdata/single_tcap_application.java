/*
 * Serializable record of one workflow application, carrying its ids, the current step and
 * handlers, dates, status, remarks and title. Every field is a String that starts empty, ids and
 * dates included, so comparing them as numbers or times needs parsing first. An unset field cannot
 * be told apart from an empty value sent by the server.
 */
package com.renvora.plat.workflowdata;

import com.renvora.plat.dataopt.BaseSerializableData;

//电子行政流程节点资料
public class single_tcap_application extends BaseSerializableData {

	private static final long serialVersionUID = 3437927253267413673L;

	public String ID = "";
    public String app_userid = "";
    public String app_tcapid = "";  // 流程id
    public String app_comid = "";   //企业ID
    public String app_flowstep = ""; // 整个流程中进行到哪一步,方便显示
    public String app_workstep = ""; /// 流程某个固定步骤的流程 应该用id替换
    public String app_workprevtarget = ""; //上一步处理人id
    public String app_worktarget = ""; //本步处理人id
    public String app_date = "";
    public String app_lastupdate = "";
    public String app_order_date = "";
    public String app_order_date1 = "";
    public String app_status = "";
    public String app_tel = "";
    public String app_nsrremark = "";
    public String app_nsrremark1 = "";
    public String app_retremark = "";
    public String app_retremark1 = "";
    public String app_privateremark = "";
    public String app_sceneremark = "";
    public String app_isuploc = "";
    public String app_isassess = "";
    public String dm = "";
    public String app_title = ""; // 流程名称
    public String app_content = "";
    public String app_fromsgyid = ""; //被退至流程的id，如果被退至重新申报后续节点，故可能多个流程从属于旧的该流程，故可以为0
}
