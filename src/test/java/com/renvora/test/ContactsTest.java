/*
 * Robolectric tests for the address-book side of the app: the district list, the address book
 * grouped by department, the contact search screen and the bridge from chat-SDK events to app
 * broadcasts. Before each test the superclass resets the server replacement, freshLocalStore drops
 * the static database handles and signs in a user whose account is contact 1's phone, and signOut
 * puts the static sign-in fields back afterwards. Screens are built with Robolectric. Services
 * they start are only recorded, so tests create and run NetWorkDataService themselves, and waitFor
 * runs the main looper until asynchronous loads have landed.
 */
package com.renvora.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.renvora.plat.data.BaseDao;
import com.renvora.plat.data.Const;
import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;
import com.renvora.plat.dataopt.NotifyReceivers;
import com.renvora.plat.service.NetWorkDataService;
import com.renvora.tongxunlu.AreaListActivity;
import com.renvora.tongxunlu.ContactsActivity;
import com.renvora.tongxunlu.ContactsDao;
import com.renvora.tongxunlu.TongXunLuMain;
import com.renvora.zhangshangsifa.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import dravadex.huanxin.base.HXSDKHelper;
import dravadex.huanxin.base.InviteMessage;
import dravadex.huanxin.base.User;
import dravadex.huanxin.base.quanlListViewAdapter;
import dravadex.huanxin.chats.HuanXinSetBroadCast;
import dravadex.huanxin.chats.InviteMessgeDao;
import dravadex.huanxin.chats.UserDao;
import dravadex.huanxin.chats.quanltongxunluMainActivity;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends AppTestSupport {

	@Before
	public void freshLocalStore() {
		// each test gets its own application and database
		BaseDao.gWSqliteDB = null;
		BaseDao.gRSqliteDB = null;
		// The account equals contact 1's phone in storeContacts, which is how the address book
		// recognises contact 1 as the signed-in user and leaves it out of the lists and the picks.
		Const.strUserID = "7";
		Const.curUserInfo.UserAccount = "13900000001";
	}

	@After
	public void signOut() {
		// Const fields are static and outlive the test, so the signed-out values "0" and an empty
		// account are restored for whatever test runs next.
		Const.strUserID = "0";
		Const.curUserInfo.UserAccount = "";
	}

	/** Two departments (of districts 1 and 11), three contacts (one of them the user) in the local store. */
	private void storeContacts() {
		// Contacts 1 and 2 go to department 1 and contact 3 goes to department 2. The area ids tie
		// department 1 to district 1 and department 2 to district 11, which is why opening
		// district 11 later shows a single group.
		List<singleContact> contacts = new ArrayList<singleContact>();
		contacts.add(contact("1", "王建国", "13900000001", "1"));
		contacts.add(contact("2", "李秀英", "13900000002", "1"));
		contacts.add(contact("3", "张伟", "13900000003", "2"));
		List<singleDepartmentInfo> deps = new ArrayList<singleDepartmentInfo>();
		deps.add(new singleDepartmentInfo("1", "办公室", null));
		deps.add(new singleDepartmentInfo("2", "法律援助中心", null));
		deps.get(0).areaid = "1";
		deps.get(1).areaid = "11";
		// Both lists go to ContactsDao in one replaceAll call before any screen is built, so the
		// screens read them from the local store when they load.
		new ContactsDao().replaceAll(deps, contacts);
	}

	private static singleContact contact(String id, String name, String phone, String dep) {
		// Only the four fields the assertions look at are set; every other field of the contact
		// keeps its default.
		singleContact c = new singleContact();
		c.id = id;
		c.name = name;
		c.phone = phone;
		c.department_id = dep;
		return c;
	}

	private static Intent addressBookIntent(String display) {
		// Every address-book intent carries biaoji=tongxunlu. The display extra is added only for
		// a non-null argument, so addressBookIntent(null) gives the screen's default mode and
		// "multiple" gives the multi-pick mode checked in multipleDisplayReturnsPickedIdsAndNames.
		Intent intent = new Intent();
		intent.putExtra("biaoji", "tongxunlu");
		if (display != null)
			intent.putExtra("display", display);
		return intent;
	}

	@Test
	public void districtListShowsServerDistrictsOpensContactsAndReturnsPickedReceivers() throws Exception {
		// In browse mode (isnotify "0") a district row starts the address book for that district.
		// In picking mode (isnotify "1") it starts the picker for a result, and the chosen
		// receivers come back as a NotifyReceivers extra.
		storeContacts();
		Intent browse = new Intent().putExtra("isnotify", "0");
		final AreaListActivity list = Robolectric.buildActivity(AreaListActivity.class, browse).setup().get();
		final ListView lv = (ListView) list.findViewById(com.renvora.yxplatform.R.id.listViewnarea);
		// The adapter is set and filled after the server reply, so the test polls until all four
		// districts from the server replacement are listed; reading it earlier could give null or
		// fewer rows.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
		View row = lv.getAdapter().getView(1, null, lv);
		TextView name = (TextView) row.findViewById(com.renvora.yxplatform.R.id.txt_notify_title1);
		assertEquals("历下区司法局", name.getText().toString());
		// The click goes to the title text view inside the row, the view whose click starts the
		// next screen here, rather than through the ListView's item click.
		name.performClick();
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(quanltongxunluMainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("11", opened.getStringExtra("areaid"));
		// the address book of 历下区司法局 lists its departments alone
		ExpandableListView book = (ExpandableListView) Robolectric.buildActivity(quanltongxunluMainActivity.class, opened)
				.setup().get().findViewById(R.id.expandable_list);
		// Department 2 is the only stored department with areaid 11, so the book for district 11
		// has exactly one group.
		assertEquals(1, book.getExpandableListAdapter().getGroupCount());
		assertEquals("法律援助中心", ((singleDepartmentInfo) book.getExpandableListAdapter().getGroup(0)).name);

		// picking mode: row 0 (市司法局) opens the picker, its receivers come back through confirm
		Intent pick = new Intent().putExtra("isnotify", "1");
		final AreaListActivity picker = Robolectric.buildActivity(AreaListActivity.class, pick).setup().get();
		final ListView lv2 = (ListView) picker.findViewById(com.renvora.yxplatform.R.id.listViewnarea);
		waitFor(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 4);
		lv2.getAdapter().getView(0, null, lv2).findViewById(com.renvora.yxplatform.R.id.txt_notify_title1).performClick();
		// Picking mode starts TongXunLuMain for a result, so the intent is read from the
		// for-result queue rather than from getNextStartedActivity.
		Intent forResult = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(TongXunLuMain.class.getName(), forResult.getComponent().getClassName());
		TongXunLuMain main = Robolectric.buildActivity(TongXunLuMain.class, forResult).setup().get();
		main.btn_TopRightButton.performClick();
		// Robolectric does not pass a finished activity's result back by itself. The test hands
		// TongXunLuMain's result intent to the picker with receiveResult before pressing the
		// picker's confirm button.
		shadowOf(picker).receiveResult(forResult, Activity.RESULT_OK, shadowOf(main).getResultIntent());
		picker.btn_TopRightButton.performClick();
		NotifyReceivers receivers = (NotifyReceivers) shadowOf(picker).getResultIntent().getSerializableExtra("receivers");
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The map holds id 2 alone: contact 1 carries the signed-in account and contact 3 belongs
		// to the department of district 11.
		assertEquals("{2=李秀英}", receivers.SelectedCompanys.toString());
	}

	@Test
	public void districtListSignedOutClosesItsProgress() throws Exception {
		// The user is signed out before the screen is built, so this run takes the signed-out path
		// of the district load.
		Const.strUserID = "0";
		final AreaListActivity list = Robolectric.buildActivity(AreaListActivity.class, new Intent().putExtra("isnotify", "0")).setup().get();
		final ListView lv = (ListView) list.findViewById(com.renvora.yxplatform.R.id.listViewnarea);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
		// The rows can appear before the progress dialog closes, so a second wait checks that no
		// dialog shown during the load is still showing.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
	}

	@Test
	public void refreshStoresServerContactsListsThemByDepartmentAndTapSendsFriendRequest() throws Exception {
		// A chat contact with the phone of one server contact is saved first; the grouped list
		// later leaves that contact out as an existing friend.
		new UserDao(RuntimeEnvironment.getApplication()).saveContact(chatUser("13900000004"));
		quanltongxunluMainActivity activity = Robolectric.buildActivity(quanltongxunluMainActivity.class,
				addressBookIntent(null)).setup().get();
		final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandable_list);
		// No contacts are stored locally yet, so the book starts with no groups until the refresh
		// below.
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
		activity.btn_TopRightButton.performClick();
		// startServer cleared the services started during launch, so the next recorded service is
		// the one the refresh button asked for.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NetWorkDataService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records startService; building the service and calling startCommand is
		// what actually fetches and stores the contacts.
		Robolectric.buildService(NetWorkDataService.class, service).create().startCommand(0, 1);
		final ExpandableListAdapter adapter = list.getExpandableListAdapter();
		waitFor(() -> adapter.getGroupCount() == 3);
		// findContacts with an empty query returns all five stored contacts, including the user
		// and the chat friend that the grouped list hides.
		assertEquals(5, new ContactsDao().findContacts("").size());
		// the user (13900000001) and the chat friend (13900000004) are left out
		View group = adapter.getGroupView(0, true, null, list);
		// The number in brackets counts the contacts the group shows, after the user and the chat
		// friend are taken out.
		assertEquals("办公室(1)", ((TextView) group.findViewById(R.id.group_name)).getText().toString());
		// a contact added on the server shows after the next refresh
		Store.insert("txl_contacts", new JSONObject().put("name", "赵敏").put("phone", "13900000007").put("department_id", 3));
		activity.btn_TopRightButton.performClick();
		Robolectric.buildService(NetWorkDataService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		// The new contact belongs to department 3, so group 2 grows from one child to two once the
		// second service run has stored it.
		waitFor(() -> adapter.getChildrenCount(2) == 2);
		View child = adapter.getChildView(1, 0, true, null, list);
		TextView childName = (TextView) child.findViewById(R.id.children_name);
		assertEquals("张伟", childName.getText().toString());
		assertEquals(1, adapter.getChildrenCount(1));
		// Tapping a contact name sends a friend request to that contact's phone, which the chat
		// contact manager records.
		childName.performClick();
		assertTrue(EMContactManager.getInstance().getSentRequests().containsKey("13900000003"));
		// the other user agrees: the request succeeds and the contact leaves the list
		EMContactManager.getInstance().receiveAgreement("13900000003");
		waitFor(() -> "添加好友成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, adapter.getChildrenCount(1));
		assertFalse(((quanlListViewAdapter) adapter).getCheckedChildrenname().contains("张伟"));
	}

	@Test
	public void multipleDisplayReturnsPickedIdsAndNames() {
		// In "multiple" mode the screen opens with every shown contact checked. Confirming returns
		// the checked ids joined with "|" and the names joined with newlines, then finishes.
		storeContacts();
		quanltongxunluMainActivity activity = Robolectric.buildActivity(quanltongxunluMainActivity.class,
				addressBookIntent("multiple")).setup().get();
		// every contact the departments show (the user left out) starts picked; 取消 clears the picks, 全选 picks all again
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandable_list);
		// Contacts 2 and 3 are picked; contact 1 is the signed-in user and is left out.
		assertEquals("[2, 3]", ((quanlListViewAdapter) list.getExpandableListAdapter()).getCheckedChildren().toString());
		android.widget.ImageView all = (android.widget.ImageView) list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.group_cb_img);
		// The group's checkbox image is compared by the resource it was created from, the one the
		// adapter shows while every child of the group is checked.
		assertEquals(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_narrow_both, shadowOf(all.getDrawable()).getCreatedFromResId());
		// These two views use ids from com.baidu.navisdk.R. In this layout one of them clears all
		// picks and the other picks everything again.
		activity.findViewById(com.baidu.navisdk.R.id.titleTV).performClick();
		assertTrue(((quanlListViewAdapter) list.getExpandableListAdapter()).getCheckedChildren().isEmpty());
		activity.findViewById(com.baidu.navisdk.R.id.bubble_view).performClick();
		activity.btn_TopRightButton.performClick();
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Example: with contacts 2 and 3 picked, data1 is "2|3" and data2 lists the two names on
		// separate lines.
		assertEquals("2|3", result.getStringExtra("data1"));
		assertEquals("李秀英\n张伟", result.getStringExtra("data2"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void searchFindsStoredContactByNameOrPhone() {
		// Search runs in two steps: the book's search field starts ContactsActivity, and that
		// screen's own field and OK button search again in place.
		storeContacts();
		quanltongxunluMainActivity book = Robolectric.buildActivity(quanltongxunluMainActivity.class,
				addressBookIntent(null)).setup().get();
		((AutoCompleteTextView) book.findViewById(R.id.searchedit)).setText("张");
		book.findViewById(R.id.searchbutton).performClick();
		Intent search = shadowOf(book).getNextStartedActivity();
		assertEquals(ContactsActivity.class.getName(), search.getComponent().getClassName());
		ContactsActivity found = Robolectric.buildActivity(ContactsActivity.class, search).setup().get();
		ListView lv = (ListView) found.findViewById(R.id.lv_contacts);
		// The name fragment matches only contact 3 among the three stored contacts.
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("张伟", ((TextView) row.findViewById(R.id.txt_contactName)).getText().toString());
		((EditText) found.findViewById(R.id.edt_text)).setText("13900000002");
		found.findViewById(R.id.btn_ok).performClick();
		// The second search uses a full phone number, so a phone match is covered as well as a
		// name match; the list again keeps one row.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("李秀英", ((singleContact) lv.getAdapter().getItem(0)).name);
	}

	@Test
	public void chatEventsBecomeAppBroadcastsAndInvitationIsAccepted() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// onInit attaches the app's listeners to the chat SDK; the events fed in afterwards go
		// through them.
		new HXSDKHelper().onInit(app);
		// An incoming invitation is accepted straight away: the inviter joins the chat contacts
		// and the stored invite message is already AGREED.
		EMContactManager.getInstance().receiveInvitation("13900000009", "同事");
		assertTrue(EMContactManager.getInstance().getContactUserNames().contains("13900000009"));
		assertEquals(InviteMessage.InviteMesageStatus.AGREED, new InviteMessgeDao(app).getMessagesList().get(0).getStatus());
		// The new friend is saved locally after the accept, so the test polls for it.
		waitFor(() -> new UserDao(app).CheckHasInsertedUser("13900000009"));
		// A text message from the new friend must reach the app as a received-message broadcast.
		// By then the friend-agreed broadcast is expected to have been sent too.
		EMChatManager.getInstance().receiveMessage(new EMMessage(EMMessage.Type.TXT, EMMessage.ChatType.Chat,
				"13900000009", "13900000001", new TextMessageBody("你好")));
		waitFor(() -> hasBroadcast(app, HuanXinSetBroadCast.HUANXIN_RECEIVED_MESSAGE_CAST));
		assertTrue(hasBroadcast(app, HuanXinSetBroadCast.HUANXIN_FRIEND_INVITED_AGREED));
		HXSDKHelper.logout();
	}

	private static boolean hasBroadcast(Application app, String action) {
		// Robolectric keeps every intent the application has broadcast; only the action is
		// compared and extras are ignored.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction()))
				return true;
		}
		return false;
	}

	private static User chatUser(String name) {
		// Only the username is set; the refresh test stores this user under a server contact's
		// phone with saveContact.
		User user = new User();
		user.setUsername(name);
		return user;
	}
}
