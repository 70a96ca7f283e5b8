/*
 * Robolectric tests that drive the lawyer search, lawyer detail, booking and question-and-answer
 * screens against rows kept in Store, then check both what the screens show and what Store holds
 * afterwards. login runs before every test and sets user 8 in both Const classes, so anything a
 * test submits is stamped with that user. The static helpers build the launch intents and read
 * data rows through the list's header wrapper. Most tests seed extra Store rows, start a screen
 * with setup(), poll list sizes with waitFor because loading is asynchronous, and page with
 * loadNextPage.
 */
package com.renvora.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.liaojiesifaju.List_zhaolvshi_Activity;
import com.renvora.zssf.liaojiesifaju.Text_lvshi_Activity;
import com.renvora.zssf.liaojiesifaju.lvshipingjia_main_activity;
import com.renvora.zssf.liaojiesifaju.sousuo_Activity_zhaolvshi;
import com.renvora.zssf.lvshiyuyue.lvshiyuyue_main_activity;
import com.renvora.zssf.lvshiyuyue.wodeyuyue_list_activity;
import com.renvora.zssf.lvshiyuyue.wodeyuyue_main_activity;
import com.renvora.zssf.zaixianzixun.Fragment_zixun_main;
import com.renvora.zssf.zaixianzixun.QuestionViewActivity;
import com.renvora.zssf.zaixianzixun.QuestionViewActivity_pingjia;
import com.renvora.zssf.zaixianzixun.anjianfenleiActivity;
import com.renvora.zssf.zaixianzixun.newlogMainActivity;
import com.renvora.zssf.zaixianzixun.singleQuestionData;
import com.renvora.zssf.zaixianzixun.zixunMainActivity;
import com.renvora.zssf.zaixianzixun.zixunpingjiaactivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubserver.Store;

/**
 * Each test runs on Robolectric's simulated Android framework; AppTestSupport supplies the waitFor
 * polling helper used throughout.
 */
@RunWith(RobolectricTestRunner.class)
public class LawyerTest extends AppTestSupport {
	/**
	 * Field names sent to the list screen as revdatakeys and copied one by one into the detail
	 * intent by lawyerDetail, so a key added here reaches both screens.
	 */
	static final String[] KEYS = { "name", "phone", "number", "special", "unitname", "type", "typenames", "photo", "remark", "sex",
			"isfree", "isPhone", "isPre", "id", "haopingPer", "bookinglimit" };

	@Before
	public void login() {
		// 用户 8 已登录（zssf 的当前用户，以及请求包里的 userid）
		Const.curUserInfo.id = "8";
		Const.curUserInfo.name = "市民乙";
		// The booking form prefills its phone field from this value, as
		// bookingIsStoredListedAndShownRefusingAnEmptyField checks.
		Const.curUserInfo.phone = "13900000008";
		// The platform library keeps its own user id, separate from curUserInfo; both must name
		// the same user.
		com.renvora.plat.data.Const.strUserID = "8";
	}

	/**
	 * These lists carry header and footer views, so getAdapter returns a HeaderViewListAdapter;
	 * unwrapping it makes counts and indexes cover data rows only. A list without that wrapper
	 * would throw ClassCastException here.
	 */
	static ListAdapter rows(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** The name the row at i shows. */
	static String shownName(ListView lv, int i) {
		// Builds a fresh row view with a null convertView instead of reading an on-screen child,
		// so it works before the list has laid out; i is a data index, not a wrapped position.
		return ((TextView) rows(lv).getView(i, null, lv).findViewById(R.id.name)).getText().toString();
	}

	static Intent lawyerList() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), List_zhaolvshi_Activity.class);
		i.putExtra("commandstr", "get_lawyer_list");
		i.putExtra("title", "找律师");
		// Copied into a java.util.ArrayList so the extra holds a modifiable list rather than the
		// fixed-size view that Arrays.asList returns.
		i.putExtra("revdatakeys", new ArrayList<String>(Arrays.asList(KEYS)));
		return i;
	}

	static Intent lawyerDetail(String id) throws Exception {
		// optString below returns "" for any key the stored row lacks, so every KEYS entry becomes
		// an extra even when the row has no value for it.
		JSONObject l = Store.find("lawyers", "id", id);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Text_lvshi_Activity.class);
		for (String k : KEYS)
			i.putExtra(k, l.optString(k));
		return i;
	}

	/**
	 * Works on the most recently shown popup, so it must follow the click that opened it; listId
	 * is a resource name resolved at run time, and position doubles as the row id.
	 */
	static void choose(String listId, int position) {
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) pw.getContentView().findViewById(
				RuntimeEnvironment.getApplication().getResources().getIdentifier(listId, "id", RuntimeEnvironment.getApplication().getPackageName()));
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void findLawyerPagesAndFilters() throws Exception {
		// setup() runs create, start and resume; the first page arrives asynchronously, hence the
		// wait for 10 rows before paging.
		final List_zhaolvshi_Activity a = Robolectric.buildActivity(List_zhaolvshi_Activity.class, lawyerList()).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.listcontent);
		waitFor(() -> rows(lv).getCount() == 10);
		// The second page adds only 2 rows, which makes 12 lawyers in all before any filter.
		lv.loadNextPage();
		waitFor(() -> rows(lv).getCount() == 12);
		// 区域：市中区（id 2）
		a.findViewById(R.id.quyufenlei).performClick();
		choose("quyu", 2);
		waitFor(() -> rows(lv).getCount() == 4);
		assertEquals("市中区", ((TextView) a.findViewById(R.id.quyu)).getText().toString());
		// Each shown row's id is looked up again in Store, so the check covers the stored areaid
		// rather than only what the row displays.
		for (int i = 0; i < 4; i++)
			assertEquals("2", Store.find("lawyers", "id", ((HashMap<String, String>) rows(lv).getItem(i)).get("id")).optString("areaid"));
		assertEquals("赵敏", shownName(lv, 1));
		// 案件分类：劳动争议（Id 2）
		a.findViewById(R.id.anjianfeilei).performClick();
		choose("anjian", 2);
		// Area and case-type filters combine: the four lawyers of the area narrow to one.
		waitFor(() -> rows(lv).getCount() == 1);
		assertEquals("劳动争议", ((HashMap<String, String>) rows(lv).getItem(0)).get("typenames"));
		// 咨询：可提供预约（清掉其它筛选）
		a.findViewById(R.id.mianfeizixun).performClick();
		choose("zixun", 4);
		waitFor(() -> rows(lv).getCount() == 9);
		assertEquals("可提供预约", ((TextView) a.findViewById(R.id.mianfei)).getText().toString());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void searchByNameAndPickModeReturnsTheLawyer() throws Exception {
		List_zhaolvshi_Activity a = Robolectric.buildActivity(List_zhaolvshi_Activity.class, lawyerList()).setup().get();
		a.findViewById(R.id.sousuo).performClick();
		// getNextStartedActivity consumes the queued intent, and that same intent starts the
		// search screen so its extras carry over.
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(sousuo_Activity_zhaolvshi.class.getName(), search.getComponent().getClassName());
		sousuo_Activity_zhaolvshi s = Robolectric.buildActivity(sousuo_Activity_zhaolvshi.class, search).setup().get();
		// 空的搜索框先查了一次（没有结果）
		final TextView foot = (TextView) s.findViewById(com.renvora.yxplatform.R.id.listview_foot_more);
		waitFor(() -> foot.getText().toString().equals("暂无数据"));
		// 十一位姓黄的律师，两页
		for (int i = 0; i < 10; i++)
			Store.insert("lawyers", new JSONObject(Store.find("lawyers", "id", "8").toString()).put("id", "" + (20 + i)).put("name", "黄" + i));
		((EditText) s.findViewById(R.id.name_ed)).setText("黄");
		s.findViewById(R.id.queding).performClick();
		final PullToRefreshListView slv = (PullToRefreshListView) s.findViewById(R.id.listcontent);
		waitFor(() -> rows(slv).getCount() == 10);
		// Lawyer 8's own row is expected first, ahead of the ten copies.
		assertEquals("黄磊", ((HashMap<String, String>) rows(slv).getItem(0)).get("name"));
		slv.loadNextPage();
		waitFor(() -> rows(slv).getCount() == 11);
		// 新的搜索从第一页起，行显示新的结果
		((EditText) s.findViewById(R.id.name_ed)).setText("张");
		s.findViewById(R.id.queding).performClick();
		// A count of 1 rather than 12 shows that the new query replaced the old rows instead of
		// appending to them.
		waitFor(() -> rows(slv).getCount() == 1);
		assertEquals("张明", shownName(slv, 0));

		Intent pick = lawyerList();
		// With this status extra, tapping a row finishes the screen with RESULT_OK and hands back
		// the row's map under EXT_DATA_SELECTED instead of opening the detail screen.
		pick.putExtra(List_zhaolvshi_Activity.OPT_DATA_STATUS, 1);
		List_zhaolvshi_Activity p = Robolectric.buildActivity(List_zhaolvshi_Activity.class, pick).setup().get();
		final ListView plv = (ListView) p.findViewById(R.id.listcontent);
		waitFor(() -> rows(plv).getCount() == 10);
		// The view and position both come from the wrapped adapter, so position 3 counts the
		// header slot.
		plv.performItemClick(plv.getAdapter().getView(3, null, plv), 3, 3);
		assertTrue(p.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		HashMap<String, String> chosen = (HashMap<String, String>) shadowOf(p).getResultIntent()
				.getSerializableExtra(List_zhaolvshi_Activity.EXT_DATA_SELECTED);
		assertEquals("李强", chosen.get("name"));
	}

	@Test
	public void lawyerDetailShowsDataPhotoBookingsLeftAndFlaggedButtons() throws Exception {
		final Text_lvshi_Activity a = Robolectric.buildActivity(Text_lvshi_Activity.class, lawyerDetail("1")).setup().get();
		final TextView left = (TextView) a.findViewById(R.id.shengyuyueyue_t);
		// The text of remaining bookings is filled in by a later request, so it is polled rather
		// than read at once.
		waitFor(() -> left.getText().toString().equals("3人"));
		final ImageView photo = (ImageView) a.findViewById(R.id.IV_zhaolvshi_picture);
		// Passes only once the image view holds a bitmap drawable 60 pixels wide.
		waitFor(() -> photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 60);
		assertEquals("张明", ((TextView) a.findViewById(R.id.name)).getText().toString());
		// The screen shows a masked number while the CALL intent below dials the full number, so
		// masking is display-only.
		assertEquals("138****0001", ((TextView) a.findViewById(R.id.phone)).getText().toString());
		// 打电话：先确认，再拨号
		a.findViewById(R.id.dadianhua_phone).performClick();
		// Dialing goes through a confirmation dialog; no CALL intent is queued until its text view
		// is clicked.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.dialog_textViewID).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:13805310001", call.getData().toString());
		a.findViewById(R.id.zaixianzixun).performClick();
		Intent ask = shadowOf(a).getNextStartedActivity();
		assertEquals(Fragment_zixun_main.class.getName(), ask.getComponent().getClassName());
		// The ask screen receives the lawyer's id under lvshiid, the same key the photo question
		// test uses to preselect a lawyer.
		assertEquals("1", ask.getStringExtra("lvshiid"));
		a.findViewById(R.id.yuyuefuwu).performClick();
		assertEquals(lvshiyuyue_main_activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// 律师 12 三个标志都不是 1：没有按钮
		Text_lvshi_Activity b = Robolectric.buildActivity(Text_lvshi_Activity.class, lawyerDetail("12")).setup().get();
		// GONE rather than INVISIBLE, so the hidden buttons also take no space.
		assertEquals(View.GONE, b.findViewById(R.id.zaixianzixun).getVisibility());
		assertEquals(View.GONE, b.findViewById(R.id.dadianhua_phone).getVisibility());
		assertEquals(View.GONE, b.findViewById(R.id.yuyuefuwu).getVisibility());
	}

	@Test
	public void bookingIsStoredListedAndShownRefusingAnEmptyField() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), lvshiyuyue_main_activity.class);
		in.putExtra("name", "张明").putExtra("id", "1");
		lvshiyuyue_main_activity a = Robolectric.buildActivity(lvshiyuyue_main_activity.class, in).setup().get();
		// Prefilled from curUserInfo.phone set in login.
		assertEquals("13900000008", ((EditText) a.findViewById(R.id.phonenumber)).getText().toString());
		((EditText) a.findViewById(R.id.name)).setText("孙七");
		((EditText) a.findViewById(R.id.idcard)).setText("370102199001011234");
		((EditText) a.findViewById(R.id.adress)).setText("历下区泉城路1号");
		((EditText) a.findViewById(R.id.description)).setText("合同纠纷咨询");
		a.findViewById(R.id.yuyuetijiao).performClick();
		// The first submit leaves the contact number empty and is refused with a toast, so nothing
		// reaches Store and only one booking is found below.
		assertEquals("请填写您的联系电话！", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.contactnumber)).setText("053188888888");
		a.findViewById(R.id.yuyuetijiao).performClick();
		waitFor(() -> a.isFinishing());
		// Bookings are looked up by the lawerid field; note the "Name" key further down starts
		// with a capital letter.
		List<JSONObject> stored = Store.where("bookings", "lawerid", "1");
		assertEquals(1, stored.size());
		assertEquals("孙七", stored.get(0).optString("Name"));
		assertEquals("8", stored.get(0).optString("postuser"));
		// Finishing after a successful submit also starts the booking list, which is then built
		// from that intent.
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(wodeyuyue_list_activity.class.getName(), list.getComponent().getClassName());

		wodeyuyue_list_activity l = Robolectric.buildActivity(wodeyuyue_list_activity.class, list).setup().get();
		final PullToRefreshListView lv = (PullToRefreshListView) l.findViewById(R.id.yuyuelist_main);
		waitFor(() -> rows(lv).getCount() == 1);
		View row = rows(lv).getView(0, null, lv);
		assertEquals("张明", ((TextView) row.findViewById(R.id.yuyuelvshi)).getText().toString());
		assertEquals("未处理", ((TextView) row.findViewById(R.id.zhuangtai_you)).getText().toString());
		// The view is data row 0 while the position is 1, matching the wrapped adapter's numbering
		// with the header first.
		lv.performItemClick(row, 1, 1);
		Intent detail = shadowOf(l).getNextStartedActivity();
		wodeyuyue_main_activity m = Robolectric.buildActivity(wodeyuyue_main_activity.class, detail).setup().get();
		assertEquals("孙七", ((TextView) m.findViewById(R.id.name)).getText().toString());
		assertEquals("13805310001", ((TextView) m.findViewById(R.id.lvshidianhua_t)).getText().toString());
		// 再有十条未处理的：翻到第二页后，看完详情回来、切换栏目都从第一页起
		for (int i = 0; i < 10; i++)
			Store.insert("bookings", new JSONObject(stored.get(0).toString()).put("Id", "" + (100 + i)));
		l.findViewById(R.id.weichuli).performClick();
		waitFor(() -> rows(lv).getCount() == 10);
		lv.loadNextPage();
		waitFor(() -> rows(lv).getCount() == 11);
		// Simulates coming back from the detail screen; the drop from 11 to 10 rows shows the list
		// reloaded from page one.
		shadowOf(l).receiveResult(detail, Activity.RESULT_OK, new Intent());
		waitFor(() -> rows(lv).getCount() == 10);
		lv.loadNextPage();
		waitFor(() -> rows(lv).getCount() == 11);
		// 已通过一栏
		stored.get(0).put("status", "1");
		l.findViewById(R.id.yitongguo).performClick();
		waitFor(() -> rows(lv).getCount() == 1 && ((TextView) rows(lv).getView(0, null, lv).findViewById(R.id.zhuangtai_you)).getText().toString().equals("已通过"));
	}

	/** 相机的替身：把一张 JPEG 写到 EXTRA_OUTPUT 指向的文件，再把结果交回界面 */
	static void takePhoto(Activity host) throws Exception {
		// Marks external storage mounted before the screen handles the camera result.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Consumes the next started intent, so it must run right after the click that launched the
		// camera.
		Intent cam = shadowOf(host).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		// The JPEG lands at the path the screen chose via EXTRA_OUTPUT; the result intent below is
		// empty, so the screen can only find the photo through that file.
		FileOutputStream fo = new FileOutputStream(new File(out.getPath()));
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, fo);
		fo.close();
		shadowOf(host).receiveResult(cam, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void askingWithCaseTypeStoresTheQuestionAndListsItUnderMyQuestions() throws Exception {
		Fragment_zixun_main a = Robolectric.buildActivity(Fragment_zixun_main.class).setup().get();
		a.findViewById(R.id.anjianfenlei).performClick();
		Intent pickType = shadowOf(a).getNextStartedActivity();
		anjianfenleiActivity t = Robolectric.buildActivity(anjianfenleiActivity.class, pickType).setup().get();
		final ListView tl = (ListView) t.findViewById(R.id.lv_policylist);
		waitFor(() -> rows(tl).getCount() == 4);
		// The view is data row 2 but the position is 3, the same header offset as the other item
		// clicks.
		tl.performItemClick(rows(tl).getView(2, null, tl), 3, 3);
		// Passes the picker's own result intent back to the asking screen, as returning from the
		// picker would.
		shadowOf(a).receiveResult(pickType, Activity.RESULT_OK, shadowOf(t).getResultIntent());
		assertEquals("已选案件类型：合同纠纷", ((TextView) a.findViewById(R.id.anjianfenlei_txt)).getText().toString());
		((EditText) a.findViewById(R.id.edt_content)).setText("网购商品质量问题怎么维权？");
		a.findViewById(R.id.fabu).performClick();
		// Three submits in turn: refused for the unticked agreement, refused for choosing neither
		// public nor a lawyer, then accepted once the public option is clicked.
		assertEquals("请先同意用户协议！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.xieyi).performClick();
		a.findViewById(R.id.fabu).performClick();
		assertEquals("您当前选择不公开咨询，请选择您要咨询的律师，或者选择公开咨询！", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.shi).performClick();
		a.findViewById(R.id.fabu).performClick();
		waitFor(() -> "问题提交成功！返回我的咨询查看".equals(ShadowToast.getTextOfLatestToast()));
		// 没有照片：发布按钮随即可再用
		assertTrue(a.findViewById(R.id.fabu).isEnabled());
		JSONObject q = Store.find("questions", "qcontent", "网购商品质量问题怎么维权？");
		assertEquals("3", q.optString("qtype"));
		// ispublic "1" comes from the click on shi above.
		assertEquals("1", q.optString("ispublic"));
		assertEquals("8", q.optString("postuser"));
		final PullToRefreshListView mine = (PullToRefreshListView) a.findViewById(R.id.lv_attach_history_c);
		// onRefresh reloads the list; 3 rows with the new question first shows it was stored and
		// sorted ahead of the older ones.
		mine.onRefresh();
		waitFor(() -> rows(mine).getCount() == 3 && ((singleQuestionData) rows(mine).getItem(0)).qcontent.equals("网购商品质量问题怎么维权？"));
	}

	@Test
	public void questionTabsReloadFromTheFirstPage() throws Exception {
		// 十条用户 8 的已解答公开问题：已解答、我的咨询各有 12 条
		for (int i = 0; i < 10; i++)
			Store.insert("questions", new JSONObject(Store.find("questions", "id", "2").toString()).put("id", "" + (20 + i)));
		final Fragment_zixun_main a = Robolectric.buildActivity(Fragment_zixun_main.class).setup().get();
		// tabs and lists pair up by index: each tab click brings up the list at the same index.
		int[] tabs = { R.id.wodezixun, R.id.yijieda };
		int[] lists = { R.id.lv_attach_history_c, R.id.lv_attach_history };
		for (int t = 0; t < 2; t++) {
			final int list = lists[t];
			a.findViewById(tabs[t]).performClick();
			// The list view may not exist until its tab has been shown, hence the null check
			// inside the condition.
			waitFor(() -> a.findViewById(list) != null && rows((ListView) a.findViewById(list)).getCount() == 10);
			final PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(list);
			lv.loadNextPage();
			waitFor(() -> rows(lv).getCount() == 12);
			// After the last short page the footer shows the all-loaded text.
			assertEquals("已加载全部", ((TextView) lv.findViewById(R.id.listview_foot_more)).getText().toString());
			// 去提问一栏再回来：从第一页重新载入
			a.findViewById(R.id.zaixianzixun).performClick();
			a.findViewById(tabs[t]).performClick();
			waitFor(() -> rows(lv).getCount() == 10);
			// 第一页还没处理就翻页：第一页的回复仍替换列表，不重复追加
			a.findViewById(R.id.zaixianzixun).performClick();
			a.findViewById(tabs[t]).performClick();
			// Gives the first-page request time to start without waiting for its reply, so the
			// page-two request overlaps it; 12 rows rather than more proves the late first page
			// replaced the list.
			Thread.sleep(500);
			lv.loadNextPage();
			waitFor(() -> rows(lv).getCount() == 12);
		}
		// 已解答：看完问题回来也从第一页重新载入
		final PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv_attach_history);
		lv.loadNextPage();
		waitFor(() -> rows(lv).getCount() == 12);
		lv.performItemClick(rows(lv).getView(0, null, lv), 1, 1);
		// Returns from the question screen just opened; the count falling back to 10 shows the
		// reload.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		waitFor(() -> rows(lv).getCount() == 10);
	}

	@Test
	public void questionAskedWithPhotoIsListedUnderMyQuestionsWithItsPicture() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Fragment_zixun_main.class);
		// Starting with a lawyer's name and id preselects that lawyer, which is why this question
		// needs no public choice, and the name appears in bangfuqiye.
		in.putExtra("lvshiname", "张明").putExtra("lvshiid", "1");
		Fragment_zixun_main a = Robolectric.buildActivity(Fragment_zixun_main.class, in).setup().get();
		assertEquals("张明", ((TextView) a.findViewById(R.id.bangfuqiye)).getText().toString());
		a.findViewById(R.id.addimg).performClick();
		takePhoto(a);
		// The add-picture label changes once a photo has been received.
		assertEquals("重新添加", ((TextView) a.findViewById(R.id.addpic_text)).getText().toString());
		((EditText) a.findViewById(R.id.edt_content)).setText("邻居噪音扰民如何处理？");
		a.findViewById(R.id.xieyi).performClick();
		a.findViewById(R.id.fabu).performClick();
		// The success toast here differs from the one in the no-photo test.
		waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		final JSONObject q = Store.find("questions", "qcontent", "邻居噪音扰民如何处理？");
		assertEquals("1", q.optString("touser"));
		// Exactly one attachment row is stored for the new question's id.
		assertEquals(1, Store.where("attaches", "qid", q.optString("id")).size());
		final PullToRefreshListView mine = (PullToRefreshListView) a.findViewById(R.id.lv_attach_history_c);
		mine.onRefresh();
		waitFor(() -> rows(mine).getCount() == 3 && ((singleQuestionData) rows(mine).getItem(0)).id.equals(q.optString("id")));
		mine.performItemClick(rows(mine).getView(0, null, mine), 1, 1);
		Intent view = shadowOf(a).getNextStartedActivity();
		QuestionViewActivity v = Robolectric.buildActivity(QuestionViewActivity.class, view).setup().get();
		final ImageView pic = (ImageView) v.findViewById(R.id.image_content);
		// The image tag holds a file path; the check below requires that file to exist and be
		// non-empty.
		waitFor(() -> pic.getVisibility() == View.VISIBLE && pic.getTag() != null);
		assertTrue(new File(pic.getTag().toString()).length() > 0);
	}

	/**
	 * Builds singleQuestionData from the stored row with fromJson and sends it under
	 * EXT_DATA_INPUT; c picks the target screen, but the key always comes from
	 * QuestionViewActivity.
	 */
	static Intent questionView(Class<?> c, String id) throws Exception {
		singleQuestionData q = new singleQuestionData();
		q.fromJson(Store.find("questions", "id", id));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		i.putExtra(QuestionViewActivity.EXT_DATA_INPUT, q);
		return i;
	}

	@Test
	public void replyIsStoredAndTheAskerRatesIt() throws Exception {
		QuestionViewActivity v = Robolectric.buildActivity(QuestionViewActivity.class, questionView(QuestionViewActivity.class, "3")).setup().get();
		final EditText box = (EditText) v.findViewById(R.id.edt_content);
		v.findViewById(R.id.fabu).performClick();
		// An empty reply is refused with a toast, and rating is refused while the question has no
		// answer.
		assertEquals("请填写您要回复的内容，内容不能为空！", ShadowToast.getTextOfLatestToast());
		v.findViewById(R.id.pingjia).performClick();
		assertEquals("该问题未解答不可评价！", ShadowToast.getTextOfLatestToast());
		box.setText("押金不退可以向法院起诉。");
		v.findViewById(R.id.fabu).performClick();
		// A successful reply finishes the screen; the stored answer and a replycount of 1 follow.
		waitFor(() -> v.isFinishing());
		assertEquals("押金不退可以向法院起诉。", Store.where("answers", "qid", "3").get(0).optString("acontent"));
		assertEquals("1", Store.find("questions", "id", "3").optString("replycount"));

		// A second view of question 3 loads the new answer, which unlocks the rating button.
		final QuestionViewActivity w = Robolectric.buildActivity(QuestionViewActivity.class, questionView(QuestionViewActivity.class, "3")).setup().get();
		final android.widget.LinearLayout answers = (android.widget.LinearLayout) w.findViewById(R.id.lay_answers);
		waitFor(() -> answers.getChildCount() == 1);
		w.findViewById(R.id.pingjia).performClick();
		Intent rate = shadowOf(w).getNextStartedActivity();
		zixunpingjiaactivity r = Robolectric.buildActivity(zixunpingjiaactivity.class, rate).setup().get();
		((RatingBar) r.findViewById(R.id.pingjia_bar)).setRating(1f);
		r.findViewById(R.id.queding).performClick();
		// A one-star rating needs a reason; the refused submit leaves askstar at "0".
		assertEquals("请输入您的差评原因！", ShadowToast.getTextOfLatestToast());
		assertEquals("0", Store.find("questions", "id", "3").optString("askstar"));
		((EditText) r.findViewById(R.id.chapingyuanyin_edit)).setText("回复太简单");
		r.findViewById(R.id.queding).performClick();
		waitFor(() -> r.isFinishing());
		assertEquals("1", Store.find("questions", "id", "3").optString("askstar"));
		assertEquals("回复太简单", Store.find("questions", "id", "3").optString("chaping_memo"));
		// Feeding the rating screen's result back makes the question screen show the new star
		// count.
		shadowOf(w).receiveResult(rate, Activity.RESULT_OK, shadowOf(r).getResultIntent());
		assertEquals(1f, ((RatingBar) w.findViewById(R.id.ratingBar1)).getRating(), 0.01f);
	}

	@Test
	public void myQuestionsRatingsAndCaseTypesSayAllLoadedAtTheirEnd() throws Exception {
		// 十条用户 8 问律师 1 的已评价问题，八个案件类型：三个列表各有 12 行
		for (int i = 0; i < 10; i++)
			Store.insert("questions", new JSONObject(Store.find("questions", "id", "2").toString()).put("id", "" + (20 + i)));
		// Type ids 5 to 12 are added under the Id and TypeName keys.
		for (int i = 5; i <= 12; i++)
			Store.insert("lawyertypes", new JSONObject().put("Id", "" + i).put("TypeName", "类型" + i));
		Intent ratings = new Intent(RuntimeEnvironment.getApplication(), lvshipingjia_main_activity.class);
		ratings.putExtra("lawerid", "1").putExtra("name", "张明");
		// All three screens start loading at once; each is then matched with its list by index.
		Activity[] screens = { Robolectric.buildActivity(zixunMainActivity.class).setup().get(),
				Robolectric.buildActivity(lvshipingjia_main_activity.class, ratings).setup().get(),
				Robolectric.buildActivity(anjianfenleiActivity.class).setup().get() };
		int[] lists = { R.id.lv_attach_history, R.id.lv_attach_history, R.id.lv_policylist };
		for (int s = 0; s < 3; s++) {
			// Cast to PullToRefreshListView for loadNextPage.
			final PullToRefreshListView lv = (PullToRefreshListView) screens[s].findViewById(lists[s]);
			waitFor(() -> rows(lv).getCount() == 10);
			lv.loadNextPage();
			waitFor(() -> rows(lv).getCount() == 12);
			assertEquals("已加载全部", ((TextView) lv.findViewById(R.id.listview_foot_more)).getText().toString());
		}
	}

	@Test
	public void ratingsShowStarCountsAndRatedQuestionsOpenTheirView() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), lvshipingjia_main_activity.class);
		in.putExtra("lawerid", "1").putExtra("name", "张明");
		lvshipingjia_main_activity a = Robolectric.buildActivity(lvshipingjia_main_activity.class, in).setup().get();
		final TextView count = (TextView) a.findViewById(R.id.renshu);
		// The star share is read only once the count of raters has loaded.
		waitFor(() -> count.getText().toString().equals("2人评价"));
		// Removing ".0" lets both "50%" and "50.0%" pass.
		assertEquals("50%", ((TextView) a.findViewById(R.id.wufen_text)).getText().toString().replace(".0", ""));
		final ListView lv = (ListView) a.findViewById(R.id.lv_attach_history);
		waitFor(() -> rows(lv).getCount() == 2);
		lv.performItemClick(rows(lv).getView(0, null, lv), 1, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		// Rows here open QuestionViewActivity_pingjia, not the plain question screen.
		assertEquals(QuestionViewActivity_pingjia.class.getName(), open.getComponent().getClassName());
		QuestionViewActivity_pingjia v = Robolectric.buildActivity(QuestionViewActivity_pingjia.class, open).setup().get();
		final android.widget.LinearLayout answers = (android.widget.LinearLayout) v.findViewById(R.id.lay_answers);
		waitFor(() -> answers.getChildCount() == 1);
		// include3 is hidden on this screen.
		assertEquals(View.GONE, v.findViewById(R.id.include3).getVisibility());
	}

	@Test
	public void myQuestionsListAndLogScreenWork() throws Exception {
		zixunMainActivity m = Robolectric.buildActivity(zixunMainActivity.class).setup().get();
		final ListView lv = (ListView) m.findViewById(R.id.lv_attach_history);
		waitFor(() -> rows(lv).getCount() == 2);

		newlogMainActivity n = Robolectric.buildActivity(newlogMainActivity.class).setup().get();
		((EditText) n.findViewById(R.id.edt_content)).setText("今日走访");
		n.findViewById(R.id.fabu).performClick();
		// Submitting before choosing a company is refused with a toast.
		assertEquals("请选择帮扶企业！", ShadowToast.getTextOfLatestToast());
		final TextView gps = (TextView) n.findViewById(R.id.gsp_text);
		// 定位失败：提示重试，等候框关闭
		System.setProperty("zssf.lat", String.valueOf(Double.MIN_VALUE));
		try {
			n.findViewById(R.id.lay_gps).performClick();
			waitFor(() -> gps.getText().toString().equals("定位失败！请稍后重试"));
		} finally {
			System.clearProperty("zssf.lat");
		}
		// The waiting dialog must be closed after the failure, not left open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		n.findViewById(R.id.lay_gps).performClick();
		// Idles the main looper for one simulated second so delayed location callbacks run.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// 定位得到的位置放到地图上，再反查地址
		final com.baidu.mapapi.map.BaiduMap map = ((com.baidu.mapapi.map.MapView) n.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> map.myLocationData != null && gps.getText().toString().startsWith("北纬"));
		// The map's location data and center use LocationClient's default coordinates, compared
		// within 1e-9.
		assertEquals(com.baidu.location.LocationClient.DEFAULT_LAT, map.myLocationData.latitude, 1e-9);
		assertEquals(com.baidu.location.LocationClient.DEFAULT_LNG, map.center.longitude, 1e-9);
	}
}
