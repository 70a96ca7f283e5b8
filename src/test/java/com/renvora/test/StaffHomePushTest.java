/*
 * Robolectric tests of the staff home screen and the push path. The first test walks from the
 * launcher entry through the guide and the tab host to the home grid. It checks the tiles and
 * notice ticker built from stub server data, then clears the modules table to get the fallback
 * grid. The push tests start YxSocketService and notifyService as a logged-in user and wait until
 * the stub server's PushOps reports that user online. They then send through a data request and
 * read back the notification notifyService posts. Login state lives in static Const fields, so
 * signOut resets them and destroys the socket service after each test.
 */
package com.renvora.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.plat.data.Const;
import com.renvora.plat.data.GlobalData;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.dataopt.single_app_info;
import com.renvora.plat.service.YxSocketService;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.ChangeImageActivity;
import com.renvora.zssf.activity.JngsMainActivity;
import com.renvora.zssf.activity.LoginActivity;
import com.renvora.zssf.activity.UserInfoActivity;
import com.renvora.zssf.dataopt.ProcesserInnerDocNotify;
import com.renvora.zssf.faimmain.MainTabActivity;
import com.renvora.zssf.kaoqinguanli.Kaoqin_main_listview_Activity;
import com.renvora.zssf.service.notifyService;
import com.renvora.zssf.tongzhi.LocalNotifyListActivity;
import com.renvora.zssf.tongzhi.ReadContentActivity;
import com.renvora.zssf.tongzhi.sgySendNoticeSend;
import com.renvora.zssf.zaixianzixun.Fragment_zixun_main;
import com.renvora.zssf.zaixianzixun.PostAnswerInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.PushOps;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class StaffHomePushTest extends AppTestSupport {
	/**
	 * Kept so signOut can destroy the socket service a push test started; it stays null in tests
	 * that start none.
	 */
	private ServiceController<YxSocketService> socket;

	/**
	 * Sets the static session fields the app reads for the current user; call it before building
	 * screens or services so they act as that user.
	 */
	private static void login(String id, String name) {
		Const.strUserID = id;
		Const.curUserInfo = new fm_single_userinfo_Data();
		Const.curUserInfo.UserId = id;
		Const.curUserInfo.UserName = name;
	}

	@After
	public void signOut() {
		if (socket != null)
			socket.destroy();
		// Both Const packages keep a current-user record and each is replaced, so the next test
		// starts logged out, with "0" as the logged-out id, the same id startPush("0", "") uses.
		Const.strUserID = "0";
		Const.curUserInfo = new fm_single_userinfo_Data();
		com.renvora.zssf.data.Const.curUserInfo = new com.renvora.zssf.dataopt.zssf_single_userinfo_Date();
	}

	private static String tile(GridView grid, int i) {
		// The title of the tile at position i, read from the adapter's single_app_info item.
		return ((single_app_info) grid.getAdapter().getItem(i)).modeltitle;
	}

	/**
	 * Clicks the first tile with a matching title and returns the class of the activity it
	 * started. getNextStartedActivity consumes the intent, so successive taps each see only their
	 * own.
	 */
	private static String tap(Activity a, GridView grid, String title) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (tile(grid, i).equals(title)) {
				grid.performItemClick(null, i, i);
				return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
			}
		}
		// Fails the test when no tile carries the title.
		throw new AssertionError("no tile " + title);
	}

	@Test
	public void staffHomeGridFromServerTickerAndTiles() throws Exception {
		// Stores the user record in shared data next to the static login, before any screen is
		// built.
		GlobalData.SetSharedData("userinfo", "{\"id\":\"1\",\"name\":\"张明\"}");
		login("1", "张明");
		// the user has read every notice but one
		for (JSONObject rec : Store.where("notifyreceivers", "userid", "1"))
			rec.put("hasread", rec.getString("nid").equals("5") ? "0" : "1");
		// the staff side's launcher entry opens the guide, which opens the tabs, whose first tab is the staff home
		Context app = RuntimeEnvironment.getApplication();
		// Reads the manifest: the guide activity must be among the launcher activities of the
		// app's own package.
		assertTrue(app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName()), 0).stream().anyMatch(r -> r.activityInfo.name.equals(ChangeImageActivity.class.getName())));
		ChangeImageActivity guide = Robolectric.buildActivity(ChangeImageActivity.class).setup().get();
		// This click on the guide starts the tab activity; the intent is taken from the shadow and
		// built by hand, since Robolectric records starts without running them.
		guide.findViewById(com.baidu.navisdk.R.id.bnav_rg_ll_net_refresh_newbie).performClick();
		Intent tabs = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
		TabActivity main = Robolectric.buildActivity(MainTabActivity.class, tabs).setup().get();
		// the first tab holds the staff home (Robolectric keeps a tab's intent; the test starts it as the host would)
		Intent first = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals("A_TAB", main.getTabHost().getCurrentTabTag());
		assertEquals(JngsMainActivity.class.getName(), first.getComponent().getClassName());
		// Building the tab host starts the socket service; only its intent is checked here.
		assertEquals(YxSocketService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		final JngsMainActivity home = Robolectric.buildActivity(JngsMainActivity.class, first).setup().get();
		final GridView grid = (GridView) home.findViewById(R.id.mainicons);
		// The grid fills asynchronously from the server's modules: 27 tiles, while the cached
		// module list under APP_DATAS_TAG holds 26 entries.
		waitFor(() -> grid.getAdapter().getCount() == 27);
		assertEquals("通讯录管理", tile(grid, 0));
		assertEquals("考勤管理", tile(grid, 3));
		assertEquals("个人信息", tile(grid, 26));
		assertEquals(26, new JSONArray(GlobalData.getSharedData(com.renvora.zssf.data.Const.APP_DATAS_TAG).toString()).length());
		// Each tap must open the screen the tile names.
		assertEquals(Kaoqin_main_listview_Activity.class.getName(), tap(home, grid, "考勤管理"));
		assertEquals(LocalNotifyListActivity.class.getName(), tap(home, grid, "通知通告"));
		assertEquals(UserInfoActivity.class.getName(), tap(home, grid, "个人信息"));

		// the ticker turns through the user's unread notices from the server
		final TextView ticker = (TextView) home.findViewById(R.id.tv_local_notify);
		// The ticker settles on the one notice left unread above, id 5, once the server's reply
		// has arrived.
		waitFor(() -> ticker.getText().toString().equals("关于报送年度工作总结的通知"));
		ticker.performClick();
		Intent read = shadowOf(home).getNextStartedActivity();
		assertEquals(ReadContentActivity.class.getName(), read.getComponent().getClassName());
		// The read intent carries the notice id in the url query, with user id 1 appended, and
		// again as the nid extra.
		assertTrue(read.getStringExtra("url").endsWith("?id=5&uid=1"));
		assertEquals("5", read.getStringExtra("nid"));
		// read again: the same notice opens
		ticker.performClick();
		assertEquals("5", shadowOf(home).getNextStartedActivity().getStringExtra("nid"));

		// without the server's modules: the fallback grid and, logged out, the login tile
		signOut();
		// With the modules table empty the server returns an empty list, cached as "[]". The home
		// then shows 18 built-in tiles, ending with the login tile since nobody is logged in.
		Store.table("modules").clear();
		// Built without an intent, unlike the first home.
		final JngsMainActivity home2 = Robolectric.buildActivity(JngsMainActivity.class).setup().get();
		final GridView grid2 = (GridView) home2.findViewById(R.id.mainicons);
		waitFor(() -> "[]".equals(GlobalData.getSharedData(com.renvora.zssf.data.Const.APP_DATAS_TAG)));
		waitFor(() -> grid2.getAdapter().getCount() == 18);
		assertEquals("账户登录", tile(grid2, 17));
		assertEquals(Kaoqin_main_listview_Activity.class.getName(), tap(home2, grid2, "考勤管理"));
		assertEquals(LoginActivity.class.getName(), tap(home2, grid2, "账户登录"));
	}

	/** Starts the push socket and the notify service as the app does, logged in as the user. */
	private notifyService startPush(String id, String name) throws Exception {
		login(id, name);
		// startCommand(0, 1) runs onStartCommand so the socket connects; the controller is kept in
		// socket for teardown.
		socket = Robolectric.buildService(YxSocketService.class).create().startCommand(0, 1);
		// notifyService is only created; nextNotification delivers its start intent by hand.
		notifyService notify = Robolectric.buildService(notifyService.class).create().get();
		// Waiting for the stub server to see the user online keeps a push from being sent before
		// the socket has registered.
		waitFor(() -> PushOps.online(id));
		return notify;
	}

	/** The notification the notify service shows for the next push: its title and the screen it opens. */
	private String[] nextNotification(notifyService notify) throws Exception {
		final Intent[] show = new Intent[1];
		// Polls the application's started-service queue until an intent with ACTION_START_NOTIFY
		// comes up. Each poll consumes one intent, so other started services are passed over.
		waitFor(() -> (show[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
				&& notifyService.ACTION_START_NOTIFY.equals(show[0].getAction()));
		// Robolectric records startService without running it, so the intent is handed to
		// onStartCommand directly.
		notify.onStartCommand(show[0], 0, 1);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the first notification the manager holds.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// Returns two entries: the notification's title extra and the class its content
		// PendingIntent would start.
		return new String[] { n.extras.getCharSequence(Notification.EXTRA_TITLE).toString(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName() };
	}

	/** The meeting notice, sent to the receiver ids. */
	private static sgySendNoticeSend meetingNotice(String navids) {
		sgySendNoticeSend send = new sgySendNoticeSend();
		send.navtitle = "关于召开全局大会的通知";
		send.navcontent = "下午三点开会";
		// navids holds the receiver ids the notice goes to.
		send.navids = navids;
		return send;
	}

	@Test
	public void storedNoticeArrivesAsNotificationOpeningTheInbox() throws Exception {
		notifyService notify = startPush("1", "张明");
		sgySendNoticeSend send = meetingNotice("1");
		// The notice sent to user 1 reaches that user's socket, and its notification opens the
		// local notice list.
		assertTrue(send.RunData());
		String[] shown = nextNotification(notify);
		assertEquals("关于召开全局大会的通知", shown[0]);
		assertEquals(LocalNotifyListActivity.class.getName(), shown[1]);
	}

	@Test
	public void pushFollowsTheUserWhoLogsInUntilLogout() throws Exception {
		// Push starts logged out, so the socket first registers under id "0".
		notifyService notify = startPush("0", "");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.userphone)).setText("zhangsan");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		// This click submits the credentials; the socket then re-registers under id 2, the id of
		// account zhangsan on the stub server.
		login.findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_remain_dist).performClick();
		waitFor(() -> PushOps.online("2"));
		sgySendNoticeSend send = meetingNotice("2");
		assertTrue(send.RunData());
		assertEquals("关于召开全局大会的通知", nextNotification(notify)[0]);

		// 注销 on the staff user screen: the socket comes back without the user
		Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		ListView rows = (ListView) info.findViewById(R.id.fourthlistview);
		// Row 1 of the user screen's list holds the logout entry; its title view takes the click,
		// and the confirm dialog's positive button carries out the logout.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.grouptitle).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> PushOps.online("0") && !PushOps.online("2"));
		// The same notice is sent again, and now nobody must receive it. No start-notify intent
		// may appear after a fixed wait and idling the main looper.
		assertTrue(send.RunData());
		// A plain sleep is used because nothing is expected to arrive, so there is no condition to
		// poll for.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
			assertFalse(notifyService.ACTION_START_NOTIFY.equals(i.getAction()));
	}

	@Test
	public void pushOfAMissingInnerDocumentShowsNoNotification() throws Exception {
		ProcesserInnerDocNotify p = new ProcesserInnerDocNotify();
		p.socketDataInfo = new SocketDataInfo();
		p.IdData = "999";
		// The store has no inner document 999, so RunData returns false and no
		// BROADCAST_START_NOTIFY broadcast may be sent.
		assertFalse(p.RunData());
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			assertFalse(notifyService.BROADCAST_START_NOTIFY.equals(i.getAction()));
	}

	@Test
	public void answerIsPushedToTheAsker() throws Exception {
		// User 8 is logged in as the one who asked question 3.
		notifyService notify = startPush("8", "市民乙");
		PostAnswerInfo answer = new PostAnswerInfo();
		answer.qid = "3";
		answer.acontent = "可以向法院起诉";
		answer.postuser = "3";
		answer.postusername = "李强";
		assertTrue(answer.RunData());
		String[] shown = nextNotification(notify);
		assertEquals("咨询信息", shown[0]);
		assertEquals(Fragment_zixun_main.class.getName(), shown[1]);
		// The answer adds the question id to the zssf Const.WeiduId collection; remove returns
		// true only if the id was there, and it also clears the id for later tests.
		assertTrue(com.renvora.zssf.data.Const.WeiduId.remove("3"));
	}
}
