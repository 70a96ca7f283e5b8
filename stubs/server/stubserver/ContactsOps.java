// Stand-in for the app's backend server (address book and chat contacts), used by the tests and the start.
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Address book operations. Names chosen here (the first commit does not give them):
 * sgy_get_sys_arealist (plat sgyGetSysArealist), sgy_get_departments and sgy_get_contacts
 * (NetWorkDataService ACTION_FRESH_CONTACTS). get_huanxin_inner_friends is the first commit's.
 * Tables: txl_areas, txl_departments (areaid: the district's OrganizationId), txl_contacts.
 */
class ContactsOps {
	static final String[] AREA_FIELDS = { "id", "OrganizationId", "OrganizationName", "areaname", "address", "contactus", "lng", "lat" };
	static final String[] DEPARTMENT_FIELDS = { "id", "name", "tel_num", "ordergrade", "areaid" };
	static final String[] CONTACT_FIELDS = { "id", "name", "phone", "shortphone", "department_id" };

	static void register() {
		// sgy_get_sys_arealist {currentpage} -> {"result":[districts of the page]}
		StubServer.op("sgy_get_sys_arealist", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				return new JSONObject().put("result", Store.page(picked("txl_areas", AREA_FIELDS), r.page()));
			}
		});

		// sgy_get_departments {currentpage} -> {"result":[departments of the page]}
		StubServer.op("sgy_get_departments", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				return new JSONObject().put("result", Store.page(picked("txl_departments", DEPARTMENT_FIELDS), r.page()));
			}
		});

		// sgy_get_contacts {currentpage} -> {"result":[contacts of the page]}
		StubServer.op("sgy_get_contacts", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				return new JSONObject().put("result", Store.page(picked("txl_contacts", CONTACT_FIELDS), r.page()));
			}
		});

		// get_huanxin_inner_friends {friends: phones separated by , | ; or spaces}
		// -> {"result":[{friend: phone, headimage}]} for the contacts among them
		StubServer.op("get_huanxin_inner_friends", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				Set<String> wanted = new HashSet<String>();
				for (String p : r.get("friends").split("[,|;\\s]+")) {
					if (p.length() > 0)
						wanted.add(p);
				}
				JSONArray result = new JSONArray();
				for (JSONObject row : Store.table("txl_contacts")) {
					String phone = row.optString("phone");
					if (wanted.contains(phone))
						result.put(new JSONObject().put("friend", phone).put("headimage", row.optString("headimage")));
				}
				return new JSONObject().put("result", result);
			}
		});
	}

	private static List<JSONObject> picked(String table, String[] fields) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : Store.table(table))
			rows.add(PlatOps.pick(row, fields));
		return rows;
	}
}
