// Stand-in for the app's backend server (staff modules: inner documents, hotlines, policies, law search, consultation groups), used by the tests and the start.
package stubserver;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Staff modules behind the home grid. Tables: innerdocs, innerdoc_accounts, askingphones, allnotes,
 * fagui, chatgroups. Operation name chosen here (the first commit does not give it):
 * sgy_get_chatgroup_list. Page: the key projects of a street (lblMapMobile.aspx?depart=street name).
 */
class StaffOps {
	static final String[] INNERDOC_FIELDS = { "id", "fromuserid", "touserid", "nid", "title", "content", "assets", "senddate", "isread", "dm" };
	/** The law fields ShuiFaSearchActivity's condition may name. */
	static final String[] FAGUI_FIELDS = { "FIELD_15002", "FIELD_15004", "VC_NAME", "FIELD_15017" };
	/** One clause of the condition: " and FIELD like '...'" or " and FIELD = '...'" ('' inside quotes is a quote). */
	static final Pattern CLAUSE = Pattern.compile("\\s*and\\s+(\\w+)\\s+(like|=)\\s+'((?:[^']|'')*)'", Pattern.CASE_INSENSITIVE);

	static void register() {
		// sgy_get_innerdoc_list {currentpage} -> {"result":[the user's inner documents, newest first]}
		StubServer.op("sgy_get_innerdoc_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				List<JSONObject> mine = Store.where("innerdocs", "touserid", r.userid);
				for (int i = mine.size() - 1; i >= 0; i--)
					rows.add(PlatOps.pick(mine.get(i), INNERDOC_FIELDS));
				return new JSONObject().put("result", Store.page(rows, r.page()));
			}
		});

		// sgy_get_innerdoc_isbinded {} -> {"result":{"id": the user's binding id, or 0}}
		StubServer.op("sgy_get_innerdoc_isbinded", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject row = Store.find("innerdoc_accounts", "userid", r.userid);
				return new JSONObject().put("result", new JSONObject().put("id", row == null ? 0 : row.optInt("id")));
			}
		});

		// sgy_innerdoc_bind_account {account, pass} -> {"result":{"id": binding id, or 0 when a field is empty}}
		StubServer.op("sgy_innerdoc_bind_account", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String account = r.get("account"), pass = r.get("pass");
				int id = 0;
				if (account.length() > 0 && pass.length() > 0 && r.userid.length() > 0) {
					JSONObject row = Store.find("innerdoc_accounts", "userid", r.userid);
					if (row == null)
						row = Store.insert("innerdoc_accounts", new JSONObject().put("userid", r.userid));
					row.put("account", account).put("pass", pass);
					id = row.optInt("id");
				}
				return new JSONObject().put("result", new JSONObject().put("id", id));
			}
		});

		// nsr_get_asking_phone {state, currentpage} -> {"result":[{name, phone}]}, filtered on state when sent
		StubServer.op("nsr_get_asking_phone", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String state = r.get("state");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject row : Store.table("askingphones")) {
					if (state.length() > 0 && !row.optString("state").equals(state))
						continue;
					rows.add(PlatOps.pick(row, new String[] { "name", "phone" }));
				}
				return new JSONObject().put("result", Store.page(rows, r.page()));
			}
		});

		// nsr_get_allnotes_list {class, currentpage} -> {"result":[{ct, title, contenturl}]} of that class
		StubServer.op("nsr_get_allnotes_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject row : Store.where("allnotes", "class", r.get("class")))
					rows.add(PlatOps.pick(row, new String[] { "id", "ct", "title", "contenturl" }));
				return new JSONObject().put("result", Store.page(rows, r.page()));
			}
		});
		StubServer.page("readallnotes.aspx", "allnotes", "title", "content");

		// nsr_get_fagui_list {condition, currentpage} -> {"result":[laws matching every clause of the condition]}
		StubServer.op("nsr_get_fagui_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<String[]> clauses = clauses(r.get("condition"));
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject row : Store.table("fagui")) {
					boolean ok = true;
					for (String[] c : clauses) {
						String v = row.optString(c[0]);
						ok &= c[1].equals("=") ? v.equals(c[2]) : likeRegex(c[2]).matcher(v).matches();
					}
					if (ok)
						rows.add(PlatOps.pick(row, new String[] { "I_ID", "VC_NAME", "FIELD_15002", "FIELD_15004" }));
				}
				return new JSONObject().put("result", Store.page(rows, r.page()));
			}
		});
		StubServer.page("readfagui.aspx", "fagui", "VC_NAME", "FIELD_15017");

		StubServer.page("lblMapMobile.aspx", new StubServer.Page() {
			public String html(URI uri) {
				return StubServer.html(StubServer.query(uri, "depart") + "重点项目", "");
			}
		});

		// sgy_get_chatgroup_list {currentpage} -> {"result":[{dialogId, name}]}, the groups the user belongs to
		StubServer.op("sgy_get_chatgroup_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject row : Store.where("chatgroups", "userid", r.userid))
					rows.add(PlatOps.pick(row, new String[] { "dialogId", "name" }));
				return new JSONObject().put("result", Store.page(rows, r.page()));
			}
		});
	}

	/** The clauses { field, "like" or "=", value } of the condition; an unknown field or text is refused. */
	static List<String[]> clauses(String condition) {
		List<String[]> out = new ArrayList<String[]>();
		Matcher m = CLAUSE.matcher(condition);
		int end = 0;
		while (m.find() && m.start() == end) {
			String field = m.group(1);
			boolean known = false;
			for (String f : FAGUI_FIELDS)
				known |= f.equalsIgnoreCase(field);
			if (!known)
				throw new IllegalArgumentException("unknown field " + field);
			out.add(new String[] { field.toUpperCase(), m.group(2).toLowerCase(), m.group(3).replace("''", "'") });
			end = m.end();
		}
		if (condition.substring(end).trim().length() > 0)
			throw new IllegalArgumentException("bad condition: " + condition);
		return out;
	}

	/** SQL LIKE pattern (% any run, _ one character) as a regex. */
	static Pattern likeRegex(String like) {
		StringBuilder sb = new StringBuilder();
		for (char ch : like.toCharArray()) {
			if (ch == '%')
				sb.append(".*");
			else if (ch == '_')
				sb.append('.');
			else
				sb.append(Pattern.quote(String.valueOf(ch)));
		}
		return Pattern.compile(sb.toString(), Pattern.DOTALL);
	}
}
