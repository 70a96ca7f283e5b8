/*
 * Robolectric tests for attendance: signing in from the home list, the sign-in records, the leave
 * list with its two tabs, new leave requests, approver decisions, the leave report and the
 * leave-off reminder. @Before signs in as user 1 with the report and chaosong flags set, and
 * @After signs out and clears the location properties. Robolectric only records the app's
 * services, so runStartedServices creates and runs each one after a click or load, and waitFor
 * then polls until the reply is shown. The location and the server host are passed in through
 * zssf.* system properties.
 */
package com.renvora.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.service.NetWorkDataService;
import com.renvora.plat.service.Weizhiservice;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.ShowInWebActivity;
import com.renvora.zssf.kaoqinguanli.AlarmLeaveOffActivity;
import com.renvora.zssf.kaoqinguanli.AskLeaveInfoActivity;
import com.renvora.zssf.kaoqinguanli.AskLeaveListActivity;
import com.renvora.zssf.kaoqinguanli.Kaoqin_main_listview_Activity;
import com.renvora.zssf.kaoqinguanli.QingjiajiluActivity;
import com.renvora.zssf.kaoqinguanli.SignedonListActivity;
import com.renvora.plat.view.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class KaoqinTest extends AppTestSupport {

	@Before
	public void signIn() {
		// The user is signed in before any screen is built; tests that need another user call
		// login again themselves.
		login("1");
	}

	@After
	public void signOut() {
		// Const fields are static, so a fresh user info and id "0" keep this user out of later
		// tests. The location properties a test set are removed as well.
		Const.strUserID = "0";
		Const.curUserInfo = new fm_single_userinfo_Data();
		System.clearProperty("zssf.lat");
		System.clearProperty("zssf.lng");
	}

	private static void login(String id) {
		// Each login replaces the whole user info object, so nothing carries over from the
		// previous user. viewkqreport "1" is what makes the home screen's report button visible.
		Const.strUserID = id;
		Const.curUserInfo = new fm_single_userinfo_Data();
		Const.curUserInfo.UserId = id;
		Const.curUserInfo.viewkqreport = "1";
		Const.curUserInfo.chaosong_type = "1";
	}

	/** Plays the system: runs the services the app started (Robolectric only records them). */
	private static void runStartedServices() {
		Intent intent;
		// The loop drains the recorded queue, including services started while an earlier one
		// runs. Weizhiservice is matched by class name, and every other intent is run as
		// NetWorkDataService.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> cls = intent.getComponent().getClassName().equals(Weizhiservice.class.getName())
					? Weizhiservice.class : NetWorkDataService.class;
			// startCommand(0, 1) passes no flags and start id 1, which is enough for one run of
			// the service.
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		}
	}

	private static View row(ListView lv, int position) {
		ListAdapter adapter = lv.getAdapter();
		// A null convertView makes the adapter build a fresh row on each call, so the row's text
		// reflects the data at that moment.
		return adapter.getView(position, null, lv);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void attendanceHomeSignsInWithTheLocationAndShowsReport() throws Exception {
		// The sign-in sends the location read from these properties; signOut clears them.
		System.setProperty("zssf.lat", "36.7");
		System.setProperty("zssf.lng", "117.05");
		final Kaoqin_main_listview_Activity home = Robolectric.buildActivity(Kaoqin_main_listview_Activity.class).setup().get();
		final ListView lv = (ListView) home.findViewById(R.id.lv_kaoqin_types);
		// The six attendance types come from the server: row 0 is the morning sign-in and row 5 is
		// leave.
		waitFor(() -> lv.getAdapter().getCount() == 6);
		assertEquals("上午签到", text(row(lv, 0), R.id.txt_typename));
		assertEquals("未签", text(row(lv, 0), R.id.btn_signed));
		assertEquals("请假销假", text(row(lv, 5), R.id.txt_typename));

		lv.performItemClick(row(lv, 0), 0, 0);
		// A tap on an unsigned type first asks for confirmation; the positive button starts the
		// sign-in.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The main looper is idled so the confirm handler's work runs and its services are
		// recorded before they are run.
		shadowOf(Looper.getMainLooper()).idle();
		runStartedServices();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("考勤成功"));

		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<JSONObject> stored = Store.where("kq_signinfos", "sgy_id", "1");
		// The last stored row for user 1 is taken as the one this sign-in added.
		JSONObject sign = stored.get(stored.size() - 1);
		assertTrue(sign.getString("sysdatetime").startsWith(today));
		assertEquals("1", sign.getString("signedid"));
		// The coordinates are stored as strings, so they are parsed and compared with a small
		// delta.
		assertEquals(36.7, Double.parseDouble(sign.getString("sgy_lat")), 1e-9);
		assertEquals(117.05, Double.parseDouble(sign.getString("sgy_lng")), 1e-9);
		// The toast repeats the status the server stored for this sign-in.
		assertEquals("考勤成功，考勤状态为：" + sign.getString("statusNameAll"), ShadowToast.getTextOfLatestToast());
		waitFor(() -> "已签".equals(text(row(lv, 0), R.id.btn_signed)));

		Button report = home.btn_TopRightButton;
		assertEquals(View.VISIBLE, report.getVisibility());
		report.performClick();
		Intent web = nextStarted(home);
		assertEquals(ShowInWebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra(ShowInWebActivity.EXT_URL).endsWith("/interface/SignedOn.aspx"));
		// The report page lists the user, the type and the stored time of this sign-in.
		assertTrue(page(web.getStringExtra(ShowInWebActivity.EXT_URL)).contains("<td>张明</td><td>上午签到</td><td>" + sign.getString("sysdatetime")));
	}

	@Test
	public void aSignInMadeShowsTheTypeAsSignedOnTheNextLoad() throws Exception {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// A sign-in of type 1 with the current time is put in the Store before the screen loads.
		Store.insert("kq_signinfos", new JSONObject().put("sgy_id", "1").put("signedid", "1").put("signedtype", "1")
				.put("name", "上午签到").put("sysdatetime", now).put("statusNameAll", "迟到"));
		Kaoqin_main_listview_Activity home = Robolectric.buildActivity(Kaoqin_main_listview_Activity.class).create().get();
		final ListView lv = (ListView) home.findViewById(R.id.lv_kaoqin_types);
		// the list draws its first two rows (考勤记录, 请假销假) before the reply arrives
		row(lv, 0);
		row(lv, 1);
		waitFor(() -> lv.getAdapter().getCount() == 6);
		View signed = row(lv, 0);
		// Row 0 shows the stored sign-in as signed, with its time and status visible.
		assertEquals("已签", text(signed, R.id.btn_signed));
		assertEquals(View.VISIBLE, signed.findViewById(R.id.lay_typeinfo).getVisibility());
		assertEquals(now, text(signed, R.id.txt_signedtime));
		assertEquals("迟到", text(signed, R.id.txt_signedstat));
		// Row 1 is not signed but still shows its info area.
		assertEquals("未签", text(row(lv, 1), R.id.btn_signed));
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.lay_typeinfo).getVisibility());
		lv.performItemClick(signed, 0, 0);
		// A tap on a signed type opens neither a confirm dialog nor another screen.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(nextStarted(home));
	}

	@Test
	public void signRecordsComeFromTheServerPaged() throws Exception {
		Kaoqin_main_listview_Activity home = Robolectric.buildActivity(Kaoqin_main_listview_Activity.class).setup().get();
		final ListView types = (ListView) home.findViewById(R.id.lv_kaoqin_types);
		waitFor(() -> types.getAdapter().getCount() == 6);
		// Row 4 of the home list opens the sign-in records screen.
		types.performItemClick(row(types, 4), 4, 4);
		SignedonListActivity records = Robolectric.buildActivity(SignedonListActivity.class, nextStarted(home)).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) records.findViewById(R.id.lv_signedlist);
		// header + 10 rows + footer
		waitFor(() -> lv.getAdapter().getCount() == 12);
		// Row 1 holds the newest record.
		assertEquals("上午签退", text(row(lv, 1), R.id.txt_signed_type));
		assertEquals("2026-11-06 12:06:00", text(row(lv, 1), R.id.txt_submitdate));
		lv.loadNextPage();
		// The second page adds two records, so the adapter grows from 12 to 14 items.
		waitFor(() -> lv.getAdapter().getCount() == 14);
		// Position 12 is the last data row, just before the footer.
		assertEquals("2026-11-01 08:51:00", text(row(lv, 12), R.id.txt_submitdate));
		// a failed load is reported and the list can load again
		String host = System.getProperty("zssf.host");
		try {
			// While the property holds this host the load fails and the list reports it with a
			// toast. The old host is restored in finally so later requests reach the server
			// replacement.
			System.setProperty("zssf.host", "127.0.0.2");
			lv.onRefresh();
			waitFor(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("zssf.host", host);
		}
		// After the failure, a refresh loads the first page again.
		lv.onRefresh();
		waitFor(() -> lv.getAdapter().getCount() == 12);
	}

	@Test
	public void leaveListLoadsThroughTheServiceOpensDetailAndReloads() throws Exception {
		AskLeaveListActivity list = Robolectric.buildActivity(AskLeaveListActivity.class).setup().get();
		// The leave list loads through NetWorkDataService, so the recorded start is run by hand.
		runStartedServices();
		final PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_gas_station);
		// User 1 has one leave request in the Store.
		waitFor(() -> list.arrLeaveInfos.size() == 1);
		assertEquals("家中有事", text(row(lv, 1), R.id.txt_ask_leave_reason));
		assertEquals("已同意", text(row(lv, 1), R.id.txt_askleavestatus));

		lv.performItemClick(row(lv, 1), 1, 1);
		Intent detail = nextStarted(list);
		assertEquals(AskLeaveInfoActivity.class.getName(), detail.getComponent().getClassName());
		// biaoji_type "1" opens an existing request, while the top-right button opens a new one
		// with "0".
		assertEquals("1", detail.getStringExtra("biaoji_type"));
		list.btn_TopRightButton.performClick();
		assertEquals("0", nextStarted(list).getStringExtra("biaoji_type"));

		// a second page of my leave; the approvals tab then starts from its own first page
		for (int i = 0; i < 10; i++)
			Store.insert("kq_askleaves", new JSONObject(Store.find("kq_askleaves", "id", "1").toString()).put("id", 10 + i));
		lv.onRefresh();
		runStartedServices();
		// With eleven requests, a refresh shows the first ten and the next page adds the eleventh.
		waitFor(() -> list.arrLeaveInfos.size() == 10);
		lv.loadNextPage();
		runStartedServices();
		waitFor(() -> list.arrLeaveInfos.size() == 11);
		// This view switches to the approvals tab, which loads its own first page; user 1 has
		// nothing to approve.
		list.findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_catalog).performClick();
		runStartedServices();
		waitFor(() -> list.arrLeaveInfos.isEmpty());
		// The refresh broadcast from the detail screen makes the list start its service again;
		// peek leaves that start in the queue.
		list.sendBroadcast(new Intent(AskLeaveInfoActivity.BRODCAST_REFRESH_LIST));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
	}

	@Test
	public void newLeaveRequestIsPostedAndShowsInTheList() throws Exception {
		AskLeaveListActivity list = Robolectric.buildActivity(AskLeaveListActivity.class).setup().get();
		runStartedServices();
		waitFor(() -> list.arrLeaveInfos.size() == 1);
		list.btn_TopRightButton.performClick();
		AskLeaveInfoActivity info = Robolectric.buildActivity(AskLeaveInfoActivity.class, nextStarted(list)).setup().get();
		((EditText) info.findViewById(R.id.edt_leavereason)).setText("参加培训");
		info.findViewById(R.id.btn_submitleaveinfo).performClick();
		waitFor(() -> info.isFinishing());

		List<JSONObject> rows = Store.where("kq_askleaves", "leavereason", "参加培训");
		assertEquals(1, rows.size());
		// The stored request belongs to user 1, with user 2 as approver and leave type 1.
		assertEquals(1, rows.get(0).getInt("sgyid"));
		assertEquals("2", rows.get(0).getString("spuserid"));
		assertEquals(1, rows.get(0).getInt("leavetype"));
		runStartedServices();
		// The list reloads after the detail screen finishes, and the new request comes first with
		// status 0.
		waitFor(() -> list.arrLeaveInfos.size() == 2);
		assertEquals("参加培训", list.arrLeaveInfos.get(0).leavereason);
		assertEquals(0, list.arrLeaveInfos.get(0).leavestatus);
	}

	@Test
	public void approverDecisionIsPostedAndTheStatusChanges() throws Exception {
		// User 2 acts as approver; the approvals tab shows two requests, the first from user 3.
		login("2");
		AskLeaveListActivity list = Robolectric.buildActivity(AskLeaveListActivity.class).setup().get();
		runStartedServices();
		// The first load of the user's own requests must finish before the tab is switched.
		waitFor(() -> !list.progressDialog.isShowing());
		list.findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_catalog).performClick();
		runStartedServices();
		final PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_gas_station);
		waitFor(() -> list.arrLeaveInfos.size() == 2 && list.arrLeaveInfos.get(0).sgyid == 3);
		assertEquals("已申请", text(row(lv, 1), R.id.txt_askleavestatus));

		lv.performItemClick(row(lv, 1), 1, 1);
		Intent open = nextStarted(list);
		AskLeaveInfoActivity info = Robolectric.buildActivity(AskLeaveInfoActivity.class, open).setup().get();
		// The detail screen shows the name of the user who asked for leave.
		assertEquals("王芳", text(info.findViewById(android.R.id.content), R.id.txt_leaveuser));
		((EditText) info.findViewById(R.id.edt_bohuiremark)).setText("注意休息");
		info.findViewById(R.id.btn_submitleaveinfo).performClick();
		waitFor(() -> info.isFinishing());
		JSONObject stored = Store.find("kq_askleaves", "id", "2");
		// Submitting with a remark stores status 2 along with the remark.
		assertEquals(2, stored.getInt("leavestatus"));
		assertEquals("注意休息", stored.getString("remark"));

		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		// Robolectric does not deliver the result back by itself; receiveResult hands it to the
		// list, which then reloads.
		shadowOf(list).receiveResult(open, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		runStartedServices();
		waitFor(() -> list.arrLeaveInfos.size() == 2 && list.arrLeaveInfos.get(0).leavestatus == 2);
		// After the reload, the row shows the agreed status.
		assertEquals("已同意", text(row(lv, 1), R.id.txt_askleavestatus));
	}

	@Test
	public void leaveReportOpensItsUrlAndReminderOpensTheLeaveList() throws Exception {
		AskLeaveListActivity list = Robolectric.buildActivity(AskLeaveListActivity.class).setup().get();
		// This view opens the leave report screen.
		list.findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_btn_back).performClick();
		QingjiajiluActivity report = Robolectric.buildActivity(QingjiajiluActivity.class, nextStarted(list)).setup().get();
		WebView web = (WebView) report.findViewById(R.id.web_detail);
		// The report WebView loads the report URL on the server replacement, and that page lists
		// the stored request.
		assertEquals("http://203.0.113.10:9001/Interface/AskLeaveLogReport.aspx", shadowOf(web).getLastLoadedUrl());
		assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("<td>王芳</td><td>2026-12-01</td><td>2026-12-02</td><td>感冒就医</td><td>已申请</td>"));

		AlarmLeaveOffActivity alarm = Robolectric.buildActivity(AlarmLeaveOffActivity.class).setup().get();
		NotificationManager nm = (NotificationManager) alarm.getSystemService(Context.NOTIFICATION_SERVICE);
		// Building the reminder screen posts notification 104.
		assertNotNull(shadowOf(nm).getNotification(104));
		// Tapping this view cancels the notification, opens the leave list and finishes the
		// reminder.
		alarm.findViewById(com.baidu.navisdk.R.id.navi_hud_gps_hint).performClick();
		assertNull(shadowOf(nm).getNotification(104));
		assertEquals(AskLeaveListActivity.class.getName(), nextStarted(alarm).getComponent().getClassName());
		assertTrue(alarm.isFinishing());
	}
}
