/*
 * Robolectric tests for staff notices, the air-classroom files and the local database upgrade, run
 * against the stub server; stubserver.Store reads and edits that server's tables directly. signIn
 * reopens the app's local database and signs in user 1 before each test, and signOut resets the
 * user to 0 afterwards. Tests that act as another user change Const.strUserID between steps.
 * Screens are driven by clicks whose positions include the list header. Results are checked on
 * screen, in the server's tables, and in server pages fetched with get.
 */
package com.renvora.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renvora.plat.data.Const;
import com.renvora.plat.service.NetWorkDataService;
import com.renvora.plat.util.HttpConnection;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.tongxunlu.ContactsDao;
import com.renvora.tongxunlu.TongXunLuMain;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.ShowInWebActivity;
import com.renvora.zssf.airclassroom.TeachFileDetailActivity;
import com.renvora.zssf.airclassroom.TeachFileListActivity;
import com.renvora.zssf.airclassroom.TeachTypeListActivity;
import com.renvora.zssf.airclassroom.singleTeachFileInfo;
import com.renvora.zssf.data.BaseDao;
import com.renvora.zssf.tongzhi.LocalNotifyDao;
import com.renvora.zssf.tongzhi.LocalNotifyListActivity;
import com.renvora.zssf.tongzhi.LocalNotifySend;
import com.renvora.zssf.tongzhi.NewNotifyActivity;
import com.renvora.zssf.tongzhi.ReadContentActivity;
import com.renvora.zssf.tongzhi.ReadResultActity;
import com.renvora.zssf.tongzhi.sgyGetLocalNotifys;
import com.renvora.zssf.tongzhi.sgyGetSelfSendNotify;
import com.renvora.zssf.tongzhi.singleLocalNotifyInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest extends AppTestSupport {

	@Before
	public void signIn() {
		// As the app's start does: the local database open (this test's own), a staff user signed in (user 1 of the seed)
		if (BaseDao.gWSqliteDB != null) {
			// Both shared handles are closed before the database is reopened, so each test works
			// on a new open; the null check covers the first test, when none is open yet.
			BaseDao.gWSqliteDB.close();
			BaseDao.gRSqliteDB.close();
		}
		BaseDao.getDataBase(RuntimeEnvironment.getApplication());
		// Both user fields are set here, and signOut resets both.
		Const.strUserID = "1";
		Const.curUserInfo.UserId = "1";
	}

	@After
	public void signOut() {
		// Resetting to 0 keeps a user set by one test, including changes to strUserID made inside
		// tests, from carrying into the next test.
		Const.strUserID = "0";
		Const.curUserInfo.UserId = "0";
	}

	/** The data rows the list shows (header and footer left out). */
	private static int rows(PullToRefreshListView lv) {
		// The wrapping adapter counts the header and footer views, so 1 header + 10 notices + 1
		// footer = 12 gives 10.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static void click(PullToRefreshListView lv, int position) {
		ListAdapter a = lv.getAdapter();
		// A real row view and the adapter's item id are passed, so a listener that reads either
		// gets what a tap would give; position 1 is the first data row.
		lv.performItemClick(a.getView(position, null, lv), position, a.getItemId(position));
	}

	@Test
	public void aLocalDatabaseOfVersion15IsUpgraded() throws Exception {
		// The handles are closed first so the database file can be deleted and rebuilt as an older
		// version.
		BaseDao.gWSqliteDB.close();
		BaseDao.gRSqliteDB.close();
		Context app = RuntimeEnvironment.getApplication();
		app.deleteDatabase("LocalTaxData");
		// The file is built at version 15 with only a messages table; getDataBase must upgrade it
		// so that localnotifys exists and is empty.
		SQLiteDatabase old = app.openOrCreateDatabase("LocalTaxData", 0, null);
		old.execSQL("create table messages(id INTEGER PRIMARY KEY, content nvarchar(1024))");
		old.setVersion(15);
		old.close();
		assertEquals(0, BaseDao.getDataBase(app).rawQuery("select * from localnotifys", null).getCount());
	}

	@Test
	public void inboxPagesRefreshesStoresAndOpensANotice() throws Exception {
		LocalNotifyListActivity activity = Robolectric.buildActivity(LocalNotifyListActivity.class).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) activity.findViewById(R.id.lv_localnotify);
		waitFor(() -> rows(lv) == 10);
		// Position 1 is the newest notice, because position 0 is the header.
		singleLocalNotifyInfo first = (singleLocalNotifyInfo) lv.getItemAtPosition(1);
		assertEquals("关于召开全局工作会议的通知", first.navtitle);
		assertEquals("局办公室", first.name);

		lv.loadNextPage();
		waitFor(() -> rows(lv) == 12);
		List<String> page1 = new ArrayList<String>();
		for (int i = 1; i <= 10; i++)
			page1.add(((singleLocalNotifyInfo) lv.getItemAtPosition(i)).id);
		// Page 2 adds two notices (10 + 2 = 12), and none of them repeats an id from page 1.
		assertFalse("page 2 brings rows page 1 did not", page1.contains(((singleLocalNotifyInfo) lv.getItemAtPosition(11)).id));
		// Both pages are also written to the local store, giving 12 rows there.
		assertEquals(12, new LocalNotifyDao().getLocalNotifys().size());

		lv.onRefresh();
		// A refresh goes back to page 1, so 10 rows remain.
		waitFor(() -> rows(lv) == 10);

		click(lv, 1);
		Intent read = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReadContentActivity.class.getName(), read.getComponent().getClassName());
		// Opening notice 12 builds its read URL with the signed-in user 1 as uid and passes the id
		// as nid.
		assertTrue(read.getStringExtra("url").endsWith("/interface/readlocalnotify.aspx?id=12&uid=1"));
		assertEquals("12", read.getStringExtra("nid"));
	}

	@Test
	public void serviceFetchesTheInboxForTheStaffHome() throws Exception {
		final List<Intent> got = new ArrayList<Intent>();
		Context context = RuntimeEnvironment.getApplication();
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				got.add(intent);
			}
		}, new IntentFilter("BROADCAST_GET_LOCAL_NOTIFY"));
		// The service is started directly with the fetch action for page 2, and its broadcast is
		// caught by the receiver registered above.
		Intent start = new Intent(context, NetWorkDataService.class).setAction("ACTION_GET_LOCAL_NOTIFY").putExtra("EXTDTA_PAGE_INFO", "2");
		Robolectric.buildService(NetWorkDataService.class, start).create().startCommand(0, 1);
		waitFor(() -> !got.isEmpty());
		assertEquals(0, got.get(0).getIntExtra("EXTDTA_GLOBAL_RETURN_STATUS", -1));
		ArrayList<?> rows = (ArrayList<?>) got.get(0).getSerializableExtra("EXTDTA_SERIALIZABLE");
		// Status 0 and 2 rows in the serializable extra match page 2 of the 12 notices.
		assertEquals(2, rows.size());
		// The fetched notices are also stored locally, so notice 1 from page 2 exists there.
		assertTrue(new LocalNotifyDao().LocalNotifyItemExists("1"));
	}

	@Test
	public void readNoticeLoadsItsPageAndOpensTheReadResults() throws Exception {
		// The URL uses the app's server address; the WebView gets it unchanged, while get maps it
		// through toServerUrl.
		String url = "http://127.0.0.1:9001/interface/readlocalnotify.aspx?id=3&uid=1";
		Intent intent = new Intent().putExtra("url", url).putExtra("nid", "3");
		ReadContentActivity activity = Robolectric.buildActivity(ReadContentActivity.class, intent).setup().get();
		assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webload2)).getLastLoadedUrl());
		assertTrue(get(url).contains("关于调整办公时间的通知"));

		activity.findViewById(R.id.editbutton).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowInWebActivity.class.getName(), details.getComponent().getClassName());
		String resultUrl = details.getStringExtra(ShowInWebActivity.EXT_URL);
		// The edit button opens ShowInWebActivity with the read-results URL for the same notice,
		// id 3, and that page lists the readers.
		assertTrue(resultUrl.endsWith("/interface/readnotifyresult.aspx?id=3"));
		assertTrue(get(resultUrl).contains("张明"));

		ReadResultActity result = Robolectric.buildActivity(ReadResultActity.class, new Intent().putExtra("url", resultUrl)).setup().get();
		assertEquals("通知阅读情况", ((TextView) result.findViewById(R.id.apptitle)).getText().toString());
		assertEquals(resultUrl, shadowOf((WebView) result.findViewById(R.id.webload2)).getLastLoadedUrl());
	}

	@Test
	public void sentListDeletesANoticeAfterTheConfirm() throws Exception {
		// User 2 is the sender whose sent list is shown; only strUserID changes, and signOut
		// resets it.
		Const.strUserID = "2";
		LocalNotifySend activity = Robolectric.buildActivity(LocalNotifySend.class).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) activity.findViewById(R.id.lv_localnotify);
		waitFor(() -> rows(lv) == 10);
		lv.loadNextPage();
		waitFor(() -> rows(lv) == 12);
		singleLocalNotifyInfo newest = (singleLocalNotifyInfo) lv.getItemAtPosition(1);
		assertEquals("12", newest.id);
		assertEquals("关于召开全局工作会议的通知", newest.navtitle);

		// deleting while on page 2 reloads from page 1
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The wait ends when the server row is gone and the list is back to one page of 10; notice
		// 11 then becomes the newest.
		waitFor(() -> Store.find("notifys", "id", "12") == null && rows(lv) == 10);
		assertEquals("数据删除成功...", ShadowToast.getTextOfLatestToast());
		assertEquals("11", ((singleLocalNotifyInfo) lv.getItemAtPosition(1)).id);
		// Deleting a notice also removes its receiver rows on the server.
		assertTrue(Store.where("notifyreceivers", "nid", "12").isEmpty());
	}

	/** Ticks a contact's check box in the receivers picker. */
	private static void tick(ExpandableListView list, int group, int child) {
		// The child row view is built fresh and its check box is clicked; the box must be visible
		// to be ticked.
		CheckBox box = (CheckBox) list.getExpandableListAdapter().getChildView(group, child, false, null, list).findViewById(R.id.children_cb);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.performClick();
	}

	@Test
	public void writeNoticeSendsItToTheReceiversTickedOneByOne() throws Exception {
		// the address book as the app stores it from the server
		Intent fresh = new Intent(RuntimeEnvironment.getApplication(), NetWorkDataService.class).setAction("ACTION_FRESH_CONTACTS");
		Robolectric.buildService(NetWorkDataService.class, fresh).create().startCommand(0, 1);
		// Filling the local address book through the service gives the picker 5 contacts.
		waitFor(() -> new ContactsDao().findContacts("").size() == 5);
		NewNotifyActivity activity = Robolectric.buildActivity(NewNotifyActivity.class).setup().get();
		activity.findViewById(R.id.notifyadduser).performClick();
		// The picker is started for a result; the test builds it from that Intent.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		TongXunLuMain picker = Robolectric.buildActivity(TongXunLuMain.class, pick).setup().get();
		assertEquals(View.VISIBLE, picker.findViewById(com.baidu.navisdk.R.id.bnav_rg_bottom_btns).getVisibility());
		picker.findViewById(com.baidu.navisdk.R.id.titleTV).performClick();
		ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.expandable_list);
		// One contact is ticked in each of two groups, in this order.
		tick(list, 0, 1);
		tick(list, 1, 0);
		picker.btn_TopRightButton.performClick();
		// The picker's result Intent is handed back to the notice screen as an activity result,
		// which reports two receivers added.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("已添加2名接收人", ((TextView) activity.findViewById(R.id.txt_jieshou)).getText().toString());

		Button send = (Button) activity.findViewById(R.id.bubble_view);
		// The server's notice count before sending is kept, so the new notice is the row at that
		// index afterwards.
		int before = Store.table("notifys").size();
		((EditText) activity.findViewById(R.id.txt_notifycontent)).setText("周五下午三点在五楼会议室开会。");
		send.performClick();
		// A missing title is refused with a toast.
		assertEquals("请输入正确的标题信息", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.txt_notifytitle)).setText("关于召开调解工作会议的通知");
		((EditText) activity.findViewById(R.id.txt_notifycontent)).setText("");
		send.performClick();
		// A missing body is refused with a toast; neither refused send adds anything to the
		// server.
		assertEquals("请输入正确的正文信息", ShadowToast.getTextOfLatestToast());
		assertEquals("refused ones are not sent", before, Store.table("notifys").size());

		((EditText) activity.findViewById(R.id.txt_notifycontent)).setText("周五下午三点在五楼会议室开会。");
		send.performClick();
		// A valid send finishes the screen with RESULT_OK.
		waitFor(() -> activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String nid = Store.table("notifys").get(before).getString("id");
		List<String> receivers = new ArrayList<String>();
		for (JSONObject rec : Store.where("notifyreceivers", "nid", nid))
			receivers.add(rec.getString("userid"));
		// Receivers are stored one per row in tick order: users 3 and 4.
		assertEquals(Arrays.asList("3", "4"), receivers);
		String names = get("http://127.0.0.1:9001/interface/readnotifyresult.aspx?id=" + nid);
		assertTrue(names.contains("李秀英") && names.contains("张伟"));

		Const.strUserID = "3";
		sgyGetLocalNotifys inbox = new sgyGetLocalNotifys();
		assertTrue(inbox.RunData());
		// Acting as user 3, the inbox fetch returns the new notice first, with 张明 as the sender
		// name.
		assertEquals("关于召开调解工作会议的通知", inbox.retRows.get(0).navtitle);
		assertEquals("张明", inbox.retRows.get(0).name);
		// the receiver reads it: the sender's sent list counts one reader
		get("http://127.0.0.1:9001/interface/readlocalnotify.aspx?id=" + nid + "&uid=3");
		Const.strUserID = "1";
		sgyGetSelfSendNotify sent = new sgyGetSelfSendNotify();
		assertTrue(sent.RunData());
		assertEquals(nid, sent.retRows.get(0).id);
		// Back as user 1, the sent list shows the new notice first, with a readcount of 1.
		assertEquals("1", sent.retRows.get(0).readcount);
	}

	@Test
	public void airClassroomPagesFilesThenDownloadsAndOpensOne() throws Exception {
		TeachTypeListActivity types = Robolectric.buildActivity(TeachTypeListActivity.class).setup().get();
		final PullToRefreshListView typeList = (PullToRefreshListView) types.findViewById(R.id.lv_teachtype);
		waitFor(() -> rows(typeList) == 3);
		click(typeList, 1);
		Intent filesIntent = shadowOf(types).getNextStartedActivity();
		// Position 1 is type 1, which opens its file list with typeid 1.
		assertEquals("1", filesIntent.getStringExtra("typeid"));
		Store.table("teachtypes").get(0).put("name", "宪法解读");
		typeList.onRefresh();
		// After the type is renamed in the server store, a refresh must show the new name, so the
		// refresh fetches again from the server.
		waitFor(() -> "宪法解读".equals(((TextView) typeList.getAdapter().getView(1, null, typeList).findViewById(R.id.txt_teach_type_name)).getText().toString()));

		TeachFileListActivity files = Robolectric.buildActivity(TeachFileListActivity.class, filesIntent).setup().get();
		final PullToRefreshListView fileList = (PullToRefreshListView) files.findViewById(R.id.lv_teachfile);
		waitFor(() -> rows(fileList) == 10);
		fileList.loadNextPage();
		// Page 2 adds two files (10 + 2 = 12); the footer reports everything loaded, and position
		// 12 is the last file.
		waitFor(() -> rows(fileList) == 12);
		assertEquals("已加载全部", ((TextView) fileList.findViewById(R.id.listview_foot_more)).getText().toString());
		assertEquals("社区矫正法解读", ((singleTeachFileInfo) fileList.getItemAtPosition(12)).filename);
		click(fileList, 1);
		Intent detailIntent = shadowOf(files).getNextStartedActivity();
		assertEquals("1", detailIntent.getStringExtra("fileid"));

		// The download needs external storage to be mounted, so the state is set before the detail
		// screen is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TeachFileDetailActivity detail = Robolectric.buildActivity(TeachFileDetailActivity.class, detailIntent).setup().get();
		final TextView name = (TextView) detail.findViewById(R.id.tv_file_name);
		waitFor(() -> name.getText().toString().equals("宪法学习讲义"));
		// The expected bytes are read from the stub server's file on disk.
		byte[] served = Files.readAllBytes(new File("stubs/server/files/airclass_1.txt").toPath());
		File saved = new File(Environment.getExternalStorageDirectory(), "airclass_1.txt");

		detail.findViewById(R.id.btn_download).performClick();
		waitFor(() -> "文件下载完成".equals(ShadowToast.getTextOfLatestToast()));
		// The first download saves the file under the external storage directory with the same
		// content.
		assertEquals(new String(served, "UTF-8"), new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		detail.findViewById(R.id.btn_download).performClick();
		// A second click finds the file already saved and only shows a toast.
		assertEquals("文件已存在！请直接查看", ShadowToast.getTextOfLatestToast());

		saved.delete();
		// With the file deleted, viewing saves it again before starting ACTION_VIEW on its path;
		// the wait covers that download.
		detail.findViewById(R.id.btn_view).performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(saved.getAbsolutePath(), open.getData().getPath());
		assertTrue(saved.isFile());
	}

	/** The page at the app's URL, fetched from the server replacement. */
	private static String get(String url) throws Exception {
		// toServerUrl maps the app URL onto the stub server, and a status other than 200 fails the
		// test.
		HttpURLConnection c = (HttpURLConnection) new URL(HttpConnection.toServerUrl(url)).openConnection();
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		// The \A delimiter makes Scanner return the whole body as one token; an empty body gives
		// "".
		try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}
}
