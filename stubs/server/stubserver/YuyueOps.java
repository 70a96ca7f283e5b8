// Stand-in for the app's backend server (hall queue and booking operations), used by the tests and the start.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hall queue and booking (zssf.yuyuepaidui). Tables:
 * yuyue_halls {DT_DM, DT_MC}; yuyue_groups {DT_DM, YWFZ_DM, YWFZ_MC, DDRS} (people waiting now);
 * yuyue_served {DT_DM, YWFZ_DM, BLRQ yyyy-MM-dd, DDSC, BLSC} (one served ticket: seconds waited, seconds handled);
 * yuyue_areas {id, aid, areaname, ..., calist} (calist: JSON array text of the area's halls, {datingdaima, ...});
 * yuyue_times {id, datetime "hh:mm-hh:mm", total} (the bookable slots of every day and their places);
 * yuyue_bookings {id, YYXLH, DT_DM, YWFZ_DM, YYRQ, KSSJ, JZSJ, timedate (slot id), code, qdly, userid}.
 */
class YuyueOps {
	static final String[] AREA_FIELDS = { "id", "aid", "areaname", "address", "lng", "lat", "contactus", "remark", "addrinfo", "paidui",
			"url", "socketip", "socketport", "calist" };

	static void register() {
		// nsr_get_swdt_list {currentpage} -> {"result":[{DT_DM, DT_MC, DDRS}]}, DDRS = people waiting in the hall's groups
		StubServer.op("nsr_get_swdt_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject hall : Store.table("yuyue_halls")) {
					int waiting = 0;
					for (JSONObject g : Store.where("yuyue_groups", "DT_DM", hall.optString("DT_DM")))
						waiting += g.optInt("DDRS", 0);
					rows.add(new JSONObject().put("DT_DM", hall.optString("DT_DM")).put("DT_MC", hall.optString("DT_MC"))
							.put("DDRS", String.valueOf(waiting)));
				}
				return new JSONObject().put("result", Store.page(rows, r.page()));
			}
		});

		// nsr_get_dtyw_list {dtdm, currentpage} -> {"result":[{YWFZ_DM, YWFZ_MC, DDRS}]}, the hall's business groups
		StubServer.op("nsr_get_dtyw_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject g : Store.where("yuyue_groups", "DT_DM", r.get("dtdm")))
					rows.add(new JSONObject().put("YWFZ_DM", g.optString("YWFZ_DM")).put("YWFZ_MC", g.optString("YWFZ_MC"))
							.put("DDRS", String.valueOf(g.optInt("DDRS", 0))));
				return new JSONObject().put("result", Store.page(rows, r.page()));
			}
		});

		// nsr_get_dtyw_time {dtdm, ksrq, jzrq} -> {"result":[{YWFZ_DM, YWFZ_MC, PJDDSC, PJBLSC}]}: every group of the
		// hall (not paged, in the order of nsr_get_dtyw_list) with the average wait and handling time ("hh:mm:ss")
		// of the tickets served from ksrq to jzrq
		StubServer.op("nsr_get_dtyw_time", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String ksrq = r.get("ksrq"), jzrq = r.get("jzrq");
				JSONArray result = new JSONArray();
				for (JSONObject g : Store.where("yuyue_groups", "DT_DM", r.get("dtdm"))) {
					long wait = 0, handle = 0;
					int n = 0;
					for (JSONObject s : Store.where("yuyue_served", "DT_DM", g.optString("DT_DM"))) {
						String day = s.optString("BLRQ");
						if (!s.optString("YWFZ_DM").equals(g.optString("YWFZ_DM")) || day.compareTo(ksrq) < 0 || day.compareTo(jzrq) > 0)
							continue;
						wait += s.optLong("DDSC", 0);
						handle += s.optLong("BLSC", 0);
						n++;
					}
					result.put(new JSONObject().put("YWFZ_DM", g.optString("YWFZ_DM")).put("YWFZ_MC", g.optString("YWFZ_MC"))
							.put("PJDDSC", hms(n == 0 ? 0 : wait / n)).put("PJBLSC", hms(n == 0 ? 0 : handle / n)));
				}
				return new JSONObject().put("result", result);
			}
		});

		// get_all_area_list {} -> {"result":[area rows]} (calist: the area's halls as JSON array text)
		StubServer.op("get_all_area_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONArray result = new JSONArray();
				for (JSONObject a : Store.table("yuyue_areas"))
					result.put(PlatOps.pick(a, AREA_FIELDS));
				return new JSONObject().put("result", result);
			}
		});

		// nsr_get_yycount {date, currentpage} -> {"result":[{id, datetime, sums}]}: each slot with its free places on that date
		StubServer.op("nsr_get_yycount", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject t : Store.table("yuyue_times"))
					rows.add(new JSONObject().put("id", t.optString("id")).put("datetime", t.optString("datetime"))
							.put("sums", String.valueOf(free(t, r.get("date")))));
				return new JSONObject().put("result", Store.page(rows, r.page()));
			}
		});

		// nsr_post_yyinfo {code, dtdm, ywfz, yyrq, kssj, jzsj, timedate (slot id), qdly}
		// -> {"result":[{YYXLH, DT_DM, YWFZ_DM, YYRQ, KSSJ, JZSJ}]}; refused (unknown group or slot, slot full): YYXLH "0" and MSG
		StubServer.op("nsr_post_yyinfo", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String refused = null;
				JSONObject slot = Store.find("yuyue_times", "id", r.get("timedate"));
				if (group(r.get("dtdm"), r.get("ywfz")) == null)
					refused = "没有该业务分组";
				else if (slot == null || r.get("yyrq").length() == 0)
					refused = "没有该预约时段";
				else if (free(slot, r.get("yyrq")) <= 0)
					refused = "该时段已约满";
				if (refused != null)
					return new JSONObject().put("result", new JSONArray().put(new JSONObject().put("YYXLH", "0").put("MSG", refused)));
				JSONObject row = Store.insert("yuyue_bookings", new JSONObject().put("DT_DM", r.get("dtdm")).put("YWFZ_DM", r.get("ywfz"))
						.put("YYRQ", r.get("yyrq")).put("KSSJ", r.get("kssj")).put("JZSJ", r.get("jzsj")).put("timedate", r.get("timedate"))
						.put("code", r.get("code")).put("qdly", r.get("qdly")).put("userid", r.userid));
				row.put("YYXLH", r.get("yyrq").replace("-", "") + String.format("%04d", row.optInt("id")));
				JSONObject out = new JSONObject();
				for (String f : new String[] { "YYXLH", "DT_DM", "YWFZ_DM", "YYRQ", "KSSJ", "JZSJ" })
					out.put(f, row.optString(f));
				return new JSONObject().put("result", new JSONArray().put(out));
			}
		});

		// nsr_cancel_yyinfo {dtdm, ywfz, yyh, qdly} -> {"result":[{QXBZ}]}, "1" when the booking was found and removed
		StubServer.op("nsr_cancel_yyinfo", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String done = "0";
				JSONObject b = Store.find("yuyue_bookings", "YYXLH", r.get("yyh"));
				if (b != null && b.optString("DT_DM").equals(r.get("dtdm")) && b.optString("YWFZ_DM").equals(r.get("ywfz"))) {
					Store.delete("yuyue_bookings", "YYXLH", r.get("yyh"));
					done = "1";
				}
				return new JSONObject().put("result", new JSONArray().put(new JSONObject().put("QXBZ", done)));
			}
		});
	}

	static JSONObject group(String dtdm, String ywfz) {
		for (JSONObject g : Store.where("yuyue_groups", "DT_DM", dtdm)) {
			if (g.optString("YWFZ_DM").equals(ywfz))
				return g;
		}
		return null;
	}

	/** Places of the slot still free on the day: its total less the bookings held for it. */
	static int free(JSONObject slot, String day) {
		int taken = 0;
		for (JSONObject b : Store.where("yuyue_bookings", "YYRQ", day)) {
			if (b.optString("timedate").equals(slot.optString("id")))
				taken++;
		}
		return slot.optInt("total", 0) - taken;
	}

	static String hms(long seconds) {
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
