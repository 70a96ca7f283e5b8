// Stand-in for the app's backend server (legal-service organisations and catalogues), used by the tests and the start.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * Operations of the legal-service lists and maps. Tables: organizations (every organisation of every
 * table the app names in "tablename": SF_Sifaju, SF_Sifasuo, SF_LawServer, SF_BaseSifasuo, SF_ServiceCenter,
 * SF_Mediation, SF_Gongzhengchu, SF_ServiceHall, SF_LawyerUnit; with coordinates; the law firms' ids are the
 * lawyers' unitid), words (catalogue entries: type "0" a sub-catalogue whose id is its entries' catalogid,
 * type "1" an article), picnews (picture news). The areas are LawyerOps' areas table.
 * search_all_organization_list is LawyerOps' (it searches organisations(tablename)).
 * Operation name the first commit does not give, chosen here: get_picture_news_list (List_Img_Activity's commandstr).
 */
class LegalOps {
	static final String[] ORG_FIELDS = { "id", "name", "phone", "address", "remark", "ct", "lng", "lat", "person" };
	static final String[] WORD_FIELDS = { "type", "id", "title", "original", "preid", "linktype", "shuzi", "ct" };

	static void register() {
		// get_all_organization_list {currentpage, tablename, areaid, remark} -> {"result":[organisations]}: one table's
		// organisations, in an area when areaid is given, whose business scope (remark) names the remark when given
		StubServer.op("get_all_organization_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				return new JSONObject().put("result", Store.page(filtered(r, r.get("tablename")), r.page()));
			}
		});

		// get_lawyer_unit_list {currentpage, unit_lat, unit_lng} -> {"result":[law firms]} nearest to the point first;
		// without a point {currentpage, areaid} -> the law firms (in the area)
		StubServer.op("get_lawyer_unit_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<JSONObject> rows = filtered(r, "SF_LawyerUnit");
				try {
					final double lat = Double.parseDouble(r.get("unit_lat")), lng = Double.parseDouble(r.get("unit_lng"));
					Collections.sort(rows, new Comparator<JSONObject>() {
						public int compare(JSONObject a, JSONObject b) {
							return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
						}
					});
				} catch (NumberFormatException e) {
					// no point sent: the list in table order
				}
				return new JSONObject().put("result", Store.page(rows, r.page()));
			}
		});

		// get_sifasuo_list {currentpage, areaid} -> {"result":[organisations]}: the grassroots judicial offices
		StubServer.op("get_sifasuo_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				return new JSONObject().put("result", Store.page(filtered(r, "SF_BaseSifasuo"), r.page()));
			}
		});

		// get_catalog_word_list {currentpage, catalogid} -> {"result":[entries]}: one catalogue's entries
		StubServer.op("get_catalog_word_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject w : Store.where("words", "catalogid", r.get("catalogid")))
					rows.add(PlatOps.pick(w, WORD_FIELDS));
				return new JSONObject().put("result", Store.page(rows, r.page()));
			}
		});
		StubServer.page("readwordcontent.aspx", "words", "title", "content");

		// get_picture_news_list {currentpage} -> {"result":[{id, title, picurl, pictype, contents}]}
		StubServer.op("get_picture_news_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				return new JSONObject().put("result", Store.page(Store.table("picnews"), r.page()));
			}
		});
		StubServer.page("readinformation.aspx", "picnews", "title", "contents");
		StubServer.page("readworkingtrend.aspx", "picnews", "title", "contents");
	}

	/** The organisations of one table (the app's tablename). */
	static List<JSONObject> organizations(String tablename) {
		return Store.where("organizations", "tablename", tablename);
	}

	/** One table's organisations matching the request's areaid and remark (business scope) when given. */
	private static List<JSONObject> filtered(StubServer.Request r, String tablename) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : organizations(tablename)) {
			if (r.get("areaid").length() > 0 && !o.optString("areaid").equals(r.get("areaid")))
				continue;
			if (r.get("remark").length() > 0 && !o.optString("remark").contains(r.get("remark")))
				continue;
			rows.add(PlatOps.pick(o, ORG_FIELDS));
		}
		return rows;
	}

	/** Great-circle distance in metres from an organisation to a point; unknown positions last. */
	static double distance(JSONObject o, double lat, double lng) {
		try {
			double oLat = Double.parseDouble(o.optString("lat")), oLng = Double.parseDouble(o.optString("lng"));
			double dLat = Math.toRadians(oLat - lat), dLng = Math.toRadians(oLng - lng);
			double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
					+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(oLat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
			return 2 * 6371000 * Math.asin(Math.sqrt(h));
		} catch (NumberFormatException e) {
			return Double.MAX_VALUE;
		}
	}
}
