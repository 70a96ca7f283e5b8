/*
 * Drives the public side of the app through Robolectric against the stub server's Store: the
 * application's startup with a saved user, the launch screen's three outcomes (up to date, no
 * network, newer version offered), the home screen's carousel and tiles, and the consult screen's
 * entries. The static helpers advance the main looper, open the activity a captured intent names,
 * read a screen's title, and click a view to capture the intent it started. The current user lives
 * in static fields and in saved shared data, so tests that set one restore a blank user through
 * resetUser in a finally block. Later tests then still start logged out.
 */
package com.renvora.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.chat.EMChat;
import com.renvora.plat.data.BaseDao;
import com.renvora.plat.data.GlobalData;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.util.HttpConnection;
import com.renvora.yaozixun.yaozixun_MainActivity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.MyDialog;
import com.renvora.zssf.activity.MyDialog_12348;
import com.renvora.zssf.activity.MyDialog_erweima;
import com.renvora.zssf.activity.Web_public_Activity;
import com.renvora.zssf.activity.ZssfMainActivity;
import com.renvora.zssf.activity.splashactivity;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.dataopt.zssf_single_userinfo_Date;
import com.renvora.zssf.liaojiesifaju.List_lvshishiwusuo_Activity;
import com.renvora.zssf.liaojiesifaju.List_zhaolvshi_Activity;
import com.renvora.zssf.liaojiesifaju.MainActivity;
import com.renvora.zssf.liaojiesifaju.ManagerListActivity;
import com.renvora.zssf.service.notifyService;
import com.renvora.zssf.util.HygsgshApplication;
import com.renvora.zssf.zaixianzixun.Fragment_zixun_main;
import com.renvora.zssf.zhaolvshi_map.FarmingsMapActivity_lvshi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.Scanner;
import java.time.Duration;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	/** Advances the clock until the activity starts a screen (the splash waits at least 4 s). */
	static Intent started(Activity a) throws Exception {
		// Allows at most 200 steps of 100 ms of looper time, which is 20 s of app clock. Each step
		// runs whatever the main looper has due.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// getNextStartedActivity removes the intent it returns, so each started screen is seen
			// once. The loop returns on the first one.
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null)
				return next;
			// The short real sleep lets work on other threads, such as server requests, post its
			// results before the next check.
			Thread.sleep(10);
		}
		// Reached only after all 200 steps have passed with nothing started.
		throw new AssertionError("no screen started");
	}

	static Activity open(Intent in) throws Exception {
		// Creates, starts and resumes the class named by the intent's component, with the intent
		// attached. An intent without an explicit component makes getComponent() return null, and
		// this line then throws.
		return Robolectric.buildActivity(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in).setup().get();
	}

	static String title(Activity a) {
		// Assumes the screen's layout has the apptitle TextView. A screen without one gives null
		// here and a NullPointerException.
		return ((TextView) a.findViewById(R.id.apptitle)).getText().toString();
	}

	static Intent click(Activity a, int id) {
		// Any view id works. The click handler runs synchronously, so a start it makes is already
		// queued on the next line.
		a.findViewById(id).performClick();
		// Returns null if the click started nothing. If an earlier start was never consumed, that
		// older intent comes back instead.
		return shadowOf(a).getNextStartedActivity();
	}

	static void resetUser() {
		// The current user is reset in both Const classes, the user id is set to "0" and the saved
		// "userinfo" is set to an empty object. A user set by one test therefore cannot reach the
		// next test's login checks or application start.
		Const.curUserInfo = new zssf_single_userinfo_Date();
		com.renvora.plat.data.Const.curUserInfo = new fm_single_userinfo_Data();
		com.renvora.plat.data.Const.strUserID = "0";
		GlobalData.SetSharedData("userinfo", "{}");
	}

	@Test
	public void applicationStartsAndSplashOpensHomeOrExitDialog() throws Exception {
		// the application restores the saved user and starts its parts
		HygsgshApplication app = (HygsgshApplication) RuntimeEnvironment.getApplication();
		// Stored before onCreate runs, so the asserts below check that startup reads this saved
		// user back into both Const classes.
		GlobalData.SetSharedData("userinfo", new JSONObject().put("id", "2").put("name", "张三").put("phone", "zhangsan").toString());
		// Both flags are cleared first, so the asserts on them prove that this onCreate call set
		// them.
		SDKInitializer.appContext = null;
		PushManager.started = false;
		// Called by hand, after the saved user above is in place, to run the application's startup
		// again.
		app.onCreate();
		try {
			assertEquals("2", Const.curUserInfo.id);
			assertEquals("2", com.renvora.plat.data.Const.strUserID);
			assertEquals("张三", com.renvora.plat.data.Const.curUserInfo.UserName);
			assertEquals("A00010", com.renvora.plat.data.Const.strAppId);
			assertTrue(BaseDao.gWSqliteDB.isOpen());
			// The application's first started service must be notifyService.
			assertEquals(notifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
			assertEquals(app, SDKInitializer.appContext);
			assertEquals(app, EMChat.getInstance().getAppContext());
			assertTrue(PushManager.started);
		} finally {
			// Runs even when an assert fails, so the next test does not inherit user "2".
			resetUser();
		}
		// the server's version is this one: the splash opens the public home after the delay
		Activity splash = Robolectric.buildActivity(splashactivity.class).setup().get();
		Intent home = started(splash);
		assertEquals(ZssfMainActivity.class.getName(), home.getComponent().getClassName());
		// The splash finishes itself once it has started the home screen.
		assertTrue(splash.isFinishing());
		// no network: only the exit dialog
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app sees no connection and shows only the dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity offline = Robolectric.buildActivity(splashactivity.class).setup().get();
		// The dialog was shown during setup, so the latest one is the exit dialog.
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络错误", shadowOf(exit).getTitle().toString());
		// Six seconds of clock is past the splash's delay of at least 4 s, yet nothing may start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(null, shadowOf(offline).getNextStartedActivity());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's effects are posted to the main looper, so idle runs them before the finish
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(offline.isFinishing());
	}

	@Test
	public void newerVersionOffersTheDownload() throws Exception {
		// A clientversion row with a newer softversion makes the splash offer the download instead
		// of opening home.
		Store.insert("clientversion", new JSONObject().put("id", 2).put("softversion", "2.1").put("url", "http://203.0.113.10:9001/files/zssf21.apk").put("areaid", ""));
		Activity splash = Robolectric.buildActivity(splashactivity.class).setup().get();
		// The offer appears only after the server's reply comes back on another thread, hence the
		// poll.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否下载最新版本软件？", shadowOf(offer).getMessage().toString());
		// back leaves the offer open: its buttons are the only way on
		offer.onBackPressed();
		assertTrue(offer.isShowing());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button hands the row's url to another app as an ACTION_VIEW intent, and the
		// splash finishes.
		Intent view = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://203.0.113.10:9001/files/zssf21.apk", view.getDataString());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void homeCarouselShowsServerPicturesAndTilesOpenTheirScreens() throws Exception {
		final ZssfMainActivity home = Robolectric.buildActivity(ZssfMainActivity.class).setup().get();
		final ViewPager pager = (ViewPager) home.findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_carpos_layout);
		final TextView caption = (TextView) home.findViewById(R.id.tv_local_notify);
		// the server's pictures, one for each of the four dots, each downloaded into its page
		waitFor(() -> pager.getAdapter().getCount() == 4);
		// Each attached page's image gets its downloaded file's path as its tag. The wait needs
		// every attached page tagged and at least one page attached.
		waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++)
				if (((ImageView) pager.getChildAt(i).findViewById(R.id.img_rollingpic)).getTag() == null)
					return false;
			return pager.getChildCount() > 0;
		});
		// The tag is a local path, and that file must have content.
		assertTrue(new File((String) pager.getChildAt(0).findViewById(R.id.img_rollingpic).getTag()).length() > 0);
		// a picture opens its page
		pager.getChildAt(0).performClick();
		String url = shadowOf(home).getNextStartedActivity().getDataString();
		// The marker "rollingread.aspx?id=" is 20 characters long, so the substring starts right
		// after it. For example, "...rollingread.aspx?id=3" gives "3".
		String id = url.substring(url.indexOf("rollingread.aspx?id=") + 20);
		// toServerUrl turns the page link into a stub server address. The "\\A" delimiter makes
		// next() return the whole page at once.
		Scanner page = new Scanner(new URL(HttpConnection.toServerUrl(url)).openStream(), "UTF-8").useDelimiter("\\A");
		assertTrue(page.next().contains("法律援助宣传" + id));
		// the timer turns the carousel and the caption follows
		waitFor(() -> pager.getCurrentItem() == 1);
		waitFor(() -> "法律援助宣传2".equals(caption.getText().toString()));
		// the tiles
		assertEquals("我的法律服务", title(open(click(home, R.id.shezhi))));
		assertEquals(yaozixun_MainActivity.class.getName(), click(home, R.id.yaozixun).getComponent().getClassName());
		// Each row holds the tile id as text, the expected tablename extra and the expected title.
		// All three tiles open the same list activity, told apart only by tablename.
		String[][] lists = { { "" + R.id.qiufayuan, "SF_ServiceCenter", "求法援" }, { "" + R.id.xuntiaojie, "SF_Mediation", "寻调解" },
				{ "" + R.id.xuefalv, "SF_Gongzhengchu", "公证处" } };
		for (String[] l : lists) {
			// click consumes each intent, so every loop step checks the start made by its own
			// tile.
			Intent in = click(home, Integer.parseInt(l[0]));
			assertEquals(List_lvshishiwusuo_Activity.class.getName(), in.getComponent().getClassName());
			assertEquals(l[1], in.getStringExtra("tablename"));
			assertEquals(l[2], title(open(in)));
		}
		assertEquals(MainActivity.class.getName(), click(home, R.id.gengduo).getComponent().getClassName());
		// find a lawyer: by category or on the map
		home.findViewById(R.id.zhaolvshi).performClick();
		// The lawyer tile shows a MyDialog. Its first option opens the category list and its
		// second opens the map.
		MyDialog choose = (MyDialog) ShadowDialog.getLatestDialog();
		choose.findViewById(R.id.dialog_textViewID).performClick();
		Intent byCategory = shadowOf(home).getNextStartedActivity();
		assertEquals(List_zhaolvshi_Activity.class.getName(), byCategory.getComponent().getClassName());
		assertEquals("get_lawyer_list", byCategory.getStringExtra("commandstr"));
		// The tile is clicked again to reach the dialog's second option.
		home.findViewById(R.id.zhaolvshi).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_textViewID1).performClick();
		assertEquals(FarmingsMapActivity_lvshi.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fifthCarouselPictureShowsItsCaption() throws Exception {
		// A fifth rollingpics row raises the carousel's page count from four to five.
		Store.insert("rollingpics", new JSONObject().put("id", 5).put("picpath", "/files/pic1.png").put("navtitle", "法律援助宣传5").put("areaid", 1));
		final ZssfMainActivity home = Robolectric.buildActivity(ZssfMainActivity.class).setup().get();
		final ViewPager pager = (ViewPager) home.findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_carpos_layout);
		final TextView caption = (TextView) home.findViewById(R.id.tv_local_notify);
		waitFor(() -> pager.getAdapter().getCount() == 5);
		// Index 4 is the fifth page. Selecting it directly must switch the caption to that row's
		// navtitle.
		pager.setCurrentItem(4);
		waitFor(() -> "法律援助宣传5".equals(caption.getText().toString()));
	}

	@Test
	public void consultEntryOpensHallConsultationHotlineWechatAndMicroblog() throws Exception {
		// Starts logged out, so the consultation tile below takes its login-required path.
		resetUser();
		yaozixun_MainActivity a = Robolectric.buildActivity(yaozixun_MainActivity.class).setup().get();
		assertEquals("要咨询", title(a));
		// the service hall list from the server
		Intent hall = click(a, R.id.datingzixun);
		assertEquals("SF_ServiceHall", hall.getStringExtra("tablename"));
		Activity list = open(hall);
		assertEquals("法律服务中心", title(list));
		final ListView lv = (ListView) list.findViewById(R.id.listcontent);
		// Waits until the hall list has rows and its last row's name is the hall from the server's
		// data.
		waitFor(() -> LegalTest.rows(lv).getCount() > 0 && "市公共法律服务大厅".equals(LegalTest.row(lv, LegalTest.rows(lv).getCount() - 1).get("name")));
		// online consultation asks for login first, then opens
		assertEquals(ManagerListActivity.class.getName(), click(a, R.id.zaixianzixun).getComponent().getClassName());
		assertEquals("请登陆后使用本功能 ！", ShadowToast.getTextOfLatestToast());
		// Setting the id alone is enough for the same tile to start Fragment_zixun_main instead.
		Const.curUserInfo.id = "2";
		try {
			assertEquals(Fragment_zixun_main.class.getName(), click(a, R.id.zaixianzixun).getComponent().getClassName());
		} finally {
			resetUser();
		}
		// hotline: the 12348 dialog calls
		a.findViewById(R.id.rexian).performClick();
		Dialog hotline = ShadowDialog.getLatestDialog();
		assertTrue(hotline instanceof MyDialog_12348);
		assertTrue(((TextView) hotline.findViewById(R.id.tv_restinfo_pop_tel_content)).getText().toString().contains("12348"));
		// The first button starts ACTION_CALL on tel:12348 and closes the dialog.
		hotline.findViewById(R.id.dialog_textViewID).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:12348", call.getDataString());
		assertTrue(!hotline.isShowing());
		// WeChat: the code is saved for the album; without WeChat a toast says so
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.findViewById(R.id.weixinzixun).performClick();
		Dialog wechat = ShadowDialog.getLatestDialog();
		assertTrue(wechat instanceof MyDialog_erweima);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "erweima.png").length() > 0);
		wechat.findViewById(R.id.dialog_textViewID).performClick();
		// Robolectric's package manager has no app installed to take the share, so the button
		// falls back to the toast.
		assertEquals("没有找到微信程序，请首先安装！", ShadowToast.getTextOfLatestToast());
		// microblog pages
		Intent weibo = click(a, R.id.xinlangweibo);
		assertEquals(Web_public_Activity.class.getName(), weibo.getComponent().getClassName());
		assertEquals("新浪微博", title(open(weibo)));
		// The second microblog intent is only checked by its TITLE and URL extras, not opened.
		Intent qq = click(a, R.id.tengxunweibo);
		assertEquals("腾讯微博", qq.getStringExtra("TITLE"));
		assertTrue(qq.getStringExtra("URL").startsWith("http://m.3g.qq.com/"));
	}
}
