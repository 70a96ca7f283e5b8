// Stand-in for the app's backend server (accounts and the staff modules), used by the tests and the start.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login, registration and password changes against the users table, and the staff home's modules.
 */
class AccountOps {

	static void register() {
		// fm_user_login {account, password} -> {"result":[{id, name, phone, viewkqreport, chaosong_type}]} or {"result":[]} (account or phone)
		StubServer.op("fm_user_login", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONArray result = new JSONArray();
				JSONObject user = findUser(r.get("account"));
				if (user != null && user.optString("Password").equals(r.get("password"))) {
					String phone = user.optString("Telephone").length() > 0 ? user.optString("Telephone") : user.optString("UserAccount");
					result.put(new JSONObject().put("id", user.optString("id")).put("name", user.optString("UserName")).put("phone", phone)
							.put("viewkqreport", user.optString("viewkqreport")).put("chaosong_type", user.optString("chaosong_type")));
				}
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
				JSONObject user = Store.insert("users", new JSONObject().put("UserAccount", r.get("account"))
						.put("Password", r.get("password")).put("UserName", r.get("name")));
				return new JSONObject().put("result", String.valueOf(user.optInt("id")));
			}
		});

		// fm_user_change_password {id, password} -> {"result":"1"}, "0" when there is no such user
		StubServer.op("fm_user_change_password", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject user = Store.find("users", "id", r.get("id"));
				if (user == null || r.get("password").length() == 0)
					return new JSONObject().put("result", "0");
				user.put("Password", r.get("password"));
				return new JSONObject().put("result", "1");
			}
		});

		// sgy_update_self_password {oldpwd, newpwd}, user = envelope userid -> {"id":0} done, 1 wrong old password, 2 no such user
		StubServer.op("sgy_update_self_password", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject user = Store.find("users", "id", r.userid);
				if (user == null)
					return new JSONObject().put("id", 2);
				if (!user.optString("Password").equals(r.get("oldpwd")) || r.get("newpwd").length() == 0)
					return new JSONObject().put("id", 1);
				user.put("Password", r.get("newpwd"));
				return new JSONObject().put("id", 0);
			}
		});

		// get_self_modules -> {"result":[menu rows]}: the root menu and the modules under it
		StubServer.op("get_self_modules", "modules");
	}

	/** The user whose account or phone is the given name (the users table the farm registration fills too). */
	static JSONObject findUser(String name) {
		JSONObject user = Store.find("users", "UserAccount", name);
		return user != null ? user : Store.find("users", "Telephone", name);
	}
}
