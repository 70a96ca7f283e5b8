// Stand-in for the app's backend server (attendance and leave operations), used by the tests and the start.
package stubserver;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Attendance and leave (kaoqinguanli). Tables: kq_signtypes {id, name, signtype 1 in / 2 out,
 * signtime HH:mm:ss}, kq_signinfos (sign-ins made), kq_users {id, name, leaderid: who approves
 * the user's leave}, kq_askleaves {id, sgyid, sgyname, spuserid, leavetype, leavestartdate,
 * leaveenddate, leavereason, leavestatus 0 applied / 1 in progress / 2 agreed / 3 rejected /
 * 4 ended, remark, sgy_lat, sgy_lng, sysdatetime}. Pages: the attendance report (SignedOn.aspx) and the leave
 * report (AskLeaveLogReport.aspx), every stored row newest first.
 */
class KaoqinOps {
	static final String[] SIGNTYPE_FIELDS = { "id", "name", "signtype" };
	static final String[] SIGNINFO_FIELDS = { "id", "sgy_id", "signedid", "signedtype", "name", "sgy_clienttime", "sysdatetime", "statusNameAll" };
	static final String[] LEAVE_STATUS = { "已申请", "处理中", "已同意", "已驳回", "已销假" };

	static void register() {
		// sgy_get_signtypes {} -> {"result": {"signtype": [types], "signinfo": [today's sign-ins of the user]}}
		StubServer.op("sgy_get_signtypes", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONArray types = new JSONArray();
				for (JSONObject row : Store.table("kq_signtypes"))
					types.put(PlatOps.pick(row, SIGNTYPE_FIELDS));
				JSONArray infos = new JSONArray();
				String today = day(new Date());
				for (JSONObject row : Store.where("kq_signinfos", "sgy_id", r.userid)) {
					if (row.optString("sysdatetime").startsWith(today))
						infos.put(PlatOps.pick(row, SIGNINFO_FIELDS));
				}
				return new JSONObject().put("result", new JSONObject().put("signtype", types).put("signinfo", infos));
			}
		});

		// sgy_post_signinfo {sgy_id, signedid, signedtype, sgy_clienttime, sgy_lat, sgy_lng}
		// -> {"result": {"id", "statusNameAll"}}; refused: {"result": {"id": 0, "msg"}}.
		// The status comes from the server's time against the type's signtime.
		StubServer.op("sgy_post_signinfo", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String userid = r.get("sgy_id");
				JSONObject type = Store.find("kq_signtypes", "id", r.get("signedid"));
				if (userid.length() == 0 || "0".equals(userid))
					return refuse("未登录");
				if (type == null)
					return refuse("无此考勤类型");
				Date now = new Date();
				for (JSONObject row : Store.where("kq_signinfos", "sgy_id", userid)) {
					if (row.optString("signedid").equals(type.optString("id")) && row.optString("sysdatetime").startsWith(day(now)))
						return refuse("今天已经" + type.optString("name"));
				}
				String time = new SimpleDateFormat("HH:mm:ss").format(now);
				String limit = type.optString("signtime");
				String status;
				if ("2".equals(type.optString("signtype")))
					status = time.compareTo(limit) >= 0 ? "正常" : "早退";
				else
					status = time.compareTo(limit) <= 0 ? "正常" : "迟到";
				JSONObject row = new JSONObject();
				row.put("sgy_id", userid);
				row.put("signedid", type.optString("id"));
				row.put("signedtype", type.optString("signtype"));
				row.put("name", type.optString("name"));
				row.put("sgy_clienttime", r.get("sgy_clienttime"));
				row.put("sgy_lat", r.get("sgy_lat"));
				row.put("sgy_lng", r.get("sgy_lng"));
				row.put("sysdatetime", stamp(now));
				row.put("statusNameAll", status);
				Store.insert("kq_signinfos", row);
				return new JSONObject().put("result", new JSONObject().put("id", row.optInt("id")).put("statusNameAll", status));
			}
		});

		// sgy_get_signedinfos {currentpage} -> {"result": [the user's sign-ins, newest first, one page]}
		StubServer.op("sgy_get_signedinfos", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<JSONObject> rows = newestFirst(Store.where("kq_signinfos", "sgy_id", r.userid));
				List<JSONObject> out = new ArrayList<JSONObject>();
				for (JSONObject row : rows)
					out.add(PlatOps.pick(row, SIGNINFO_FIELDS));
				return new JSONObject().put("result", Store.page(out, r.page()));
			}
		});

		// sgy_get_askleaves {type 1 mine / 2 to approve, currentpage} -> {"result": [leaves, newest first, one page]}
		StubServer.op("sgy_get_askleaves", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String field = "2".equals(r.get("type")) ? "spuserid" : "sgyid";
				return new JSONObject().put("result", Store.page(newestFirst(Store.where("kq_askleaves", field, r.userid)), r.page()));
			}
		});

		// sgy_post_askleave {sgyid, leavetype, leavestartdate, leaveenddate, leavereason, sgy_lat, sgy_lng}
		// -> {"result": {"id"}}; refused: {"result": {"id": 0, "msg"}}. The approver is the user's leader.
		StubServer.op("sgy_post_askleave", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String userid = r.get("sgyid");
				JSONObject user = Store.find("kq_users", "id", userid);
				if (user == null)
					return refuse("无此用户");
				String start = r.get("leavestartdate"), end = r.get("leaveenddate");
				if (r.get("leavereason").trim().length() == 0)
					return refuse("请填写请假原因");
				if (start.length() == 0 || end.compareTo(start) < 0)
					return refuse("请假日期不正确");
				JSONObject row = new JSONObject();
				row.put("sgyid", user.optInt("id"));
				row.put("sgyname", user.optString("name"));
				row.put("spuserid", user.optString("leaderid"));
				row.put("leavetype", r.data.optInt("leavetype", 1));
				row.put("leavestartdate", start);
				row.put("leaveenddate", end);
				row.put("leavereason", r.get("leavereason"));
				row.put("leavestatus", 0);
				row.put("remark", "");
				row.put("sgy_lat", r.get("sgy_lat"));
				row.put("sgy_lng", r.get("sgy_lng"));
				row.put("sysdatetime", stamp(new Date()));
				Store.insert("kq_askleaves", row);
				PushOps.push(row.optString("spuserid"), PushOps.LEAVE_TO_APPROVE, row.optString("id"));
				return new JSONObject().put("result", new JSONObject().put("id", row.optInt("id")));
			}
		});

		// sgy_set_askleave_status {id, leavestatus, remark} -> {"result": {"id", "leavestatus"}}; refused: id 0 + msg.
		// 2 agree / 3 reject: by the approver while 0 or 1; 4 end of leave: by the applicant while 2.
		StubServer.op("sgy_set_askleave_status", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject row = Store.find("kq_askleaves", "id", r.get("id"));
				if (row == null)
					return refuse("无此请假单");
				int status = r.data.optInt("leavestatus", -1);
				int current = row.optInt("leavestatus");
				if (status == 2 || status == 3) {
					if (!row.optString("spuserid").equals(r.userid))
						return refuse("无权审批");
					if (current != 0 && current != 1)
						return refuse("请假单已处理");
				} else if (status == 4) {
					if (!row.optString("sgyid").equals(r.userid))
						return refuse("只能本人销假");
					if (current != 2)
						return refuse("请假单未同意");
				} else {
					return refuse("状态不正确");
				}
				synchronized (Store.class) {
					row.put("leavestatus", status);
					if (status != 4)
						row.put("remark", r.get("remark"));
				}
				if (status != 4)
					PushOps.push(row.optString("sgyid"), PushOps.LEAVE_DECIDED, row.optString("id"));
				return new JSONObject().put("result", new JSONObject().put("id", row.optInt("id")).put("leavestatus", status));
			}
		});

		StubServer.page("SignedOn.aspx", new StubServer.Page() {
			public String html(URI uri) {
				StringBuilder rows = new StringBuilder(StubServer.tr("姓名", "考勤类型", "时间", "状态"));
				for (JSONObject s : newestFirst(Store.table("kq_signinfos"))) {
					JSONObject user = Store.find("kq_users", "id", s.optString("sgy_id"));
					rows.append(StubServer.tr(user == null ? s.optString("sgy_id") : user.optString("name"), s.optString("name"),
							s.optString("sysdatetime"), s.optString("statusNameAll")));
				}
				return StubServer.html("考勤报表", "<table>" + rows + "</table>");
			}
		});

		StubServer.page("AskLeaveLogReport.aspx", new StubServer.Page() {
			public String html(URI uri) {
				StringBuilder rows = new StringBuilder(StubServer.tr("姓名", "开始日期", "结束日期", "请假原因", "状态"));
				for (JSONObject l : newestFirst(Store.table("kq_askleaves")))
					rows.append(StubServer.tr(l.optString("sgyname"), l.optString("leavestartdate"), l.optString("leaveenddate"),
							l.optString("leavereason"), LEAVE_STATUS[l.optInt("leavestatus")]));
				return StubServer.html("局内请假报表", "<table>" + rows + "</table>");
			}
		});
	}

	static JSONObject refuse(String msg) throws Exception {
		return new JSONObject().put("result", new JSONObject().put("id", 0).put("msg", msg));
	}

	static List<JSONObject> newestFirst(List<JSONObject> rows) {
		List<JSONObject> out = new ArrayList<JSONObject>(rows);
		Collections.reverse(out);
		return out;
	}

	static String day(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	static String stamp(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}
}
