// Stand-in for the app's backend server (accounts and the staff modules), used by the tests and the start.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login, registration and password changes against the users table, and the staff home's modules.
 */
class AccountOps {
	static final String[] USER_FIELDS = { "id", "name", "phone", "account", "type", "style", "unitid" };

	static void register() {
		// fm_user_login {account, password} -> {"result":[user]} or {"result":[]} (account or phone)
		StubServer.op("fm_user_login", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONArray result = new JSONArray();
				JSONObject user = findUser(r.get("account"));
				if (user != null && user.optString("password").equals(r.get("password")))
					result.put(PlatOps.pick(user, USER_FIELDS));
				return new JSONObject().put("result", result);
			}
		});

		// fm_user_registered {account, password, name} -> {"result":"<new id>"}, "-2" for a taken account
		StubServer.op("fm_user_registered", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				if (r.get("account").length() == 0)
					return new JSONObject().put("result", "0");
				if (findUser(r.get("account")) != null)
					return new JSONObject().put("result", "-2");
				JSONObject user = Store.insert("users", new JSONObject().put("account", r.get("account"))
						.put("phone", r.get("account")).put("password", r.get("password")).put("name", r.get("name")));
				return new JSONObject().put("result", String.valueOf(user.optInt("id")));
			}
		});

		// fm_user_change_password {id, password} -> {"result":"1"}, "0" when there is no such user
		StubServer.op("fm_user_change_password", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject user = Store.find("users", "id", r.get("id"));
				if (user == null || r.get("password").length() == 0)
					return new JSONObject().put("result", "0");
				user.put("password", r.get("password"));
				return new JSONObject().put("result", "1");
			}
		});

		// sgy_update_self_password {oldpwd, newpwd}, user = envelope userid -> {"id":0} done, {"id":1} refused
		StubServer.op("sgy_update_self_password", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject user = Store.find("users", "id", r.userid);
				if (user == null || !user.optString("password").equals(r.get("oldpwd")) || r.get("newpwd").length() == 0)
					return new JSONObject().put("id", 1);
				user.put("password", r.get("newpwd"));
				return new JSONObject().put("id", 0);
			}
		});

		// get_self_modules -> {"result":[menu rows]}: the root menu and the modules under it
		StubServer.op("get_self_modules", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				return new JSONObject().put("result", new JSONArray(Store.table("modules")));
			}
		});
	}

	/** The user whose account or phone is the given name. */
	static JSONObject findUser(String name) {
		JSONObject user = Store.find("users", "account", name);
		return user != null ? user : Store.find("users", "phone", name);
	}
}
