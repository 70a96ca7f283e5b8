/*
 * Robolectric tests of sign-in, sign-out, registration and password change, run through the
 * account screens against the stub server's Store. Static user state in both Const classes is
 * reset before and after every test, and signIn fakes a finished login. The row helpers build each
 * row view from the adapter instead of reading the laid-out ListView.
 */
package com.renvora.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.plat.data.GlobalData;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.LoginActivity;
import com.renvora.zssf.activity.ModifyPassActivity;
import com.renvora.zssf.activity.RegisteredActivity;
import com.renvora.zssf.activity.UserInfoActivity;
import com.renvora.zssf.activity.ZssfMainActivity;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.dataopt.zssf_single_userinfo_Date;
import com.renvora.zssf.farmui.FarmEditUserInfoActivity;
import com.renvora.zssf.liaojiesifaju.AboutActivity;
import com.renvora.zssf.liaojiesifaju.ManagerListActivity;
import com.renvora.zssf.liaojiesifaju.Modificationpass;
import com.renvora.zssf.lvshiyuyue.wodeyuyue_list_activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

	private static final String ZHANGSAN = "{\"id\":\"2\",\"name\":\"张三\",\"phone\":\"13900000001\"}";

	/**
	 * Runs both before and after each test so a login never carries over into the next one; it
	 * also removes user 2's entry from BD_Listend_channels.
	 */
	@Before
	@After
	public void signedOut() {
		Const.curUserInfo = new zssf_single_userinfo_Date();
		com.renvora.plat.data.Const.curUserInfo = new fm_single_userinfo_Data();
		com.renvora.plat.data.Const.strUserID = "0";
		com.renvora.plat.data.Const.BD_Listend_channels.remove("2");
	}

	/** Signed in as user 2 of the seed, as a login leaves it. */
	private static void signIn() throws Exception {
		Const.curUserInfo.fromJsonStr(ZHANGSAN);
		com.renvora.plat.data.Const.curUserInfo.fromJson(new JSONObject(ZHANGSAN));
		com.renvora.plat.data.Const.strUserID = "2";
		GlobalData.SetSharedData("userinfo", ZHANGSAN);
	}

	private static void assertSignedOut() {
		// These are the values that fresh user objects hold, as set in signedOut: ids "0" and an
		// empty phone.
		assertEquals("0", Const.curUserInfo.id);
		assertEquals("", Const.curUserInfo.phone);
		assertEquals("0", com.renvora.plat.data.Const.curUserInfo.UserId);
		assertEquals("0", com.renvora.plat.data.Const.strUserID);
	}

	private static String rowText(ListView lv, int i) {
		// Asking the adapter for a view with no recycled view lets the text be read without any
		// layout pass.
		View v = lv.getAdapter().getView(i, null, lv);
		return ((TextView) v.findViewById(R.id.grouptitle)).getText().toString();
	}

	private static String[] rows(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.fourthlistview);
		String[] r = new String[lv.getAdapter().getCount()];
		for (int i = 0; i < r.length; i++)
			r[i] = rowText(lv, i);
		return r;
	}

	/** Taps the row (the menus listen on the row or on its title). */
	private static void tapRow(Activity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.fourthlistview);
		// The menus attach their click listener either to the title or to the whole row, so the
		// title is tried first.
		View v = lv.getAdapter().getView(i, null, lv);
		View title = v.findViewById(R.id.grouptitle);
		if (title.hasOnClickListeners())
			title.performClick();
		else
			v.performClick();
	}

	private static Intent next(Activity a) {
		// Pops the next started intent, so each call sees a new one, or null if nothing has
		// started since.
		return shadowOf(a).getNextStartedActivity();
	}

	private static void confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the positive button posted, such as the logout,
		// before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void myLegalServicesMenu() throws Exception {
		// An empty saved "userinfo" puts the menu in its signed-out form.
		GlobalData.SetSharedData("userinfo", "");
		Activity a = Robolectric.buildActivity(ManagerListActivity.class).setup().get();
		assertEquals("我的法律服务", ((TextView) a.findViewById(R.id.apptitle)).getText().toString());
		assertArrayEquals(new String[] { "登录", "注销", "注册", "我的预约", "关于" }, rows(a));
		// While signed out, logout and appointments only show a toast; register, about and login
		// open screens, and login also finishes the menu.
		tapRow(a, 1);
		assertEquals("请登录以后再注销！", ShadowToast.getTextOfLatestToast());
		tapRow(a, 3);
		assertEquals("登录后才可查看预约！", ShadowToast.getTextOfLatestToast());
		tapRow(a, 2);
		assertEquals(RegisteredActivity.class.getName(), next(a).getComponent().getClassName());
		tapRow(a, 4);
		assertEquals(AboutActivity.class.getName(), next(a).getComponent().getClassName());
		tapRow(a, 0);
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());

		// Once signed in, the first row shows the account and the appointments row opens the list.
		// Confirming logout clears the user, empties the saved userinfo and returns to the main
		// screen.
		signIn();
		a = Robolectric.buildActivity(ManagerListActivity.class).setup().get();
		assertEquals("当前用户：13900000001", rows(a)[0]);
		tapRow(a, 3);
		assertEquals(wodeyuyue_list_activity.class.getName(), next(a).getComponent().getClassName());
		tapRow(a, 1);
		confirm();
		assertSignedOut();
		assertEquals("", GlobalData.getSharedData("userinfo"));
		assertEquals(ZssfMainActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void loginAgainstServerUsers() throws Exception {
		// The staff info screen is created first and kept alive, so the end of the test can check
		// that it heard the login.
		Activity info = Robolectric.buildActivity(com.renvora.zssf.faimmain.UserInfoActivity.class).setup().get();
		assertEquals("登录", rows(info)[0]);
		final Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.userphone, "zhangsan");
		type(a, R.id.password, "654321");
		a.findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_remain_dist).performClick();
		// A wrong password only shows a toast; the screen stays open and nothing about the user is
		// set.
		waitFor(() -> "登录失败，请重试!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertSignedOut();

		type(a, R.id.password, "123456");
		a.findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_remain_dist).performClick();
		// The right password finishes the screen, and the checks below confirm that both user
		// copies and the saved JSON hold user 2.
		waitFor(() -> a.isFinishing());
		assertEquals("登录成功，感谢您的使用", ShadowToast.getTextOfLatestToast());
		// both users agree
		assertEquals("2", Const.curUserInfo.id);
		assertEquals("2", com.renvora.plat.data.Const.curUserInfo.UserId);
		assertEquals("2", com.renvora.plat.data.Const.strUserID);
		assertEquals("张三", com.renvora.plat.data.Const.curUserInfo.UserName);
		assertEquals("13900000001", new JSONObject(GlobalData.getSharedData("userinfo").toString()).getString("phone"));
		// the seed lets this user see the attendance and leave reports, kept in the copy and the saved user
		assertEquals("1", com.renvora.plat.data.Const.curUserInfo.viewkqreport);
		assertEquals("1", com.renvora.plat.data.Const.curUserInfo.chaosong_type);
		assertEquals("1", new JSONObject(GlobalData.getSharedData("userinfo").toString()).getString("viewkqreport"));
		// the staff user screen heard the login
		waitFor(() -> rows(info)[0].equals("当前用户：13900000001"));
	}

	@Test
	public void registrationAndTakenName() throws Exception {
		Activity a = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		// Registers a new account; the Store must then hold its password as typed and its name,
		// and the screen stays open.
		type(a, R.id.nicheng, "李四");
		type(a, R.id.userphone, "lisi");
		type(a, R.id.password, "abc123");
		type(a, R.id.passwordagain, "abc123");
		View submit = a.findViewById(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_remain_dist);
		submit.performClick();
		waitFor(() -> "注册成功，请返回登录！".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject user = Store.find("users", "UserAccount", "lisi");
		assertEquals("abc123", user.getString("Password"));
		assertEquals("李四", user.getString("UserName"));
		assertFalse(a.isFinishing());

		// Resubmitting with an account name already taken is refused, and the Store still holds a
		// single record for it.
		type(a, R.id.userphone, "zhangsan");
		submit.performClick();
		waitFor(() -> "用户名已被注册，请更换用户名重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, Store.where("users", "UserAccount", "zhangsan").size());
	}

	@Test
	public void passwordChangeFromMyServices() throws Exception {
		signIn();
		Activity menu = Robolectric.buildActivity(ManagerListActivity.class).setup().get();
		// While signed in, row 0 of this menu opens the password screen rather than login.
		tapRow(menu, 0);
		Intent open = next(menu);
		assertEquals(Modificationpass.class.getName(), open.getComponent().getClassName());
		final Activity a = Robolectric.buildActivity(Modificationpass.class, open).setup().get();
		type(a, R.id.et_passnew1, "newpass1");
		type(a, R.id.et_passnew2, "newpass1");
		a.findViewById(R.id.mod_commitButton).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals("密码修改成功，请返回重新登录！", ShadowToast.getTextOfLatestToast());
		assertEquals("newpass1", Store.find("users", "id", "2").getString("Password"));
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		// A successful change also signs the user out and opens login.
		assertSignedOut();
	}

	@Test
	public void passwordChangeFromUserInfo() throws Exception {
		signIn();
		Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		tapRow(info, 0);
		Intent open = next(info);
		assertEquals(ModifyPassActivity.class.getName(), open.getComponent().getClassName());
		// The intent carries the user id and is reused below for a second screen.
		assertEquals("2", open.getStringExtra("userid"));
		final Activity a = Robolectric.buildActivity(ModifyPassActivity.class, open).setup().get();
		type(a, R.id.activity_modifypass_etOldpass, "000000");
		type(a, R.id.activity_modifypass_etNewpass1, "secret9");
		type(a, R.id.activity_modifypass_etNewpass2, "secret9");
		View save = a.findViewById(R.id.activity_modifypass_btnSave);
		save.performClick();
		// A wrong old password re-enables the save button and leaves the stored password at its
		// seed value.
		waitFor(() -> "旧密码验证错误，请确认旧密码".equals(ShadowToast.getTextOfLatestToast()) && save.isEnabled());
		assertFalse(a.isFinishing());
		assertEquals("123456", Store.find("users", "id", "2").getString("Password"));

		type(a, R.id.activity_modifypass_etOldpass, "123456");
		save.performClick();
		waitFor(() -> a.isFinishing());
		assertEquals("密码更改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("secret9", Store.find("users", "id", "2").getString("Password"));

		// a failed change does not say success
		Store.delete("users", "id", "2");
		// Same intent, but the user's record is gone, so the change is refused with a no-such-user
		// toast and the screen stays open.
		final Activity b = Robolectric.buildActivity(ModifyPassActivity.class, open).setup().get();
		type(b, R.id.activity_modifypass_etOldpass, "secret9");
		type(b, R.id.activity_modifypass_etNewpass1, "secret8");
		type(b, R.id.activity_modifypass_etNewpass2, "secret8");
		b.findViewById(R.id.activity_modifypass_btnSave).performClick();
		waitFor(() -> "当前用户不存在，请重新登录系统".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(b.isFinishing());
	}

	@Test
	public void userInfoAndLogout() throws Exception {
		signIn();
		Activity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// These are the rows when signed in; row 3 opens an about dialog whose message starts with
		// the version line.
		assertArrayEquals(new String[] { "当前用户：13900000001", "注销", "反馈意见", "关于" }, rows(a));
		tapRow(a, 3);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("版本：2.0"));
		tapRow(a, 1);
		confirm();
		assertTrue(a.isFinishing());
		assertSignedOut();
		// On logout this screen saves "{}" and user id "0", unlike the menu screen, which saves
		// "".
		assertEquals("{}", GlobalData.getSharedData("userinfo"));
		assertEquals("0", GlobalData.getSharedData("userid"));
		// A fresh screen created after logout offers login in row 0.
		Activity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("登录", rows(again)[0]);
		tapRow(again, 0);
		assertEquals(LoginActivity.class.getName(), next(again).getComponent().getClassName());

		signIn();
		// The staff info screen has its own row order, with profile editing at 0 and logout at 2.
		Activity staff = Robolectric.buildActivity(com.renvora.zssf.faimmain.UserInfoActivity.class).setup().get();
		assertArrayEquals(new String[] { "当前用户：13900000001", "我的预约", "注销", "关于" }, rows(staff));
		tapRow(staff, 0);
		assertEquals(FarmEditUserInfoActivity.class.getName(), next(staff).getComponent().getClassName());
		tapRow(staff, 2);
		confirm();
		assertTrue(staff.isFinishing());
		assertSignedOut();
		assertEquals("{}", GlobalData.getSharedData("userinfo"));
	}
}
