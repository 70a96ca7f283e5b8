// Stand-in for the app's backend server (lawyers, lawyer bookings, online consultation), used by the tests and the start.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Operations of the lawyer area. Tables: lawyers, areas, lawyertypes, bookings, questions, answers
 * (and attaches, filled by attachepost.aspx). Operation names are the app's own.
 */
class LawyerOps {
	static final String[] LAWYER_FIELDS = { "id", "name", "phone", "number", "special", "unitname", "type", "typenames", "photo",
			"remark", "sex", "isfree", "isPhone", "isPre", "haopingPer", "bookinglimit" };
	static final String[] QUESTION_FIELDS = { "id", "title", "qcontent", "postdate", "postuser", "touser", "postusername", "tousername",
			"readcount", "replycount", "lastreplytime", "askstar", "highopinion", "negative", "status" };
	static final String[] BOOKING_FIELDS = { "Id", "Name", "phone", "mobile", "identitycode", "address", "detail", "status", "bookingtime",
			"postuser", "posttime", "lawerid", "lawerName", "lawerPhone", "memo" };

	static void register() {
		// get_lawyer_list {currentpage, areaid, unitid, type, isfree, isPhone, isPre, manyi, isprofessor} -> {"result":[lawyers]}
		StubServer.op("get_lawyer_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				return new JSONObject().put("result", Store.page(lawyers(r, null), r.page()));
			}
		});

		// search_all_organization_list {currentpage, tablename, name, ...}: lawyers (SF_Lawyer) or the organisations of
		// the named table (LegalOps) whose name contains the given text
		StubServer.op("search_all_organization_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String table = r.get("tablename");
				if (table.length() == 0 || table.equals("SF_Lawyer"))
					return new JSONObject().put("result", Store.page(lawyers(r, r.get("name")), r.page()));
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject row : LegalOps.organizations(table)) {
					if (row.optString("name").contains(r.get("name")))
						rows.add(row);
				}
				return new JSONObject().put("result", Store.page(rows, r.page()));
			}
		});

		// get_area_list {recid} -> {"result":[{id, name}]}
		StubServer.op("get_area_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONArray result = new JSONArray();
				for (JSONObject row : Store.table("areas"))
					result.put(PlatOps.pick(row, new String[] { "id", "name" }));
				return new JSONObject().put("result", result);
			}
		});

		// get_lawyertype {currentpage} -> {"result":[{Id, TypeName}]}
		StubServer.op("get_lawyertype", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject row : Store.table("lawyertypes"))
					rows.add(PlatOps.pick(row, new String[] { "Id", "TypeName" }));
				return new JSONObject().put("result", Store.page(rows, r.page()));
			}
		});

		// get_todayBookinglimit {lawerid} -> {"result":{total, use, leave}}: today's bookings against the lawyer's limit
		StubServer.op("get_todayBookinglimit", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject lawyer = Store.find("lawyers", "id", r.get("lawerid"));
				if (lawyer == null)
					return new JSONObject().put("error", "no lawyer " + r.get("lawerid"));
				int total = lawyer.optInt("bookinglimit", 0);
				int use = bookedToday(r.get("lawerid"));
				return new JSONObject().put("result", new JSONObject().put("total", String.valueOf(total)).put("use", String.valueOf(use))
						.put("leave", String.valueOf(Math.max(0, total - use))));
			}
		});

		// get_startCount {lawerid} -> {"result":[{one, two, three, four, five}]}: ratings of the lawyer's questions
		StubServer.op("get_startCount", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				int[] n = new int[6];
				for (JSONObject q : Store.where("questions", "touser", r.get("lawerid"))) {
					int star = stars(q);
					if (star >= 1 && star <= 5)
						n[star]++;
				}
				JSONObject row = new JSONObject().put("one", "" + n[1]).put("two", "" + n[2]).put("three", "" + n[3]).put("four", "" + n[4])
						.put("five", "" + n[5]);
				return new JSONObject().put("result", new JSONArray().put(row));
			}
		});

		// public_get_question_list {currentpage, shaixuan[, lawerid]}: "0" my questions, "1" answered public ones,
		// "2" the rated questions of one lawyer; newest first
		StubServer.op("public_get_question_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String shaixuan = r.get("shaixuan");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject q : Store.table("questions")) {
					boolean take;
					if (shaixuan.equals("0"))
						take = q.optString("postuser").equals(r.userid);
					else if (shaixuan.equals("1"))
						take = q.optString("ispublic").equals("1") && q.optInt("replycount", 0) > 0;
					else if (shaixuan.equals("2"))
						take = q.optString("touser").equals(r.get("lawerid")) && stars(q) > 0;
					else
						take = false;
					if (take)
						rows.add(PlatOps.pick(q, QUESTION_FIELDS));
				}
				return new JSONObject().put("result", Store.page(newestFirst(rows, "id"), r.page()));
			}
		});

		// get_answer_list {questionid} -> {"result":[answers]}, newest first
		StubServer.op("get_answer_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>(Store.where("answers", "qid", r.get("questionid")));
				JSONArray result = new JSONArray();
				for (JSONObject a : newestFirst(rows, "id"))
					result.put(a);
				return new JSONObject().put("result", result);
			}
		});

		// get_attache_list {qid} -> {"result":[{id, qid, aid, attachfilename, attachurl, postdate}]}
		StubServer.op("get_attache_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONArray result = new JSONArray();
				for (JSONObject at : Store.where("attaches", "qid", r.get("qid"))) {
					if (r.get("aid").length() > 0 && !at.optString("aid").equals(r.get("aid")))
						continue;
					String url = at.has("path") ? "/files/" + at.optString("path") : at.optString("attachurl");
					result.put(new JSONObject().put("id", at.optString("id")).put("qid", at.optString("qid")).put("aid", at.optString("aid", "0"))
							.put("attachfilename", at.optString("attachfilename")).put("attachurl", url).put("postdate", at.optString("postdate")));
				}
				return new JSONObject().put("result", result);
			}
		});

		// post_question {title, qcontent, touser, postusername, tousername, qtype, ispublic} -> {"result":{id}}; id "0" = refused
		StubServer.op("post_question", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				if (r.get("qcontent").trim().length() == 0)
					return new JSONObject().put("result", new JSONObject().put("id", "0"));
				JSONObject q = new JSONObject();
				for (String f : new String[] { "title", "qcontent", "touser", "postusername", "tousername", "qtype", "ispublic" })
					q.put(f, r.get(f));
				q.put("postuser", r.userid).put("postdate", now()).put("readcount", "0").put("replycount", "0").put("lastreplytime", "")
						.put("askstar", "0").put("highopinion", "0").put("negative", "0").put("status", "0").put("chaping_memo", "");
				Store.insert("questions", q);
				return new JSONObject().put("result", new JSONObject().put("id", q.optString("id")));
			}
		});

		// post_answer {qid, title, acontent, postuser, postusername} -> {"result":{id}}; the question counts the reply
		StubServer.op("post_answer", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject q = Store.find("questions", "id", r.get("qid"));
				if (q == null || r.get("acontent").trim().length() == 0)
					return new JSONObject().put("result", new JSONObject().put("id", "0"));
				JSONObject a = new JSONObject().put("qid", r.get("qid")).put("atitle", r.get("title")).put("acontent", r.get("acontent"))
						.put("postuser", r.get("postuser")).put("postusername", r.get("postusername")).put("postdate", now()).put("status", "0");
				Store.insert("answers", a);
				PushOps.push(q.optString("postuser"), PushOps.QUESTION_ANSWERED, q.optString("id"));
				synchronized (Store.class) {
					q.put("replycount", String.valueOf(q.optInt("replycount", 0) + 1)).put("lastreplytime", a.optString("postdate")).put("status", "1");
				}
				return new JSONObject().put("result", new JSONObject().put("id", a.optString("id")));
			}
		});

		// post_askstar {questionid, askstar, chaping_memo} -> {"result":{id}}: rates an answered, not yet rated question
		// (a 1-star rating needs a reason); id 0 = refused
		StubServer.op("post_askstar", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject q = Store.find("questions", "id", r.get("questionid"));
				int star;
				try {
					star = Integer.parseInt(r.get("askstar"));
				} catch (NumberFormatException e) {
					star = 0;
				}
				boolean ok = q != null && star >= 1 && star <= 5 && stars(q) == 0 && q.optInt("replycount", 0) > 0
						&& !(star == 1 && r.get("chaping_memo").trim().length() == 0);
				if (!ok)
					return new JSONObject().put("result", new JSONObject().put("id", 0));
				synchronized (Store.class) {
					q.put("askstar", String.valueOf(star)).put("chaping_memo", r.get("chaping_memo"));
					q.put(star >= 4 ? "highopinion" : "negative", "1");
				}
				updateHaoping(q.optString("touser"));
				return new JSONObject().put("result", new JSONObject().put("id", q.optInt("id")));
			}
		});

		// post_bookinginfo {name, phone, mobile, identitycode, address, detail, lawerid} -> {"result":{id}}: "1" = booked,
		// "0" = refused (no such lawyer, no bookings left today, a field empty)
		StubServer.op("post_bookinginfo", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject lawyer = Store.find("lawyers", "id", r.get("lawerid"));
				boolean ok = lawyer != null && bookedToday(r.get("lawerid")) < lawyer.optInt("bookinglimit", 0);
				for (String f : new String[] { "name", "mobile", "identitycode", "address", "detail" })
					ok = ok && r.get(f).trim().length() > 0;
				if (!ok)
					return new JSONObject().put("result", new JSONObject().put("id", "0"));
				JSONObject b = new JSONObject().put("Name", r.get("name")).put("phone", r.get("phone")).put("mobile", r.get("mobile"))
						.put("identitycode", r.get("identitycode")).put("address", r.get("address")).put("detail", r.get("detail"))
						.put("status", "0").put("bookingtime", "").put("postuser", r.userid).put("posttime", now()).put("lawerid", r.get("lawerid"))
						.put("lawerName", lawyer.optString("name")).put("lawerPhone", lawyer.optString("phone")).put("memo", "");
				synchronized (Store.class) {
					int max = 0;
					for (JSONObject o : Store.table("bookings"))
						max = Math.max(max, o.optInt("Id", 0));
					b.put("Id", String.valueOf(max + 1));
					Store.insert("bookings", b);
				}
				return new JSONObject().put("result", new JSONObject().put("id", "1"));
			}
		});

		// get_bookinginfo {currentpage, status} -> {"result":[bookings]}: the user's bookings with that status, newest first
		StubServer.op("get_bookinginfo", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject b : Store.where("bookings", "postuser", r.userid)) {
					if (b.optString("status").equals(r.get("status")))
						rows.add(PlatOps.pick(b, BOOKING_FIELDS));
				}
				return new JSONObject().put("result", Store.page(newestFirst(rows, "Id"), r.page()));
			}
		});
	}

	/** Lawyers matching the request's filters (and whose name contains nameLike, when given). */
	static List<JSONObject> lawyers(StubServer.Request r, String nameLike) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject l : Store.table("lawyers")) {
			if (nameLike != null && !l.optString("name").contains(nameLike))
				continue;
			if (!same(r.get("areaid"), l.optString("areaid")) || !same(r.get("unitid"), l.optString("unitid"))
					|| !same(r.get("isprofessor"), l.optString("isprofessor")))
				continue;
			if (r.get("type").length() > 0 && !("," + l.optString("type") + ",").contains("," + r.get("type") + ","))
				continue;
			boolean flags = true;
			for (String f : new String[] { "isfree", "isPhone", "isPre" })
				flags = flags && (!r.get(f).equals("1") || l.optString(f).equals("1"));
			if (flags)
				rows.add(PlatOps.pick(l, LAWYER_FIELDS));
		}
		if (r.get("manyi").equals("1")) {
			Collections.sort(rows, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(b.optDouble("haopingPer", 0), a.optDouble("haopingPer", 0));
				}
			});
		}
		return rows;
	}

	private static boolean same(String filter, String value) {
		return filter.length() == 0 || filter.equals(value);
	}

	private static int stars(JSONObject q) {
		try {
			return Integer.parseInt(q.optString("askstar", "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int bookedToday(String lawerid) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int n = 0;
		for (JSONObject b : Store.where("bookings", "lawerid", lawerid)) {
			if (b.optString("posttime").startsWith(today))
				n++;
		}
		return n;
	}

	/** A lawyer's good-rating share (4 or 5 stars) in percent, kept in haopingPer. */
	private static void updateHaoping(String lawerid) throws Exception {
		JSONObject lawyer = Store.find("lawyers", "id", lawerid);
		if (lawyer == null)
			return;
		int rated = 0, good = 0;
		for (JSONObject q : Store.where("questions", "touser", lawerid)) {
			int s = stars(q);
			if (s > 0) {
				rated++;
				if (s >= 4)
					good++;
			}
		}
		synchronized (Store.class) {
			lawyer.put("haopingPer", String.valueOf(rated == 0 ? 0 : good * 100 / rated));
		}
	}

	private static List<JSONObject> newestFirst(List<JSONObject> rows, final String idField) {
		List<JSONObject> out = new ArrayList<JSONObject>(rows);
		Collections.sort(out, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optInt(idField, 0) - a.optInt(idField, 0);
			}
		});
		return out;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
