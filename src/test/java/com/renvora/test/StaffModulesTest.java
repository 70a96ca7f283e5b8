/*
 * Robolectric tests that open the staff modules' screens against the stub server and check what
 * each shows. They cover every home tile's target, paged inner documents, binding the inner
 * account, the hotline list, paged policies, law search, the key-projects web view and
 * consultation groups. Helpers count, read and tap rows past any header views, so data rows are
 * indexed from 0. Tests needing a user set the static Const.strUserID, and signOut puts it back to
 * "0" after each test.
 */
package com.renvora.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.single_app_info;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.GeneralReadServerListActivity;
import com.renvora.zssf.activity.JngsMainActivity;
import com.renvora.zssf.activity.ShuiFaSearchActivity;
import com.renvora.zssf.farmui.NoteHuodongActivity;
import com.renvora.zssf.innerdoc.JngsInnerAccountBindActivity;
import com.renvora.zssf.innerdoc.JngsInnerDocListActivity;
import com.renvora.zssf.zhengcesudi.Zhengcelistactivity;
import com.renvora.zssf.zhongdianxiangmu.CustomProgressDialog;
import com.renvora.zssf.zhongdianxiangmu.zhongdianxiangmu_Activity;
import com.renvora.zssf.zixundianhua.Phone_main_activity;
import com.renvora.zssf.zixunhudong.Zixun_main_activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class StaffModulesTest extends AppTestSupport {

	@After
	public void signOut() {
		Const.strUserID = "0";
	}

	/** Data rows of a pull-to-refresh list (header and footer left out). */
	private static int rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// A missing adapter counts as 0 rows so waitFor can poll before data arrives; header and
		// footer views are subtracted because the adapter's count includes them.
		return a == null ? 0 : a.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static String rowText(ListView lv, int row, int textId) {
		// Builds a fresh row view from the adapter, offset past the headers, and reads its text
		// view by id.
		View v = lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
		return ((TextView) v.findViewById(textId)).getText().toString();
	}

	private static void tap(ListView lv, int row) {
		int pos = row + lv.getHeaderViewsCount();
		// The clicked row's view is built from the adapter rather than taken from the list, at the
		// same header-shifted position used as both position and id.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	@Test
	public void everyModuleTileOpensItsScreen() throws Exception {
		JngsMainActivity home = Robolectric.buildActivity(JngsMainActivity.class).setup().get();
		final GridView grid = (GridView) home.findViewById(R.id.mainicons);
		// the server's modules (the table less its root row) and the login tile
		waitFor(() -> grid.getAdapter().getCount() == Store.table("modules").size());
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			String screen = ((single_app_info) grid.getAdapter().getItem(i)).modelclass;
			// Each click must start exactly the class named by the tile's modelclass. That screen
			// is then built from the intent so its startup requests run.
			grid.performItemClick(null, i, i);
			Intent in = shadowOf(home).getNextStartedActivity();
			assertEquals(screen, in.getComponent().getClassName());
			Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), in).setup();
		}
		// the screens' replies arrive and are handled without error
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void innerDocumentsArePagedAndOpen() throws Exception {
		// Inner documents are listed for user 1.
		Const.strUserID = "1";
		Activity a = Robolectric.buildActivity(JngsInnerDocListActivity.class,
				new Intent().putExtra(AbstractCwdtActivity.APP_TITLE, "公文通知")).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv_localnotify);
		// The first page holds 10 rows with document 12 on top; loadNextPage brings the remaining
		// 2, for 12 in all.
		waitFor(() -> rows(lv) == 10);
		assertEquals("公文通知", ((TextView) a.findViewById(R.id.apptitle)).getText().toString());
		assertEquals("局内公文第12号", rowText(lv, 0, R.id.txt_title));
		lv.loadNextPage();
		waitFor(() -> rows(lv) == 12);
		// Tapping a row shows an alert titled with the document's title, whose message begins with
		// its body.
		tap(lv, 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("局内公文第12号", shadowOf(d).getTitle().toString());
		assertTrue(shadowOf(d).getMessage().toString().startsWith("请各科室按要求落实，第12号公文。"));
	}

	@Test
	public void bindingTheInnerAccountIsStoredAndEmptyFieldsRefused() throws Exception {
		Const.strUserID = "1";
		Activity a = Robolectric.buildActivity(JngsInnerAccountBindActivity.class).setup().get();
		final TextView state = (TextView) a.findViewById(R.id.lbl_state);
		// The label reads 未绑定 once the server reports no account for user 1.
		waitFor(() -> state.getText().toString().equals("未绑定"));
		((EditText) a.findViewById(R.id.edt_account)).setText("zhangsan");
		// With the password still empty, the submit is refused by a toast and nothing is stored.
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		assertTrue(Store.where("innerdoc_accounts", "userid", "1").isEmpty());
		((EditText) a.findViewById(R.id.edt_password)).setText("secret");
		// With both fields filled, the account and password are stored in innerdoc_accounts and
		// the label turns to 已绑定.
		a.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> state.getText().toString().equals("已绑定"));
		JSONObject row = Store.find("innerdoc_accounts", "userid", "1");
		assertEquals("zhangsan", row.getString("account"));
		assertEquals("secret", row.getString("pass"));
		// A new screen reads the binding back from the server.
		Activity again = Robolectric.buildActivity(JngsInnerAccountBindActivity.class).setup().get();
		final TextView state2 = (TextView) again.findViewById(R.id.lbl_state);
		waitFor(() -> state2.getText().toString().equals("已绑定"));
	}

	@Test
	public void hotlinesListAndRefreshReloads() throws Exception {
		Phone_main_activity a = Robolectric.buildActivity(Phone_main_activity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.notice);
		// Five hotlines come from askingphones. Inserting a sixth and clicking the top-right
		// button reloads the list, and the new row comes last, at index 5.
		waitFor(() -> rows(lv) == 5);
		assertEquals("法律援助中心", rowText(lv, 0, R.id.content_name));
		assertEquals("0531-12348", rowText(lv, 0, R.id.content_phone));
		Store.insert("askingphones", new JSONObject().put("name", "值班室").put("phone", "0531-86080000"));
		a.btn_TopRightButton.performClick();
		waitFor(() -> rows(lv) == 6);
		assertEquals("值班室", rowText(lv, 5, R.id.content_name));
	}

	@Test
	public void policiesArePagedAndOpenTheirPage() throws Exception {
		Activity a = Robolectric.buildActivity(Zhengcelistactivity.class).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.qiye_notifylist);
		// Ten rows a page again: the second page brings policy 12, at index 11, and its id ends
		// the url that the tap passes on.
		waitFor(() -> rows(lv) == 10);
		lv.loadNextPage();
		waitFor(() -> rows(lv) == 12);
		assertEquals("政策速递：法律服务新规解读（12）", rowText(lv, 11, R.id.content_notice));
		tap(lv, 11);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NoteHuodongActivity.class.getName(), next.getComponent().getClassName());
		String url = next.getStringExtra("url");
		assertTrue(url.endsWith("/Interface/readallnotes.aspx?id=12"));
		// NoteHuodongActivity loads the url extra unchanged into its web view under a fixed title.
		Activity note = Robolectric.buildActivity(NoteHuodongActivity.class, next).setup().get();
		assertEquals("政策详情", ((TextView) note.findViewById(R.id.apptitle)).getText().toString());
		assertEquals(url, shadowOf((WebView) note.findViewById(R.id.webload1)).getLastLoadedUrl());
	}

	@Test
	public void lawSearchListsTheMatchingLawsPaged() throws Exception {
		// Seeds ten more fagui rows matching the title and year entered below.
		for (int i = 0; i < 10; i++)
			Store.insert("fagui", new JSONObject().put("I_ID", "9" + i).put("VC_NAME", "律师收费规定" + i)
					.put("FIELD_15002", "令" + i).put("FIELD_15004", "2016").put("FIELD_15017", "收费"));
		ShuiFaSearchActivity s = Robolectric.buildActivity(ShuiFaSearchActivity.class).setup().get();
		// Searching with every field empty is refused by a toast and starts nothing.
		s.findViewById(R.id.searchadv).performClick();
		assertEquals("请填写查询内容", ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.title)).setText("律师");
		((EditText) s.findViewById(R.id.year)).setText("2016");
		s.findViewById(R.id.searchadv).performClick();
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(GeneralReadServerListActivity.class.getName(), next.getComponent().getClassName());
		// The search screen finishes itself once the result list is started.
		assertTrue(s.isFinishing());
		Activity a = Robolectric.buildActivity(GeneralReadServerListActivity.class, next).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv_sifagenallist_read);
		waitFor(() -> rows(lv) == 10);
		assertEquals("法规查询", ((TextView) a.findViewById(R.id.apptitle)).getText().toString());
		assertEquals("律师事务所管理办法", rowText(lv, 0, R.id.textView_itemfirst_general));
		assertEquals("律师执业管理办法", rowText(lv, 1, R.id.textView_itemfirst_general));
		lv.loadNextPage();
		waitFor(() -> rows(lv) == 12);
		// Tapping row 1 opens that law's page with an ACTION_VIEW intent, with id 7 in its query.
		tap(lv, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertTrue(open.getDataString().endsWith(":9020/interface/readfagui.aspx?id=7"));
	}

	@Test
	public void keyProjectsLoadTheChosenStreetWithProgress() throws Exception {
		Activity a = Robolectric.buildActivity(zhongdianxiangmu_Activity.class).setup().get();
		WebView web = (WebView) a.findViewById(R.id.web_detail);
		Spinner spinner = (Spinner) a.findViewById(R.id.quyu);
		// Choosing the district at index 3 reloads the web view with that district as the depart
		// parameter.
		spinner.setSelection(3);
		waitFor(() -> "西市场".equals(spinner.getSelectedItem()));
		waitFor(() -> shadowOf(web).getLastLoadedUrl().endsWith("lblMapMobile.aspx?depart=西市场"));
		// The page at that url holds the chosen district's heading.
		assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("<h1>西市场重点项目</h1>"));
		// Robolectric does not run WebViewClient callbacks on load, so the test calls them itself.
		// The progress dialog shows on onPageStarted and is dismissed on onPageFinished.
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof CustomProgressDialog);
		assertTrue(d.isShowing());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertFalse(d.isShowing());
	}

	@Test
	public void consultationGroupsOfTheUser() throws Exception {
		Const.strUserID = "1";
		Activity a = Robolectric.buildActivity(Zixun_main_activity.class).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.zixun_list);
		// User 1 has three consultation groups, and the list shows all three under the module's
		// title.
		waitFor(() -> rows(lv) == 3);
		assertEquals("咨询互动", ((TextView) a.findViewById(R.id.apptitle)).getText().toString());
		assertEquals("法律援助咨询群", rowText(lv, 0, R.id.tv_groupName));
		assertEquals("人民调解咨询群", rowText(lv, 2, R.id.tv_groupName));
	}
}
