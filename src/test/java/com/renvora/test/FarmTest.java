/*
 * Robolectric tests for the farm screens: recommended farms, keyword and filter search, farm
 * detail with pictures, sharing and navigation, activities, knowledge and news lists, registration
 * and password change. Most lists are PullToRefreshListViews fed by the server replacement in
 * pages of ten. The tests count data rows with rows(), page with loadNextPage, reset with
 * onRefresh and poll with waitFor until each reply is shown. Expected totals are read from, or
 * written to, the server replacement's Store tables directly, so where possible the assertions
 * follow the seeded data rather than fixed counts.
 */
package com.renvora.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvora.plat.data.Const;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.dataopt.getFarmsList;
import com.renvora.zssf.dataopt.singleFarmingData;
import com.renvora.zssf.faimmain.FarmSearchingActivity;
import com.renvora.zssf.faimmain.RecommendActivity;
import com.renvora.zssf.faimmain.yuanquSearchingActivity;
import com.renvora.zssf.farmui.FarmDetailInfoShowActivity;
import com.renvora.zssf.farmui.FarmEditUserInfoActivity;
import com.renvora.zssf.farmui.FarmInfoActivity;
import com.renvora.zssf.farmui.FarmKnowledgeListActivity;
import com.renvora.zssf.farmui.FarmRegistActivity;
import com.renvora.zssf.farmui.FarmZixunListActivity;
import com.renvora.zssf.farmui.NoteKnowledgeActivity;
import com.renvora.zssf.farmui.NoteZixunActivity;
import com.renvora.zssf.farmui.TesehuodongListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class FarmTest extends AppTestSupport {

	/** Data rows a pull list shows (header and footer left out). */
	static int rows(ListView list) {
		// A pull list's adapter counts its header and footer as well. For example, 12 adapter
		// items with one header and one footer give 10 data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String text(Activity a, int id) {
		// The view must be a TextView or a subclass such as a button, or the cast fails.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The farm as the list operations deliver it (with its pictures). */
	static singleFarmingData farm(String id) {
		// RunData is called directly on the test thread and must succeed. The row it yields
		// carries the farm's picture list, as a list screen would hand it on.
		getFarmsList list = new getFarmsList();
		assertTrue(list.RunData());
		for (singleFarmingData f : list.retRows)
			if (f.id.equals(id))
				return f;
		// This line is reached only when no row has the id, so a missing seed farm fails the test
		// with the id in the message.
		throw new AssertionError("no farm " + id);
	}

	static Intent farmIntent(singleFarmingData f) {
		// These are the extras a list row sends to FarmInfoActivity: the id, the name and the
		// whole farm object.
		return new Intent().putExtra("id", f.id).putExtra("farmingname", f.farmingname).putExtra("data", f);
	}

	@Test
	public void recommendedFarmsArePagedAndARowOpensTheFarm() throws Exception {
		// The first page holds ten rows. One more page brings the count to every farm the Store
		// marks recommend=1, and a refresh drops back to the first page.
		RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.result_farmslist);
		waitFor(() -> rows(list) == 10);
		list.loadNextPage();
		int recommended = Store.where("farms", "recommend", "1").size();
		waitFor(() -> rows(list) == recommended);
		list.onRefresh();
		waitFor(() -> rows(list) == 10);

		// Position 1 is the first data row, because position 0 is the header.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(FarmInfoActivity.class.getName(), opened.getComponent().getClassName());
		singleFarmingData f = (singleFarmingData) opened.getSerializableExtra("data");
		// The opened farm is checked against the Store as a recommended one, whichever farm it is.
		assertEquals("1", Store.find("farms", "id", f.id).optString("recommend"));
		assertEquals(f.farmingname, opened.getStringExtra("farmingname"));
	}

	/** Opens the popup of a filter radio and picks the entry with that name. */
	static void pick(Activity a, int radio, String name) throws Exception {
		// Clicking the radio opens a popup; the test takes the latest popup window Robolectric
		// recorded.
		a.findViewById(radio).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final ListView types = (ListView) popup.getContentView().findViewById(R.id.gridtype);
		// The popup first holds only the 全部 entry, so more than one item means the types have come
		// back from the server.
		waitFor(() -> types.getAdapter().getCount() > 1);
		ListAdapter ad = types.getAdapter();
		assertEquals("全部", ((com.renvora.zssf.dataopt.singleSearchType) ad.getItem(0)).name);
		// Entries are matched by name. The loop stops at the first match, and no match fails the
		// test.
		for (int i = 0; i < ad.getCount(); i++) {
			if (((com.renvora.zssf.dataopt.singleSearchType) ad.getItem(i)).name.equals(name)) {
				types.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no entry " + name);
	}

	static String names(ListView list) {
		// Position i + 1 skips the header. Every name gets a trailing comma, which is why the
		// expected strings end with ",".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows(list); i++)
			sb.append(((singleFarmingData) list.getItemAtPosition(i + 1)).farmingname).append(',');
		return sb.toString();
	}

	@Test
	public void farmSearchByKeywordAndByAreaAndCategory() throws Exception {
		FarmSearchingActivity a = Robolectric.buildActivity(FarmSearchingActivity.class).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.lv_farms);
		waitFor(() -> rows(list) == 10);

		((EditText) a.findViewById(R.id.edt_keyword)).setText("采摘");
		a.findViewById(R.id.btn_search).performClick();
		waitFor(() -> rows(list) == 3);
		assertEquals("桃花源采摘园,清溪葡萄园,东岭草莓园,", names(list));

		// Picking an area shows five rows, more than the keyword gave, so the area filter replaces
		// the keyword search rather than narrowing it.
		pick(a, R.id.rdo_area, "城南区");
		waitFor(() -> rows(list) == 5);
		assertEquals("城南区", text(a, R.id.rdo_area));
		// Category and then feature each narrow the area's five farms: first to three, then to
		// one.
		pick(a, R.id.rdo_type, "果园");
		waitFor(() -> rows(list) == 3);
		assertEquals("桃花源采摘园,南山果园,红叶谷农庄,", names(list));
		pick(a, R.id.rdo_feature, "垂钓");
		waitFor(() -> rows(list) == 1);
		assertEquals("泉水垂钓山庄,", names(list));
		// Picking the area again returns its five rows and resets the feature radio to its default
		// label, so an area pick clears the category and feature filters.
		pick(a, R.id.rdo_area, "城南区");
		waitFor(() -> rows(list) == 5);
		assertEquals("特色", text(a, R.id.rdo_feature));

		// 全部 removes the area filter: the first page shows ten rows again and the category radio
		// shows its default label.
		pick(a, R.id.rdo_area, "全部");
		waitFor(() -> rows(list) == 10);
		assertEquals("分类", text(a, R.id.rdo_type));
		list.loadNextPage();
		// The unfiltered list totals 13 farms: ten on the first page and three on the second.
		waitFor(() -> rows(list) == 13);
	}

	@Test
	public void parkSearchHasTheGivenTitleAndPagesKeywordResults() throws Exception {
		// The title comes from the cntitle extra, and this screen hides the filter bar.
		Intent in = new Intent().putExtra("cntitle", "园区搜索");
		yuanquSearchingActivity a = Robolectric.buildActivity(yuanquSearchingActivity.class, in).setup().get();
		assertEquals("园区搜索", text(a, R.id.apptitle));
		assertEquals(View.GONE, a.findViewById(R.id.lay_search_type).getVisibility());
		final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.lv_farms);
		waitFor(() -> rows(list) == 10);

		// Twelve farms carrying the keyword in adkeyword are added so that the result spans two
		// pages.
		for (int i = 1; i <= 12; i++)
			Store.insert("farms", new JSONObject().put("farmingname", "温室" + i).put("adkeyword", "温室大棚"));
		((EditText) a.findViewById(R.id.edt_keyword)).setText("温室");
		a.findViewById(R.id.btn_search).performClick();
		// The list shows ten rows both before and after the search, so the first name is checked
		// too, to know the results have replaced the initial page.
		waitFor(() -> names(list).startsWith("温室1,") && rows(list) == 10);
		list.loadNextPage();
		waitFor(() -> rows(list) == 12);
		// Position 12 is the last data row of the two pages (the header sits at 0), so the twelfth
		// inserted farm is opened.
		list.performItemClick(list.getChildAt(1), 12, 0);
		assertEquals("温室12", shadowOf(a).getNextStartedActivity().getStringExtra("farmingname"));
	}

	@Test
	public void farmDetailShowsTheFarmItsPicturesActivitiesShareAndIntro() throws Exception {
		// Farm 1 has two pictures, which the pager pads to four pages.
		singleFarmingData f = farm("1");
		FarmInfoActivity a = Robolectric.buildActivity(FarmInfoActivity.class, farmIntent(f)).setup().get();
		assertEquals("绿野生态园", text(a, R.id.apptitle));
		assertEquals(f.address, text(a, R.id.txt_address));
		assertEquals("0531-88000001", text(a, R.id.txt_phonenum));
		ViewPager pager = (ViewPager) a.findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_carpos_layout);
		assertEquals("two pictures padded to four pages", 4, pager.getAdapter().getCount());
		assertEquals(2, f.picsInfos.size());
		// The scrolling text is filled by a separate load, so the test polls until it shows the
		// farm's newest activity.
		waitFor(() -> text(a, R.id.txt_scroll_huodong).equals("绿野生态园第11期活动"));

		a.findViewById(R.id.editbutton).performClick();
		// The share button starts a chooser; the ACTION_SEND intent sits inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String shared = send.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text joins its lines with CRLF: the name, the intro, then the contact, phone
		// and address.
		assertTrue(shared.startsWith("绿野生态园\r\n简介：\r\n" + f.intro));
		assertTrue(shared.contains("联系人：联系人1\r\n电话：0531-88000001\r\n地址：" + f.address));

		// Tapping the intro area opens FarmDetailInfoShowActivity with the full intro text.
		a.findViewById(R.id.lay_farminfo).performClick();
		Intent intro = shadowOf(a).getNextStartedActivity();
		FarmDetailInfoShowActivity d = Robolectric.buildActivity(FarmDetailInfoShowActivity.class, intro).setup().get();
		assertEquals("园区简介", text(d, R.id.apptitle));
		assertEquals(f.intro, text(d, com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_layout));
	}

	@Test
	public void navigationStartsFromTheLocationFixAndFallsBackToTheWeb() throws Exception {
		// A farm without pictures still gets four placeholder pages.
		singleFarmingData f = farm("3"); // no pictures
		FarmInfoActivity a = Robolectric.buildActivity(FarmInfoActivity.class, farmIntent(f)).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_carpos_layout);
		assertEquals("four placeholders", 4, pager.getAdapter().getCount());
		// mLat1 stays 0 until the location client reports a fix, so the test waits for it before
		// pressing the wizard button.
		waitFor(() -> a.mLat1 != 0);
		a.findViewById(R.id.btn_farmWizard1).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		String url = web.getDataString();
		// The route starts at the location client's default coordinates, which serve as the fix in
		// these tests, and ends at the farm's coordinates formatted through Double.valueOf.
		assertTrue(url, url.startsWith("http://api.map.baidu.com/direction?origin=latlng:"
				+ com.baidu.location.LocationClient.DEFAULT_LAT + "," + com.baidu.location.LocationClient.DEFAULT_LNG));
		assertTrue(url, url.contains("destination=latlng:" + Double.valueOf(f.lat) + "," + Double.valueOf(f.lng)));
	}

	@Test
	public void latestActivitiesListTheFarmsActivitiesPaged() throws Exception {
		FarmInfoActivity info = Robolectric.buildActivity(FarmInfoActivity.class, farmIntent(farm("1"))).setup().get();
		// Tapping the latest-activities area opens TesehuodongListActivity for this farm.
		info.findViewById(R.id.lay_lastactivities).performClick();
		Intent in = shadowOf(info).getNextStartedActivity();
		assertEquals(TesehuodongListActivity.class.getName(), in.getComponent().getClassName());

		TesehuodongListActivity a = Robolectric.buildActivity(TesehuodongListActivity.class, in).setup().get();
		assertEquals("最新活动", text(a, R.id.apptitle));
		final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.lv_huodong);
		waitFor(() -> rows(list) == 10);
		list.loadNextPage();
		// After the second page the list holds every activity the Store has for farm 1, and row 1
		// is the newest.
		waitFor(() -> rows(list) == Store.where("farmhuodong", "farmid", "1").size());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("绿野生态园第11期活动", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("活动简介11", ((TextView) row.findViewById(R.id.txt_content)).getText().toString());

		list.performItemClick(row, 1, 0);
		Intent note = shadowOf(a).getNextStartedActivity();
		// The note screen is checked by its class name written as a string.
		assertEquals("com.renvora.zssf.farmui.NoteHuodongActivity", note.getComponent().getClassName());
		// The URL extra is fetched from the server replacement, whose page carries this activity's
		// content.
		assertTrue(page(note.getStringExtra("url")).contains("活动内容11"));
	}

	/** Opens the list with a title, pages it and opens its newest row in the note screen; returns that screen. */
	static Activity listAndOpen(Class<? extends Activity> listClass, String table, Class<? extends Activity> noteClass) throws Exception {
		// The title is passed under AbstractCwdtActivity.APP_TITLE and must appear in the screen's
		// title view.
		Intent in = new Intent().putExtra(AbstractCwdtActivity.APP_TITLE, "农业知识");
		Activity a = Robolectric.buildActivity(listClass, in).setup().get();
		assertEquals("农业知识", text(a, R.id.apptitle));
		final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.lv_zixun);
		waitFor(() -> rows(list) == 10);
		list.loadNextPage();
		// After one more page the list holds every row of the Store table.
		waitFor(() -> rows(list) == Store.table(table).size());
		View row = list.getAdapter().getView(1, null, list);
		// The row with id 12 is expected at position 1, so the list shows the newest entry first.
		JSONObject newest = Store.find(table, "id", "12");
		assertEquals(newest.getString("title"), ((TextView) row.findViewById(R.id.txt_zixun_title)).getText().toString());
		list.performItemClick(row, 1, 0);
		Intent note = shadowOf(a).getNextStartedActivity();
		assertEquals(noteClass.getName(), note.getComponent().getClassName());
		String url = note.getStringExtra("url");
		assertTrue(page(url).contains(newest.getString("title")));
		Activity n = Robolectric.buildActivity(noteClass, note).setup().get();
		// The knowledge note screen loads into webload2 and the news note screen into webload;
		// both must have loaded the URL taken from the list row.
		assertEquals(url, shadowOf((WebView) n.findViewById(noteClass == NoteKnowledgeActivity.class ? R.id.webload2 : R.id.webload)).getLastLoadedUrl());
		// newest is the Store's own row object, so changing its title changes what the server
		// replacement returns. The refresh must then show the new title, which proves the list
		// fetches again instead of keeping its old rows.
		newest.put("title", "刷新后的标题");
		list.onRefresh();
		waitFor(() -> "刷新后的标题".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_zixun_title)).getText().toString()));
		return n;
	}

	@Test
	public void farmKnowledgeAndNewsListsOpenTheirPages() throws Exception {
		// The knowledge note screen titles itself 详情, whatever title the list was given.
		Activity k = listAndOpen(FarmKnowledgeListActivity.class, "farmknowledge", NoteKnowledgeActivity.class);
		assertEquals("详情", text(k, R.id.apptitle));
		listAndOpen(FarmZixunListActivity.class, "farmnews", NoteZixunActivity.class);
	}

	/**
	 * The view must be an EditText, and setText replaces whatever it held.
	 */
	static void fill(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void registerRefusesMismatchedPasswordsThenStoresTheUser() throws Exception {
		// The password, confirm and submit views on this screen use ids from com.baidu.navisdk.R.
		FarmRegistActivity a = Robolectric.buildActivity(FarmRegistActivity.class).setup().get();
		assertEquals("用户注册", text(a, R.id.apptitle));
		fill(a, R.id.edt_username, "grower");
		fill(a, R.id.edt_phone, "13900000002");
		fill(a, com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_info_layout, "pw1");
		fill(a, com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_road_name, "pw2");
		View submit = a.findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_remain_dist);
		submit.performClick();
		// The mismatch is caught before any request is sent, so the toast is there right after the
		// click.
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());

		fill(a, com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_road_name, "pw1");
		submit.performClick();
		// The screen finishes once the server accepts the registration, so the test waits on
		// isFinishing before reading the toast and the Store.
		waitFor(() -> a.isFinishing());
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		// Exactly one users row has the new account, holding the given phone and password.
		List<JSONObject> users = Store.where("users", "UserAccount", "grower");
		assertEquals(1, users.size());
		assertEquals("13900000002", users.get(0).getString("Telephone"));
		assertEquals("pw1", users.get(0).getString("Password"));
	}

	@Test
	public void registeringATakenOrEmptyAccountIsRefused() throws Exception {
		FarmRegistActivity a = Robolectric.buildActivity(FarmRegistActivity.class).setup().get();
		// The account "farmer" already exists in the Store, so the server refuses it.
		fill(a, R.id.edt_username, "farmer");
		fill(a, R.id.edt_phone, "13900000003");
		fill(a, com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_info_layout, "x");
		fill(a, com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_road_name, "x");
		a.findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_remain_dist).performClick();
		waitFor(() -> "注册失败，请重新提交注册信息".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		// The existing row is left as it was: there is still one row, and its password is
		// unchanged.
		assertEquals(1, Store.where("users", "UserAccount", "farmer").size());
		assertEquals("123456", Store.find("users", "UserAccount", "farmer").getString("Password"));
		// Clearing the toasts ensures the next wait cannot pass on the first refusal's toast.
		ShadowToast.reset();
		fill(a, R.id.edt_username, "");
		a.findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_remain_dist).performClick();
		waitFor(() -> "注册失败，请重新提交注册信息".equals(ShadowToast.getTextOfLatestToast()));
		// The empty account is refused as well, and no row with an empty account is stored.
		assertTrue(Store.where("users", "UserAccount", "").isEmpty());
	}

	@Test
	public void changePasswordRefusesAnEmptyOneThenStoresTheNewOne() throws Exception {
		String before = Const.strUserID;
		// The password is changed for user 1. The old user id is restored in finally, because this
		// class has no @After.
		Const.strUserID = "1";
		try {
			FarmEditUserInfoActivity a = Robolectric.buildActivity(FarmEditUserInfoActivity.class).setup().get();
			assertEquals("修改密码", text(a, R.id.apptitle));
			View submit = a.findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_remain_dist);
			submit.performClick();
			assertEquals("请输入正确的登录密码！", ShadowToast.getTextOfLatestToast());
			// An empty password is refused before any dialog is opened, so no progress dialog
			// exists yet.
			assertNull(a.progressDialog);

			fill(a, com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_info_layout, "newpw");
			fill(a, com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_road_name, "newpw");
			submit.performClick();
			waitFor(() -> a.isFinishing());
			assertEquals("信息更新成功！", ShadowToast.getTextOfLatestToast());
			// Once the screen finishes, user 1's Store row holds the new password.
			assertEquals("newpw", Store.find("users", "id", "1").getString("Password"));
		} finally {
			Const.strUserID = before;
		}
	}
}
