// Stand-in for the app's backend server (notices and air classroom), used by the tests and the start.
package stubserver;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Notices (tongzhi) and the air classroom (airclassroom).
 * Tables: notifys {id, senderid, UserName, navtitle, navcontent, postdate, status, readresult},
 * notifyreceivers {id, nid, userid, hasread}, teachtypes {id, name},
 * teachfiles {id, typeid, filename, loadtime, position, remark} (position: a file under /files/).
 * A user's name comes from table users {id, UserName} when it holds the user, else from a notice the user sent before,
 * else it is the user's id.
 */
class NotifyOps {

	static void register() {
		// sgy_get_local_notify {currentpage} -> {"result":[{id, UserName, navtitle, postdate, hasread}]}:
		// the notices addressed to the user, newest first
		StubServer.op("sgy_get_local_notify", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject rec : Store.where("notifyreceivers", "userid", r.userid)) {
					JSONObject n = Store.find("notifys", "id", rec.optString("nid"));
					if (n == null)
						continue;
					rows.add(new JSONObject().put("id", n.opt("id")).put("UserName", n.optString("UserName"))
							.put("navtitle", n.optString("navtitle")).put("postdate", n.optString("postdate"))
							.put("hasread", rec.optString("hasread", "0")));
				}
				return new JSONObject().put("result", Store.page(newestFirst(rows), r.page()));
			}
		});

		// sgy_get_own_notify {currentpage} -> {"result":[{id, status, name, navtitle, postdate, hasread, readcount}]}:
		// the notices the user sent, newest first; readcount = receivers who have read it
		StubServer.op("sgy_get_own_notify", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject n : Store.where("notifys", "senderid", r.userid)) {
					List<JSONObject> recs = Store.where("notifyreceivers", "nid", n.optString("id"));
					int read = 0;
					for (JSONObject rec : recs) {
						if ("1".equals(rec.optString("hasread")))
							read++;
					}
					rows.add(new JSONObject().put("id", n.optString("id")).put("status", n.optInt("status", 0))
							.put("name", n.optString("UserName")).put("navtitle", n.optString("navtitle"))
							.put("postdate", n.optString("postdate")).put("hasread", read == recs.size() ? "1" : "0")
							.put("readcount", String.valueOf(read)));
				}
				return new JSONObject().put("result", Store.page(newestFirst(rows), r.page()));
			}
		});

		// post_notify {navtitle, navcontent, navids ("id|id|...")} -> {"result":{"id": new id, 0 when refused}}
		StubServer.op("post_notify", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String title = r.get("navtitle").trim();
				String content = r.get("navcontent");
				List<String> ids = new ArrayList<String>();
				for (String id : r.get("navids").split("[|,;]")) {
					id = id.trim();
					if (id.length() > 0 && !ids.contains(id))
						ids.add(id);
				}
				if (title.length() == 0 || content.trim().length() == 0 || ids.isEmpty())
					return new JSONObject().put("result", new JSONObject().put("id", 0));
				StringBuilder readresult = new StringBuilder("<p>接收人（" + ids.size() + "人）：</p><ul>");
				for (String id : ids)
					readresult.append("<li>").append(escape(userName(id))).append("</li>");
				readresult.append("</ul>");
				JSONObject n = Store.insert("notifys", new JSONObject().put("senderid", r.userid)
						.put("UserName", userName(r.userid)).put("navtitle", title).put("navcontent", content)
						.put("postdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("status", 0)
						.put("readresult", readresult.toString()));
				for (String id : ids) {
					Store.insert("notifyreceivers", new JSONObject().put("nid", n.optString("id")).put("userid", id).put("hasread", "0"));
					PushOps.push(id, PushOps.LOCAL_NOTIFY, n.optString("id"));
				}
				return new JSONObject().put("result", new JSONObject().put("id", n.optInt("id")));
			}
		});

		// delete_notify {nid} -> {"result":{"id": nid, 0 when the user sent no such notice}}
		StubServer.op("delete_notify", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String nid = r.get("nid");
				JSONObject n = Store.find("notifys", "id", nid);
				if (n == null || !n.optString("senderid").equals(r.userid))
					return new JSONObject().put("result", new JSONObject().put("id", 0));
				Store.delete("notifys", "id", nid);
				Store.delete("notifyreceivers", "nid", nid);
				return new JSONObject().put("result", new JSONObject().put("id", n.optInt("id")));
			}
		});

		// readlocalnotify.aspx?id=&uid= : the notice, read by that receiver (markRead); readnotifyresult.aspx?id= : who it was sent to
		final StubServer.Page notice = StubServer.rowPage("notifys", "navtitle", "navcontent");
		StubServer.page("readlocalnotify.aspx", new StubServer.Page() {
			public String html(URI uri) throws Exception {
				String uid = StubServer.query(uri, "uid");
				if (uid != null)
					markRead(StubServer.query(uri, "id"), uid);
				return notice.html(uri);
			}
		});
		StubServer.page("readnotifyresult.aspx", "notifys", "navtitle", "readresult");

		// sgy_get_teach_types {currentpage} -> {"result":[{id, name}]}
		StubServer.op("sgy_get_teach_types", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject t : Store.table("teachtypes"))
					rows.add(PlatOps.pick(t, new String[] { "id", "name" }));
				return new JSONObject().put("result", Store.page(rows, r.page()));
			}
		});

		// sgy_get_airclass {id (type id), currentpage} -> {"result":[{id, filename, loadtime}]}
		StubServer.op("sgy_get_airclass", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject f : Store.where("teachfiles", "typeid", r.get("id")))
					rows.add(PlatOps.pick(f, new String[] { "id", "filename", "loadtime" }));
				return new JSONObject().put("result", Store.page(rows, r.page()));
			}
		});

		// sgy_get_airclassdetail {id} -> {"result":[{id, filename, loadtime, position, remark}]} ([] when absent)
		StubServer.op("sgy_get_airclassdetail", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONArray result = new JSONArray();
				JSONObject f = Store.find("teachfiles", "id", r.get("id"));
				if (f != null)
					result.put(PlatOps.pick(f, new String[] { "id", "filename", "loadtime", "position", "remark" }));
				return new JSONObject().put("result", result);
			}
		});
	}

	/** The receiver's row of the notice turns read. */
	static void markRead(String nid, String uid) throws Exception {
		for (JSONObject rec : Store.where("notifyreceivers", "nid", nid)) {
			if (rec.optString("userid").equals(uid))
				rec.put("hasread", "1");
		}
	}

	/** users.UserName, else the name on a notice the user sent before, else the id. */
	private static String userName(String id) {
		JSONObject u = Store.find("users", "id", id);
		if (u != null && u.optString("UserName").length() > 0)
			return u.optString("UserName");
		JSONObject sent = Store.find("notifys", "senderid", id);
		return sent != null && sent.optString("UserName").length() > 0 ? sent.optString("UserName") : id;
	}

	private static List<JSONObject> newestFirst(List<JSONObject> rows) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optInt("id") - a.optInt("id");
			}
		});
		return rows;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
