// Stand-in for the app's backend server (farm guide operations), used by the tests and the start.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Farm guide operations: farms with their pictures, areas, categories/features,
 * activities, knowledge, news, and the users table the registration fills.
 * Operation names the first commit does not give, chosen here: fm_user_regist, fm_change_userinfo.
 */
class FarmOps {
	static final String[] FARM_FIELDS = { "id", "uid", "farmingname", "intro", "produce", "ecology", "live", "linkman", "contacus",
			"adkeyword", "address", "picpath", "lng", "lat" };
	static final String[] PIC_FIELDS = { "id", "fid", "uid", "attachdate", "attachfilename", "attachfileurl", "attachthumburl", "remark" };
	static final String[] HUODONG_FIELDS = { "id", "uid", "farmid", "navtype", "picurl", "navurl", "navtitle", "navcontent", "readcount",
			"recommend", "postdate", "dm", "abstracts" };
	static final String[] ARTICLE_FIELDS = { "id", "title", "content", "linktype", "contenturl", "picurl", "readcount", "dm", "ct",
			"abstracts" };

	static void register() {
		// get_farming_list {currentpage, recommend} -> {"result":[farms]}; recommend "1" keeps the recommended farms
		StubServer.op("get_farming_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String recommend = r.get("recommend");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject farm : Store.table("farms")) {
					if (recommend.length() > 0 && !farm.optString("recommend").equals(recommend))
						continue;
					rows.add(farm);
				}
				return farmPage(rows, r.page());
			}
		});

		// get_areas_list {} -> {"result":[areas]}
		StubServer.op("get_areas_list", "farmareas");

		// get_class_list {} -> {"result":[categories (ctype "0") and features (ctype "1")]}
		StubServer.op("get_class_list", "farmclasses");

		// get_farming_search {currentpage[, areaid][, classid]} -> {"result":[farms of the area (or its sub-areas) having the class]}
		StubServer.op("get_farming_search", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String areaid = r.get("areaid");
				String classid = r.get("classid");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject farm : Store.table("farms")) {
					if (areaid.length() > 0 && !inArea(farm.optString("areaid"), areaid))
						continue;
					if (classid.length() > 0 && !(',' + farm.optString("classids") + ',').contains(',' + classid + ','))
						continue;
					rows.add(farm);
				}
				return farmPage(rows, r.page());
			}
		});

		// get_find_farms {currentpage, keyword} -> {"result":[farms whose name, keywords, address or intro hold the keyword]}
		StubServer.op("get_find_farms", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String keyword = r.get("keyword").trim();
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject farm : Store.table("farms")) {
					String text = farm.optString("farmingname") + "\n" + farm.optString("adkeyword") + "\n" + farm.optString("address")
							+ "\n" + farm.optString("intro");
					if (text.contains(keyword))
						rows.add(farm);
				}
				return farmPage(rows, r.page());
			}
		});

		// get_farming_huodong_list {currentpage, farmid[, recomend]} -> {"result":[the farm's activities, newest first]}
		StubServer.op("get_farming_huodong_list", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String farmid = r.get("farmid");
				String recommend = r.get("recomend");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject row : Store.table("farmhuodong")) {
					if (farmid.length() > 0 && !row.optString("farmid").equals(farmid))
						continue;
					if (recommend.length() > 0 && !row.optString("recommend").equals(recommend))
						continue;
					rows.add(0, PlatOps.pick(row, HUODONG_FIELDS));
				}
				return new JSONObject().put("result", Store.page(rows, r.page()));
			}
		});

		// get_farming_knowledge_list / get_farming_news_list {currentpage} -> {"result":[articles]}
		StubServer.op("get_farming_knowledge_list", articles("farmknowledge"));
		StubServer.op("get_farming_news_list", articles("farmnews"));
		StubServer.page("readknowledge.aspx", "farmknowledge", "title", "content");
		StubServer.page("readnews.aspx", "farmnews", "title", "content");
		StubServer.page("readactivity.aspx", "farmhuodong", "navtitle", "navcontent");

		// fm_user_regist {UserAccount, Telephone, Password} -> {"result":"<new user id>"}, "-2" when the account is taken, "0" when it is empty
		StubServer.op("fm_user_regist", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				if (r.get("UserAccount").length() == 0)
					return new JSONObject().put("result", "0");
				synchronized (Store.class) {
					if (Store.find("users", "UserAccount", r.get("UserAccount")) != null)
						return new JSONObject().put("result", "-2");
					JSONObject user = Store.insert("users", new JSONObject().put("UserAccount", r.get("UserAccount"))
							.put("Telephone", r.get("Telephone")).put("Password", r.get("Password")));
					return new JSONObject().put("result", user.optString("id"));
				}
			}
		});

		// fm_change_userinfo {Password}, user = the envelope's userid -> {"result":"1"}, or "0" when there is no such user
		StubServer.op("fm_change_userinfo", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject user = Store.find("users", "id", r.userid);
				if (user == null)
					return new JSONObject().put("result", "0");
				synchronized (Store.class) {
					user.put("Password", r.get("Password"));
				}
				return new JSONObject().put("result", "1");
			}
		});
	}

	/** The page of farms, each with its pictures as picsInfos. */
	static JSONObject farmPage(List<JSONObject> farms, int page) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray rows = Store.page(farms, page);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject farm = PlatOps.pick(rows.getJSONObject(i), FARM_FIELDS);
			JSONArray pics = new JSONArray();
			for (JSONObject pic : Store.where("farmpics", "fid", farm.optString("id")))
				pics.put(PlatOps.pick(pic, PIC_FIELDS));
			farm.put("picsInfos", pics);
			out.put(farm);
		}
		return new JSONObject().put("result", out);
	}

	/** True when the area is wanted or lies under it. */
	static boolean inArea(String area, String wanted) {
		for (int depth = 0; area.length() > 0 && depth < 10; depth++) {
			if (area.equals(wanted))
				return true;
			JSONObject row = Store.find("farmareas", "id", area);
			area = row == null ? "" : row.optString("parent");
		}
		return false;
	}

	static StubServer.Handler articles(final String table) {
		return new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject row : Store.table(table))
					rows.add(0, PlatOps.pick(row, ARTICLE_FIELDS));
				return new JSONObject().put("result", Store.page(rows, r.page()));
			}
		};
	}
}
