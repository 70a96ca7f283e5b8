/*
 * Robolectric tests that drive the legal-service, catalogue, picture, exam, map and farm screens
 * against the stub server. Each test builds a screen, waits for its list or map to fill, clicks a
 * row, button, marker or popup, and checks the Intent that click starts; that Intent is often used
 * to build the next screen. The static helpers unwrap a list's header and footer adapter so row
 * indexes count data rows only. They also read the HashMap behind a row, render a row's text, and
 * take the next started Intent from the activity's shadow. On the pull-to-refresh lists,
 * item-click positions include the header, so click position n reaches data row n-1.
 */
package com.renvora.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.navisdk.BaiduNaviManager;
import com.renvora.plat.util.HttpConnection;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.sifakaoshi.List_sifakaoshi_Activity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.Web_public_Activity;
import com.renvora.zssf.activity.Web_public_Activity_text;
import com.renvora.zssf.activity.falvfagui_Activity;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.farmui.FarmInfoActivity;
import com.renvora.zssf.farmui.FarmingsMapActivity;
import com.renvora.zssf.liaojiesifaju.AboutActivity;
import com.renvora.zssf.liaojiesifaju.GeneralStaticListActivity;
import com.renvora.zssf.liaojiesifaju.List_Img_Activity;
import com.renvora.zssf.liaojiesifaju.List_Omnipotent_Activity;
import com.renvora.zssf.liaojiesifaju.List_bangongzheng_Acitcity;
import com.renvora.zssf.liaojiesifaju.List_liaojie_Acitcity;
import com.renvora.zssf.liaojiesifaju.List_lvshishiwusuo_Activity;
import com.renvora.zssf.liaojiesifaju.List_wentiaojie_Activity;
import com.renvora.zssf.liaojiesifaju.List_zhaolvshi_Activity;
import com.renvora.zssf.liaojiesifaju.List_zhaosifa_Activity;
import com.renvora.zssf.liaojiesifaju.MainActivity;
import com.renvora.zssf.liaojiesifaju.Text_Document_Activity;
import com.renvora.zssf.liaojiesifaju.Text_Introdu_liaojie_Activity;
import com.renvora.zssf.liaojiesifaju.Text_lvshi_Activity;
import com.renvora.zssf.liaojiesifaju.falvfuwu_sousuo_Activity;
import com.renvora.zssf.liaojiesifaju.sousuo_Activity_falvfuwu;
import com.renvora.zssf.zhaolvshi_map.BNavigatorActivity;
import com.renvora.zssf.zhaolvshi_map.BuslineActivity;
import com.renvora.zssf.zhaolvshi_map.FarmingsMapActivity_lvshi;
import com.renvora.zssf.zhaolvshi_map.MapActivity_falvfuwu;
import com.renvora.zssf.zhaolvshi_map.singleFarmingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LegalTest extends AppTestSupport {

	/**
	 * Once header or footer views are added, ListView.getAdapter returns a HeaderViewListAdapter;
	 * unwrapping it makes getCount and getItem see only data rows, so index 0 is the first data
	 * row. A plain adapter is returned unchanged.
	 */
	static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/**
	 * getNextStartedActivity removes the Intent from the shadow's queue. Each call therefore
	 * returns the Intent started after the previous call, or null when none is pending, so tests
	 * call it right after the click that should start a screen.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		// A missing id or a view that is not a TextView ends the test with an exception rather
		// than a failed assertion.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	static HashMap<String, String> row(ListView lv, int i) {
		// The cast to HashMap is checked at run time; the String type arguments are not, so a
		// wrong value type only shows when an entry is read.
		return (HashMap<String, String>) rows(lv).getItem(i);
	}

	/** The text the row at i shows in its view of that id. */
	static String shown(ListView lv, int i, int id) {
		// A null convertView makes the adapter build a new row view, so the text reflects the
		// adapter's current data rather than a recycled view.
		return ((TextView) rows(lv).getView(i, null, lv).findViewById(id)).getText().toString();
	}

	/** The organisation list as the more-services row of that id opens it. */
	static Intent orgIntent(int rowId) {
		// A new more-services screen is built per call, and the Intent its row starts is returned
		// unchanged, so list tests get exactly the tablename and commandstr the app passes.
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.findViewById(rowId).performClick();
		return next(m);
	}

	@Test
	public void moreServicesRowsOpenTheirLists() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("更多", text(m, R.id.apptitle));
		// ids and tables are parallel arrays. Entries 0 and 2 open screens of their own and have
		// no table. The other four all open List_lvshishiwusuo_Activity, told apart only by the
		// tablename extra.
		int[] ids = { R.id.sifakaoshi, R.id.liaojiesifasuo, R.id.gongzhengchu, R.id.sifajiandingsuo, R.id.jicengfalvfuwusuo_r, R.id.jicengsifasuo };
		String[] tables = { null, "SF_Sifaju", null, "SF_Sifasuo", "SF_LawServer", "SF_BaseSifasuo" };
		for (int i = 0; i < ids.length; i++) {
			m.findViewById(ids[i]).performClick();
			// Each click's Intent is consumed here, so the next iteration sees only the Intent of
			// its own click.
			Intent in = next(m);
			String cls = in.getComponent().getClassName();
			if (i == 0)
				assertEquals(List_sifakaoshi_Activity.class.getName(), cls);
			else if (i == 2)
				assertEquals(falvfagui_Activity.class.getName(), cls);
			else {
				assertEquals(List_lvshishiwusuo_Activity.class.getName(), cls);
				assertEquals(tables[i], in.getStringExtra("tablename"));
				assertEquals("get_all_organization_list", in.getStringExtra("commandstr"));
			}
		}
	}

	@Test
	public void organisationListPagesFiltersByAreaAndOpensTheMap() throws Exception {
		// The row's Intent carries table SF_BaseSifasuo (tables[5]) and the
		// get_all_organization_list command.
		List_lvshishiwusuo_Activity a = Robolectric.buildActivity(List_lvshishiwusuo_Activity.class, orgIntent(R.id.jicengsifasuo)).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.listcontent);
		// 静态的"职能介绍"在前，然后是服务器的第一页（10 个司法所）
		waitFor(() -> rows(lv).getCount() == 11);
		assertEquals("职能介绍", row(lv, 0).get("name"));
		// Index 1 is the first server entry, because the static row sits at 0.
		assertEquals("文东司法所", row(lv, 1).get("name"));
		// a refresh after a failed first load shows the static row once
		String host = System.getProperty("zssf.host");
		List_lvshishiwusuo_Activity f;
		try {
			// The host is changed only while the second screen is built; the toast wait shows that
			// its first load failed.
			System.setProperty("zssf.host", "127.0.0.2");
			f = Robolectric.buildActivity(List_lvshishiwusuo_Activity.class, orgIntent(R.id.jicengsifasuo)).setup().get();
			waitFor(() -> ShadowToast.showedToast("数据获取不成功，请确认网络是否已经连接"));
		} finally {
			System.setProperty("zssf.host", host);
		}
		final PullToRefreshListView fl = (PullToRefreshListView) f.findViewById(R.id.listcontent);
		// The refresh runs with the host restored, so it succeeds. A count of exactly 11 (1 static
		// + 10) shows the static row was not added a second time after the failed load.
		fl.onRefresh();
		waitFor(() -> rows(fl).getCount() > 0);
		assertEquals(11, rows(fl).getCount());
		// The next page adds two entries: 11 + 2 = 13.
		lv.loadNextPage();
		waitFor(() -> rows(lv).getCount() == 13);
		// 区域栏：t1 全部，t2 历下区（id 1）
		final TextView t2 = (TextView) a.findViewById(R.id.t2);
		// The area bar fills from its own request, so t2 is read and clicked only once it is
		// visible.
		waitFor(() -> t2.getVisibility() == View.VISIBLE);
		assertEquals("历下区", t2.getText().toString());
		t2.performClick();
		// Filtering replaces the list: the static row plus four 历下区 entries gives 5.
		waitFor(() -> rows(lv).getCount() == 5);
		assertEquals("泉城路司法所", row(lv, 2).get("name"));
		// Comparing the rendered title with the backing HashMap shows the adapter binds name to
		// lvshishiwusuo_Text_title.
		assertEquals("泉城路司法所", shown(lv, 2, R.id.lvshishiwusuo_Text_title));
		// 司法所的一行打开它的地图
		lv.performItemClick(null, 3, 3);
		Intent map = next(a);
		assertEquals(MapActivity_falvfuwu.class.getName(), map.getComponent().getClassName());
		assertEquals("泉城路司法所", map.getStringExtra("name"));
		assertEquals(row(lv, 2).get("lat"), map.getStringExtra("lat"));
		// 第一行是栏目
		lv.performItemClick(null, 1, 1);
		Intent guide = next(a);
		assertEquals(List_liaojie_Acitcity.class.getName(), guide.getComponent().getClassName());
		assertEquals("50", guide.getStringExtra("catalogid"));
	}

	@Test
	public void appraisalListFiltersByBusinessScopeAndSearches() throws Exception {
		// This row's Intent carries table SF_Sifasuo.
		List_lvshishiwusuo_Activity a = Robolectric.buildActivity(List_lvshishiwusuo_Activity.class, orgIntent(R.id.sifajiandingsuo)).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.listcontent);
		// Four rows are fewer than the page of ten, and the footer already reads load_full.
		waitFor(() -> rows(lv).getCount() == 4);
		assertEquals(a.getString(R.string.load_full), text(a, R.id.listview_foot_more));
		View scope = a.findViewById(R.id.yewufanwei);
		assertEquals(View.VISIBLE, scope.getVisibility());
		scope.performClick();
		// The business-scope picker is a PopupWindow; the application shadow keeps the latest one
		// shown.
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView kinds = (ListView) pw.getContentView().findViewById(R.id.fenlei);
		// The picker's adapter holds singlegetAreadate items, and this ListView has no header, so
		// position 6 is item 6, the scope clicked next.
		assertEquals("法医临床鉴定", ((com.renvora.zssf.liaojiesifaju.singlegetAreadate) kinds.getAdapter().getItem(6)).name);
		kinds.performItemClick(null, 6, 6);
		// Filtering by that scope leaves 3 rows, with 齐鲁交通司法鉴定所 at index 2.
		waitFor(() -> rows(lv).getCount() == 3);
		assertEquals("齐鲁交通司法鉴定所", row(lv, 2).get("name"));

		// 搜索
		a.findViewById(R.id.sousuo).performClick();
		Intent in = next(a);
		// The search button passes the list's extras on but switches the command to
		// search_all_organization_list.
		assertEquals("search_all_organization_list", in.getStringExtra("commandstr"));
		sousuo_Activity_falvfuwu s = Robolectric.buildActivity(sousuo_Activity_falvfuwu.class, in).setup().get();
		final PullToRefreshListView sl = (PullToRefreshListView) s.findViewById(R.id.listcontent);
		// the screen's first request (the empty box's fixed name) must be answered before the search
		final TextView more = (TextView) sl.findViewById(R.id.listview_foot_more);
		// A footer reading load_empty shows that the first request has been answered.
		waitFor(() -> s.getString(R.string.load_empty).equals(more.getText().toString()));
		((TextView) s.findViewById(R.id.name_ed)).setText("明湖");
		s.findViewById(R.id.queding).performClick();
		waitFor(() -> rows(sl).getCount() == 1);
		assertEquals("明湖司法鉴定中心", row(sl, 0).get("name"));
		// Position 1 is data row 0; the Intent that is started carries that row's name.
		sl.performItemClick(null, 1, 1);
		assertEquals("明湖司法鉴定中心", next(s).getStringExtra("name"));
		((TextView) s.findViewById(R.id.name_ed)).setText("齐鲁");
		s.findViewById(R.id.queding).performClick();
		// Only row 0 is waited on: the second search's match must be the first row, so new results
		// replace the old ones instead of following them.
		waitFor(() -> "齐鲁交通司法鉴定所".equals(row(sl, 0).get("name")));
		assertEquals("齐鲁交通司法鉴定所", shown(sl, 0, R.id.lvshishiwusuo_Text_title));

		// 律师搜索（按姓名查律师，点开律师详情；上面的机构搜索留下的表名不算数）
		Intent li = new Intent(RuntimeEnvironment.getApplication(), falvfuwu_sousuo_Activity.class);
		// The Intent is built by hand with no tablename. revdatakeys lists the fields each result
		// row keeps, including id, isPhone and haopingPer, which the details Intent must carry.
		li.putExtra("commandstr", "search_all_organization_list");
		li.putExtra("revdatakeys", new ArrayList<String>(Arrays.asList("id", "name", "phone", "number", "special", "unitname", "type",
				"photo", "remark", "sex", "isfree", "isPhone", "haopingPer")));
		falvfuwu_sousuo_Activity f = Robolectric.buildActivity(falvfuwu_sousuo_Activity.class, li).setup().get();
		final PullToRefreshListView fl = (PullToRefreshListView) f.findViewById(R.id.listcontent);
		((TextView) f.findViewById(R.id.name_ed)).setText("王芳");
		f.findViewById(R.id.queding).performClick();
		waitFor(() -> rows(fl).getCount() == 1);
		fl.performItemClick(null, 1, 1);
		Intent lawyer = next(f);
		assertEquals(Text_lvshi_Activity.class.getName(), lawyer.getComponent().getClassName());
		// The lawyer details Intent copies the row's fields as string extras: id 2, a 66 rating
		// percentage and isPhone 1.
		assertEquals("2", lawyer.getStringExtra("id"));
		assertEquals("66", lawyer.getStringExtra("haopingPer"));
		assertEquals("1", lawyer.getStringExtra("isPhone"));
		((TextView) f.findViewById(R.id.name_ed)).setText("张明");
		f.findViewById(R.id.queding).performClick();
		waitFor(() -> "张明".equals(row(fl, 0).get("name")));
		// Lawyer rows show the name under R.id.name, not under the organisation title id.
		assertEquals("张明", shown(fl, 0, R.id.name));
	}

	@Test
	public void catalogueFoldersOpenTheNextLevelAndArticlesTheirPage() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), List_liaojie_Acitcity.class);
		// Catalogue 48 gives two entries. Position 1, the first entry after the header, is a
		// folder and opens List_Omnipotent_Activity for catalogue 201.
		in.putExtra("catalogid", "48");
		in.putExtra("title", "办事指南");
		List_liaojie_Acitcity a = Robolectric.buildActivity(List_liaojie_Acitcity.class, in).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.listcontent);
		waitFor(() -> rows(lv).getCount() == 2);
		lv.performItemClick(null, 1, 1);
		Intent folder = next(a);
		assertEquals(List_Omnipotent_Activity.class.getName(), folder.getComponent().getClassName());
		assertEquals("201", folder.getStringExtra("catalogid"));

		List_Omnipotent_Activity o = Robolectric.buildActivity(List_Omnipotent_Activity.class, folder).setup().get();
		final PullToRefreshListView ol = (PullToRefreshListView) o.findViewById(R.id.listcontent);
		waitFor(() -> rows(ol).getCount() == 2);
		assertEquals("鉴定申请须知", text(o, R.id.apptitle));
		// Position 2 is the folder's second entry, an article. It opens the text web page at
		// urlhead_read with ?id=313.
		ol.performItemClick(null, 2, 2);
		Intent page = next(o);
		assertEquals(Web_public_Activity_text.class.getName(), page.getComponent().getClassName());
		assertEquals(Const.urlhead_read + "?id=313", page.getStringExtra("URL"));
		Web_public_Activity_text w = Robolectric.buildActivity(Web_public_Activity_text.class, page).setup().get();
		assertEquals("鉴定收费标准", text(w, R.id.apptitle));
		// The WebView loads the app URL after HttpConnection.toServerUrl maps it, so the expected
		// value goes through the same mapping.
		assertEquals(HttpConnection.toServerUrl(Const.urlhead_read + "?id=313"),
				shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());

		// 办公证、问调解：一级栏目（以前第一次返回就崩溃）
		List_bangongzheng_Acitcity b = Robolectric.buildActivity(List_bangongzheng_Acitcity.class).setup().get();
		final PullToRefreshListView bl = (PullToRefreshListView) b.findViewById(R.id.listcontent);
		waitFor(() -> rows(bl).getCount() == 2);
		bl.performItemClick(null, 1, 1);
		Intent sub = next(b);
		// In 办公证, position 1 opens sub-catalogue 202.
		assertEquals("202", sub.getStringExtra("catalogid"));
		// another catalogue opened later does not change what this one reloads
		Robolectric.buildActivity(List_Omnipotent_Activity.class, sub).setup();
		ol.onRefresh();
		// The header layout turning GONE marks the refresh as finished. The 201 screen must still
		// show its own 2 rows, not those of catalogue 202.
		waitFor(() -> ol.findViewById(R.id.head_contentLayout).getVisibility() == View.GONE);
		assertEquals(2, rows(ol).getCount());
		List_wentiaojie_Activity t = Robolectric.buildActivity(List_wentiaojie_Activity.class).setup().get();
		final PullToRefreshListView tl = (PullToRefreshListView) t.findViewById(R.id.listcontent);
		waitFor(() -> rows(tl).getCount() == 2);
		tl.performItemClick(null, 2, 2);
		// In 问调解, position 2, the second entry, opens catalogue 203.
		assertEquals("203", next(t).getStringExtra("catalogid"));
	}

	@Test
	public void pictureListAndStaticPages() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), List_Img_Activity.class);
		in.putExtra("commandstr", "get_picture_news_list");
		in.putExtra("title", "图片新闻");
		// revdatakeys names the fields each picture-news row keeps.
		in.putExtra("revdatakeys", new ArrayList<String>(Arrays.asList("id", "title", "picurl", "pictype", "contents")));
		List_Img_Activity a = Robolectric.buildActivity(List_Img_Activity.class, in).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.list_imgortext);
		waitFor(() -> rows(lv).getCount() == 3);
		lv.performItemClick(null, 2, 2);
		// Position 2 is data row 1, whose id 2 is appended to urlread_word2.
		assertEquals(Const.urlread_word2 + "?id=2", next(a).getStringExtra("URL"));
		// 图片下载后，头图打开图片新闻的正文
		final View head = a.findViewById(R.id.headimage);
		// Clicking earlier would reach no listener, so the test waits until the head image has
		// one.
		waitFor(() -> head.hasOnClickListeners());
		head.performClick();
		Intent doc = next(a);
		Text_Document_Activity d = Robolectric.buildActivity(Text_Document_Activity.class, doc).setup().get();
		// The document screen shows the picture news's contents text from the Intent started by
		// the head image.
		assertEquals("法治宣传进社区活动在各街道展开。", text(d, R.id.document_news_Text));

		Intent gs = new Intent(RuntimeEnvironment.getApplication(), GeneralStaticListActivity.class);
		gs.putExtra("type", "找司法所");
		GeneralStaticListActivity g = Robolectric.buildActivity(GeneralStaticListActivity.class, gs).setup().get();
		ListView gl = (ListView) g.findViewById(R.id.listcontent);
		// The static 找司法所 list has two fixed entries and no header, so positions 0 and 1 are its
		// two rows.
		assertEquals(2, gl.getAdapter().getCount());
		gl.performItemClick(null, 0, 0);
		Text_Introdu_liaojie_Activity intro = Robolectric.buildActivity(Text_Introdu_liaojie_Activity.class, next(g)).setup().get();
		assertEquals("了解司法所", text(intro, R.id.apptitle));
		gl.performItemClick(null, 1, 1);
		// Entry 1 opens the contact list, which fills a first page of 10 from the server.
		List_zhaosifa_Activity z = Robolectric.buildActivity(List_zhaosifa_Activity.class, next(g)).setup().get();
		final PullToRefreshListView zl = (PullToRefreshListView) z.findViewById(R.id.listcontent);
		waitFor(() -> rows(zl).getCount() == 10);
		assertEquals("联系司法所", text(z, R.id.apptitle));

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The version text is found under an id from the navigation SDK's R class.
		assertEquals("软件版本：v2.0", text(about, com.baidu.navisdk.R.id.nav_hud_ui));
	}

	@Test
	public void examMenuAndLawLinksOpenWebPages() {
		List_sifakaoshi_Activity e = Robolectric.buildActivity(List_sifakaoshi_Activity.class).setup().get();
		ListView lv = (ListView) e.findViewById(R.id.listcontent);
		// The exam menu has four rows. Position 1 opens catalogue 46, and position 4 opens the
		// qualification query in the generic web screen, titled by the TITLE extra.
		assertEquals(4, rows(lv).getCount());
		lv.performItemClick(null, 1, 1);
		assertEquals("46", next(e).getStringExtra("catalogid"));
		lv.performItemClick(null, 4, 4);
		Intent q = next(e);
		assertEquals(Web_public_Activity.class.getName(), q.getComponent().getClassName());
		assertEquals("执业资格查询", q.getStringExtra("TITLE"));

		falvfagui_Activity f = Robolectric.buildActivity(falvfagui_Activity.class).setup().get();
		f.findViewById(R.id.fagui110).performClick();
		Intent in = next(f);
		Web_public_Activity w = Robolectric.buildActivity(Web_public_Activity.class, in).setup().get();
		assertEquals("110法规库", text(w, R.id.apptitle));
		// The 110 law-library page is loaded from its external URL as given, without the
		// toServerUrl mapping used for app pages.
		assertEquals("http://so.110.com/", shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	static Intent firmIntent() {
		// These are the extras a law-firm row passes to the map screen. lat and lng are strings,
		// as the row HashMaps hold them; suoshulvshi is passed through as given.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MapActivity_falvfuwu.class);
		String[][] kv = { { "id", "2" }, { "name", "明湖律师事务所" }, { "phone", "0531-86000002" }, { "address", "市中区经四路2号" },
				{ "person", "王主任" }, { "remark", "劳动争议" }, { "lat", "36.6530" }, { "lng", "117.1250" }, { "suoshulvshi", "kai" } };
		for (String[] p : kv)
			in.putExtra(p[0], p[1]);
		return in;
	}

	@Test
	public void placeOnTheMapCallsDrivesTakesTheBusAndListsItsLawyers() throws Exception {
		MapActivity_falvfuwu a = Robolectric.buildActivity(MapActivity_falvfuwu.class, firmIntent()).setup().get();
		final BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
		assertEquals("明湖律师事务所", text(a, R.id.mingcheng));
		assertEquals(1, map.markers.size());
		// The single marker and the map centre come from the lat and lng extras parsed as doubles:
		// "36.6530" becomes 36.653.
		assertEquals(36.653, map.markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(117.125, map.center.longitude, 1e-9);
		// The test waits for a location fix to reach the map, then drains the main looper so
		// callbacks posted from it have run before any button is used.
		waitFor(() -> map.myLocationData != null);
		shadowOf(Looper.getMainLooper()).idle();

		a.findViewById(R.id.dadianhua_phone).performClick();
		// The call button opens a dialog; its first text item starts a dial Intent whose data is
		// tel: plus the phone extra.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textViewID).performClick();
		Intent call = next(a);
		assertEquals("tel:0531-86000002", call.getDataString());

		a.findViewById(R.id.daohang).performClick();
		// The route dialog's first item starts driving navigation with BD09LL coordinates.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textViewID).performClick();
		Intent drive = next(a);
		assertEquals(BNavigatorActivity.class.getName(), drive.getComponent().getClassName());
		assertEquals("BD09LL", drive.getStringExtra(BaiduNaviManager.KEY_COORD_TYPE));
		BNavigatorActivity n = Robolectric.buildActivity(BNavigatorActivity.class, drive).setup().get();
		// The navigator prints the destination with six decimals: 36.653 becomes 36.653000.
		assertTrue(((TextView) shadowOf(n).getContentView()).getText().toString().contains("终点：36.653000, 117.125000"));

		a.findViewById(R.id.daohang).performClick();
		// The route dialog's second item starts the bus route. Its start text begins with 北纬, the
		// current position written out as text.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textViewID1).performClick();
		Intent bus = next(a);
		assertTrue(bus.getStringExtra("start_gongjiao").startsWith("北纬"));
		BuslineActivity b = Robolectric.buildActivity(BuslineActivity.class, bus).setup().get();
		final ListView lines = (ListView) b.findViewById(R.id.busline);
		// The bus screen fills its line list from a search, and one line is expected; clicking it
		// shows the step list, whose first item has the step-type string checked here.
		waitFor(() -> lines.getAdapter().getCount() == 1);
		lines.performItemClick(null, 0, 0);
		ListView steps = (ListView) b.findViewById(R.id.xianlulist);
		assertEquals(View.VISIBLE, steps.getVisibility());
		assertEquals("WAKLING", ((com.renvora.zssf.zhaolvshi_map.singlexianluItem) steps.getAdapter().getItem(0)).leixing);

		a.findViewById(R.id.suoshulvshi).performClick();
		Intent lawyers = next(a);
		// The firm's lawyers button opens the lawyer list filtered by unitid, which is the firm's
		// id extra, 2.
		assertEquals(List_zhaolvshi_Activity.class.getName(), lawyers.getComponent().getClassName());
		assertEquals("2", lawyers.getStringExtra("unitid"));
	}

	@Test
	public void nearbyLawFirmsBecomeMarkersNearestFirst() throws Exception {
		// 首次定位失败，地图等到第一次成功定位才移到我的位置
		System.setProperty("zssf.lat", String.valueOf(Double.MIN_VALUE));
		FarmingsMapActivity_lvshi a;
		try {
			a = Robolectric.buildActivity(FarmingsMapActivity_lvshi.class).setup().get();
			assertEquals("定位失败！请稍后重试", text(a, R.id.map_text));
		} finally {
			System.clearProperty("zssf.lat");
		}
		// Advances the main looper by one second of virtual time so that a later fix can arrive.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		final BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> map.markers.size() == 3);
		// The centre equals LocationClient.DEFAULT_LAT, the position of the successful fix, and
		// the hint text switches to the marker prompt.
		assertEquals(com.baidu.location.LocationClient.DEFAULT_LAT, map.center.latitude, 1e-9);
		assertEquals("点击红色标注查看详细！", text(a, R.id.map_text));
		Marker first = map.markers.get(0);
		// Marker 0 is the nearest firm; its extra-info Bundle holds the firm's singleFarmingData
		// under the key data.
		assertEquals("明湖律师事务所", ((singleFarmingData) first.getExtraInfo().get("data")).name);
		assertTrue(map.performMarkerClick(first));
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		// The marker click shows an info popup, and its show-info text opens the firm's map screen
		// with id 2.
		pw.getContentView().findViewById(R.id.txt_show_info).performClick();
		Intent place = next(a);
		assertEquals(MapActivity_falvfuwu.class.getName(), place.getComponent().getClassName());
		assertEquals("2", place.getStringExtra("id"));

		a.findViewById(R.id.liebiaochakan).performClick();
		Intent list = next(a);
		// The list button hands the organisation list the SF_LawyerUnit table.
		assertEquals("SF_LawyerUnit", list.getStringExtra("tablename"));
		List_lvshishiwusuo_Activity l = Robolectric.buildActivity(List_lvshishiwusuo_Activity.class, list).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) l.findViewById(R.id.listcontent);
		waitFor(() -> rows(lv).getCount() == 3);
		// In the list, row 0 is 泉城律师事务所, while marker 0 on the map is 明湖律师事务所.
		assertEquals("泉城律师事务所", row(lv, 0).get("name"));
	}

	@Test
	public void farmMapShowsTheFarmsAndAMarkerOpensTheFarm() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), FarmingsMapActivity.class);
		in.putExtra("cntitle", "园区地图");
		FarmingsMapActivity a = Robolectric.buildActivity(FarmingsMapActivity.class, in).setup().get();
		final BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
		// The farm map places 13 markers; marker 0's popup names the farm, and its show-info text
		// opens FarmInfoActivity with that name as farmingname.
		waitFor(() -> map.markers.size() == 13);
		assertTrue(map.performMarkerClick(map.markers.get(0)));
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("绿野生态园", ((TextView) pw.getContentView().findViewById(R.id.txt_farm_name)).getText().toString());
		pw.getContentView().findViewById(R.id.txt_show_info).performClick();
		Intent farm = next(a);
		assertEquals(FarmInfoActivity.class.getName(), farm.getComponent().getClassName());
		assertEquals("绿野生态园", farm.getStringExtra("farmingname"));
	}
}
