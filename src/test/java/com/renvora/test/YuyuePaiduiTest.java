/*
 * Drives the hall list, live view, booking and notes screens under Robolectric against rows held
 * in stubserver.Store, using waitFor until asynchronous loads fill adapters and radio groups. Each
 * test gets a database through BaseDao.getDataBase after gWSqliteDB is nulled. Each test ends by
 * resetting the user id and current area and closing both database handles, so static state does
 * not leak between tests. Tests seed Store tables before building an activity so the first load
 * sees the rows. openBooking and book hold the form steps the booking tests share.
 */
package com.renvora.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvora.plat.data.Const;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.data.BaseDao;
import com.renvora.zssf.yuyuepaidui.halllistActivity;
import com.renvora.zssf.yuyuepaidui.helpweb;
import com.renvora.zssf.yuyuepaidui.single_area_data;
import com.renvora.zssf.yuyuepaidui.yewulistActivity;
import com.renvora.zssf.yuyuepaidui.yuyueActivity;
import com.renvora.zssf.yuyuepaidui.yuyueListDao;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class YuyuePaiduiTest extends AppTestSupport {

	@Before
	public void openDatabase() {
		// as HygsgshApplication does at start
		BaseDao.gWSqliteDB = null;
		BaseDao.getDataBase(RuntimeEnvironment.getApplication());
	}

	@After
	public void resetUserAndCloseDatabase() {
		// This Const is com.renvora.plat.data.Const, which holds the user id; the area lives on
		// com.renvora.zssf.data.Const, hence the full name on the next line.
		Const.strUserID = "0";
		com.renvora.zssf.data.Const.curArea_data = null;
		BaseDao.gWSqliteDB.close();
		BaseDao.gRSqliteDB.close();
		BaseDao.gWSqliteDB = null;
	}

	/**
	 * Formatted in the JVM's default time zone, in the yyyy-MM-dd form the tests write to BLRQ and
	 * expect back in YYRQ.
	 */
	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * Passing a null convertView makes the adapter build a fresh row, so its texts reflect the
	 * adapter's current data; the tests read the first entry of a PullToRefreshListView at
	 * position 1.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * A missing id gives a NullPointerException and a non-TextView a ClassCastException, either of
	 * which fails the test.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void hallListPutsTheUsersAreaFirstPagesAndOpensTheLiveView() throws Exception {
		// User 5 with one area whose datingdaima is 2407: that hall is expected at the top, in
		// blue, ahead of the city hall.
		Const.strUserID = "5";
		single_area_data area = new single_area_data();
		area.calist = "[{\"datingdaima\":\"2407\",\"areaname\":\"长清区\"}]";
		com.renvora.zssf.data.Const.curArea_data = area;
		halllistActivity activity = Robolectric.buildActivity(halllistActivity.class).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.hall_list);
		// The first page gives 12 positions; loadNextPage below adds two, for 14.
		waitFor(() -> list.getAdapter().getCount() == 12);
		View first = row(list, 1);
		assertEquals("长清区公共法律服务中心", text(first, R.id.chepaihao));
		assertEquals(Color.BLUE, ((TextView) first.findViewById(R.id.chepaihao)).getCurrentTextColor());
		assertEquals("市公共法律服务中心", text(row(list, 2), R.id.chepaihao));
		assertEquals("等待人数:10人", text(row(list, 2), R.id.renshu));

		list.loadNextPage();
		waitFor(() -> list.getAdapter().getCount() == 14);
		assertEquals("平阴县公共法律服务中心", text(row(list, 12), R.id.chepaihao));

		// The click must start yewulistActivity with the hall's code and name as extras, read back
		// from the shadow's next started intent.
		list.performItemClick(row(list, 1), 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(yewulistActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2407", next.getStringExtra("daima"));
		assertEquals("长清区公共法律服务中心", next.getStringExtra("name"));
	}

	@Test
	public void hallListWithoutAreaTakesTheAreasFromTheServer() throws Exception {
		Const.strUserID = "5";
		halllistActivity activity = Robolectric.buildActivity(halllistActivity.class).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.hall_list);
		// the areas come first, so the first page already has their halls on top
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals("天桥区公共法律服务中心", text(row(list, 1), R.id.chepaihao));
		assertEquals("济阳区公共法律服务中心", text(row(list, 2), R.id.chepaihao));
		assertEquals("市公共法律服务中心", text(row(list, 3), R.id.chepaihao));
	}

	@Test
	public void liveViewShowsGroupsWaitingAverageWaitAndTotal() throws Exception {
		// two tickets served today in group 010: handled in 2:00 and 3:00, so 2:30 on average
		Store.insert("yuyue_served", new JSONObject().put("DT_DM", "2401").put("YWFZ_DM", "010").put("BLRQ", today()).put("DDSC", 600).put("BLSC", 120));
		Store.insert("yuyue_served", new JSONObject().put("DT_DM", "2401").put("YWFZ_DM", "010").put("BLRQ", today()).put("DDSC", 600).put("BLSC", 180));
		Intent intent = new Intent().putExtra("name", "市公共法律服务中心").putExtra("daima", "2401");
		yewulistActivity activity = Robolectric.buildActivity(yewulistActivity.class, intent).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.yewulist);
		waitFor(() -> list.getAdapter().getCount() == 5);
		// The hall name and its total waiting count are looked up through ids from
		// com.baidu.navisdk.R.
		assertEquals("市公共法律服务中心", ((TextView) activity.findViewById(com.baidu.navisdk.R.id.bnav_rg_turninfo_card)).getText().toString());
		assertEquals("10人", ((TextView) activity.findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_line_iv3)).getText().toString());
		View first = row(list, 1);
		assertEquals("法律援助申请", text(first, R.id.chepaihao));
		assertEquals("等待人数：6人", text(first, R.id.shiyongzhuangtai));
		// 15 minutes matches 6 waiting times the 2:30 average seeded above (6 × 150 s = 900 s);
		// row 2 expects 0 minutes.
		assertEquals("预计等待时间：15分钟", text(first, R.id.dengdaishijian));
		assertEquals("预计等待时间：0分钟", text(row(list, 2), R.id.dengdaishijian));
	}

	@Test
	public void liveViewSecondPageShowsAndOpensAGroupAddedAfterTheWaitTimes() throws Exception {
		// Seven more groups with one waiting each; the codes are built by concatenation, so they
		// run 040 to 090 and then "0" + 10 + "0" = 0100.
		for (int i = 4; i <= 10; i++)
			Store.insert("yuyue_groups", new JSONObject().put("DT_DM", "2401").put("YWFZ_DM", "0" + i + "0").put("YWFZ_MC", "业务" + i).put("DDRS", 1));
		Intent intent = new Intent().putExtra("name", "市公共法律服务中心").putExtra("daima", "2401");
		yewulistActivity activity = Robolectric.buildActivity(yewulistActivity.class, intent).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.yewulist);
		waitFor(() -> list.getAdapter().getCount() == 12);
		// Added only after the first page loaded, so it can appear only through loadNextPage, at
		// position 11 once the count reaches 13.
		Store.insert("yuyue_groups", new JSONObject().put("DT_DM", "2401").put("YWFZ_DM", "110").put("YWFZ_MC", "业务11").put("DDRS", 2));
		list.loadNextPage();
		waitFor(() -> list.getAdapter().getCount() == 13);
		assertEquals("业务11", text(row(list, 11), R.id.chepaihao));
		// No assertion follows: only an exception thrown while opening a group added after the
		// wait times were fetched fails the test.
		list.performItemClick(row(list, 11), 11, 11);
	}

	/**
	 * Opens the form for hall 2401, group 020. It then waits until the times group holds the
	 * expected number of slot buttons and fills in the ID number, which book's submit needs.
	 */
	private yuyueActivity openBooking(final int slots) throws Exception {
		Intent intent = new Intent().putExtra("name", "市公共法律服务中心").putExtra("daima", "2401")
				.putExtra("yewufenzuname", "公证业务").putExtra("yewufenzuid", "020");
		yuyueActivity activity = Robolectric.buildActivity(yuyueActivity.class, intent).setup().get();
		final RadioGroup times = (RadioGroup) activity.findViewById(R.id.times);
		waitFor(() -> times.getChildCount() == slots);
		((TextView) activity.findViewById(R.id.edit_text)).setText("370102199001011234");
		return activity;
	}

	/**
	 * Picks a slot by child index, submits with button11 and waits for a toast beginning with the
	 * given text, so a message with extra words after it still matches.
	 */
	private void book(yuyueActivity activity, final int slot, final String toast) throws Exception {
		final RadioGroup times = (RadioGroup) activity.findViewById(R.id.times);
		times.getChildAt(slot).performClick();
		activity.findViewById(R.id.button11).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(toast));
	}

	/**
	 * Counts the rows GetyuyueList loads into YuyueList, i.e. the bookings kept on the device
	 * rather than in Store.
	 */
	private static int localBookings() {
		yuyueListDao dao = new yuyueListDao();
		dao.GetyuyueList();
		return dao.YuyueList.size();
	}

	@Test
	public void bookingIsStoredAndCancelRemovesIt() throws Exception {
		yuyueActivity activity = openBooking(6);
		final RadioGroup times = (RadioGroup) activity.findViewById(R.id.times);
		// Slot 0 offers 5 places; after the booking it must read 4, and after the cancel 5 again.
		assertEquals("08:30-09:30    剩余5个", ((RadioButton) times.getChildAt(0)).getText().toString());

		book(activity, 0, "预约成功");
		List<JSONObject> stored = Store.where("yuyue_bookings", "DT_DM", "2401");
		assertEquals(1, stored.size());
		assertEquals("020", stored.get(0).getString("YWFZ_DM"));
		assertEquals(today(), stored.get(0).getString("YYRQ"));
		assertEquals("370102199001011234", stored.get(0).getString("code"));
		// A booking must exist in both places: the server table above and the local list here.
		assertEquals(1, localBookings());
		final ListView mine = (ListView) activity.findViewById(R.id.yuyuelist_main);
		assertEquals(1, mine.getAdapter().getCount());
		View booked = row(mine, 0);
		assertEquals("市公共法律服务中心  公证业务", text(booked, R.id.chepaihao));
		assertTrue(text(booked, R.id.shiyongzhuangtai).contains(stored.get(0).getString("YYXLH")));
		waitFor(() -> ((RadioButton) times.getChildAt(0)).getText().toString().endsWith("剩余4个"));
		activity.findViewById(R.id.button11).performClick();
		// Checked without waitFor: after a booking no slot is selected, and submitting must at
		// once give the choose-a-slot toast.
		assertEquals("请选择预约时段", ShadowToast.getTextOfLatestToast());

		// Cancelling must clear the booking from Store, the local database and the on-screen list.
		booked.findViewById(R.id.quxiaotest).performClick();
		waitFor(() -> "预约已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Store.table("yuyue_bookings").size());
		assertEquals(0, localBookings());
		assertEquals(0, mine.getAdapter().getCount());
		waitFor(() -> ((RadioButton) times.getChildAt(0)).getText().toString().endsWith("剩余5个"));
	}

	@Test
	public void secondBookingOfAFullSlotIsRefused() throws Exception {
		// A seventh time row with total 1 becomes slot index 6 with a single place, so openBooking
		// waits for 7 buttons.
		Store.insert("yuyue_times", new JSONObject().put("datetime", "17:00-17:30").put("total", 1));
		yuyueActivity activity = openBooking(7);
		final RadioGroup times = (RadioGroup) activity.findViewById(R.id.times);
		book(activity, 6, "预约成功");
		waitFor(() -> ((RadioButton) times.getChildAt(6)).getText().toString().endsWith("剩余0个"));
		// The second try on the full slot must be refused and leave exactly one booking in Store
		// and one locally.
		book(activity, 6, "预约不成功，该时段已约满");
		assertEquals(1, Store.table("yuyue_bookings").size());
		assertEquals(1, localBookings());
	}

	@Test
	public void bookingNotesShowTheAssetPage() throws Exception {
		yuyueActivity booking = openBooking(6);
		// The top-right button must start helpweb; its intent is then used to build that activity.
		booking.btn_TopRightButton.performClick();
		Intent intent = shadowOf(booking).getNextStartedActivity();
		helpweb activity = Robolectric.buildActivity(helpweb.class, intent).setup().get();
		WebView page = (WebView) activity.findViewById(R.id.webload);
		assertEquals("file:///android_asset/yuyuexuzhi.html", shadowOf(page).getLastLoadedUrl());
		InputStream in = activity.getAssets().open("yuyuexuzhi.html");
		// The \A delimiter makes Scanner return the whole asset as one token.
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(html.contains("预约须知") && html.contains("约满"));
	}
}
