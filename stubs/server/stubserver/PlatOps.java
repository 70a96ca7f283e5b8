// Stand-in for the app's backend server (platform operations), used by the tests and the start.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Platform operations: client version and the rolling pictures of the home screen. */
class PlatOps {
	static final String[] ROLLINGPIC_FIELDS = { "id", "picpath", "navtitle", "navurl", "navtype", "navcontent", "postdate", "areaid" };

	static void register() {
		// sgy_get_client_version {areaid} -> {"result":[{softversion, url}]}, the newest row for the area
		StubServer.op("sgy_get_client_version", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String areaid = r.get("areaid");
				JSONObject newest = null;
				for (JSONObject row : Store.table("clientversion")) {
					if (areaid.length() > 0 && row.optString("areaid").length() > 0 && !row.optString("areaid").equals(areaid))
						continue;
					if (newest == null || row.optInt("id") >= newest.optInt("id"))
						newest = row;
				}
				JSONArray result = new JSONArray();
				if (newest != null)
					result.put(new JSONObject().put("softversion", newest.optString("softversion")).put("url", newest.optString("url")));
				return new JSONObject().put("result", result);
			}
		});

		// sgy_get_rollingpics {currentpage[, areaid]} -> {"result":[rows of the page]}
		StubServer.op("sgy_get_rollingpics", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String areaid = r.get("areaid");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject row : Store.table("rollingpics")) {
					if (areaid.length() > 0 && !row.optString("areaid").equals(areaid))
						continue;
					rows.add(pick(row, ROLLINGPIC_FIELDS));
				}
				return new JSONObject().put("result", Store.page(rows, r.page()));
			}
		});
		// the page a carousel picture opens (rollingread.aspx?id=)
		StubServer.page("rollingread.aspx", "rollingpics", "navtitle", "navcontent");
	}

	/** A copy of the row holding only the given fields (those it has). */
	static JSONObject pick(JSONObject row, String[] fields) throws Exception {
		JSONObject out = new JSONObject();
		for (String f : fields) {
			if (row.has(f))
				out.put(f, row.opt(f));
		}
		return out;
	}
}
