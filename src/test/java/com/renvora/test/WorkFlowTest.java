/*
 * Drives the workflow form screen and its attachment manager against the stub server's Store. The
 * tests seed the store with an application row, item values and attachments, then read the same
 * rows back after the form submits. Helpers create the application, store a value for one item,
 * open the form and wait for its ten item views and its three users and three departments to load,
 * find an item view by its task item ID, and read that item's first value from the form's map. The
 * attachment helpers fake the camera by writing bytes to the file the capture intent names. They
 * also pass the manager's result back to the form by hand.
 */
package com.renvora.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvora.plat.data.Const;
import com.renvora.plat.service.Weizhiservice;
import com.renvora.plat.util.Tools;
import com.renvora.plat.workflowbase.WorkFlowAttachesManagerActivity;
import com.renvora.plat.workflowbase.WorkFlowFormEditActivity;
import com.renvora.plat.workflowdata.singleTaskItemInfo;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.data.DateTimePickerDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkFlowTest extends AppTestSupport {

	private static String newApplication() throws Exception {
		// Store.insert returns the row the store keeps: later tests see server updates on such
		// returned rows. So the empty "ID" set here lands in the table, and saved replaces it with
		// the id. optString gives "" if the row has no "id".
		return Store.insert("workflow_applications", new JSONObject().put("app_tcapid", "1").put("app_title", "法律援助申请")
				.put("app_userid", Const.curUserInfo.UserId)).put("ID", "").optString("id");
	}

	private static JSONObject saved(String appId, String itemId, String content) throws Exception {
		// Assumes the first workflow_applications row is the one newApplication made. With an
		// empty table, get(0) throws.
		Store.table("workflow_applications").get(0).put("ID", appId);
		// item_id and app_itemid carry the same value, so the row matches the item under either
		// key.
		return Store.insert("workflow_itemdatas", new JSONObject().put("app_parent", appId).put("item_id", itemId)
				.put("app_itemid", itemId).put("app_content", content));
	}

	private static WorkFlowFormEditActivity open(String appId) throws Exception {
		// An empty appId opens a form for a new, unsaved application, as the submit and picker
		// tests use.
		Intent intent = new Intent().putExtra("tcaps_id", "1").putExtra("tcap_application_id", appId)
				.putExtra("tcap_class", "0").putExtra("app_title", "法律援助申请").putExtra("app_content", "申请法律援助");
		final WorkFlowFormEditActivity form = Robolectric.buildActivity(WorkFlowFormEditActivity.class, intent).setup().get();
		// Ten item views, three users and three departments are what the store's form data yields.
		// Each arrives from a separate server reply, hence the combined wait.
		waitFor(() -> form.lay_data_continer.getChildCount() == 10 && form.arrayUserList.size() == 3 && form.arrayOrgDatas.size() == 3);
		return form;
	}

	private static View item(WorkFlowFormEditActivity form, String id) {
		for (int i = 0; i < form.lay_data_continer.getChildCount(); i++) {
			View v = form.lay_data_continer.getChildAt(i);
			// Every child's tag is its singleTaskItemInfo. An unknown id returns null, and the
			// caller's findViewById then throws.
			if (((singleTaskItemInfo) v.getTag()).ID.equals(id))
				return v;
		}
		return null;
	}

	private static String value(WorkFlowFormEditActivity form, String id) {
		// Reads only the first stored value of the item, from the form's in-memory map rather than
		// the server.
		return form.hmtaskItemDataInfos.get(id).get(0).app_content;
	}

	@Test
	public void formIsBuiltFromTheServersItemsChoicesAndValues() throws Exception {
		String app = newApplication();
		saved(app, "2", "家庭纠纷");
		// Item 3 is a yes/no radio group. The stored "0" must check radno.
		saved(app, "3", "0");
		// Item 4 stores the chosen kind's tag. "42" must check the button whose tag is "42".
		saved(app, "4", "42");
		WorkFlowFormEditActivity form = open(app);
		assertEquals("法律援助申请", ((TextView) form.findViewById(R.id.apptitle)).getText().toString());
		assertEquals("申请事由", ((TextView) item(form, "2").findViewById(R.id.lbl_item_title)).getText().toString());
		assertEquals("家庭纠纷", ((EditText) item(form, "2").findViewById(R.id.item_value)).getText().toString());
		assertEquals(R.id.radno, ((RadioGroup) item(form, "3").findViewById(R.id.item_value)).getCheckedRadioButtonId());
		RadioGroup kinds = (RadioGroup) item(form, "4").findViewById(R.id.item_value);
		assertEquals(3, kinds.getChildCount());
		// The checked button's tag holds the stored value, so the lookup by checked id yields
		// "42".
		assertEquals("42", kinds.findViewById(kinds.getCheckedRadioButtonId()).getTag());
		assertEquals(3, ((Spinner) item(form, "5").findViewById(R.id.item_value)).getAdapter().getCount());
		assertEquals(3, ((Spinner) item(form, "9").findViewById(R.id.item_value)).getAdapter().getCount());
		assertTrue(item(form, "6").findViewById(R.id.lbl_datetime) != null && item(form, "11").findViewById(R.id.lbl_addressinfo) != null);
	}

	@Test
	public void submitCreatesTheApplicationStoresTheValuesAndRefusesAMissingRequiredItem() throws Exception {
		final WorkFlowFormEditActivity form = open("");
		// Submits with required item 2 empty. The form refuses with a toast and creates no
		// application row.
		form.btn_TopRightButton.performClick();
		assertEquals("申请事由是必填项，请填写后再提交", ShadowToast.getTextOfLatestToast());
		assertTrue(Store.table("workflow_applications").isEmpty());

		((EditText) item(form, "1").findViewById(R.id.item_value)).setText("1200");
		((EditText) item(form, "2").findViewById(R.id.item_value)).setText("工伤赔偿");
		((RadioGroup) item(form, "3").findViewById(R.id.item_value)).check(R.id.radyes);
		// Items 1 to 3 are now filled, with radyes stored as "1".
		form.btn_TopRightButton.performClick();
		// Submission waits on server replies, and the form finishes only after they succeed.
		waitFor(() -> form.isFinishing());
		JSONObject app = Store.table("workflow_applications").get(0);
		assertEquals("法律援助申请", app.getString("app_title"));
		assertEquals("工伤赔偿", Store.where("workflow_itemdatas", "item_id", "2").get(0).getString("app_content"));
		assertEquals("1", Store.where("workflow_itemdatas", "item_id", "3").get(0).getString("app_content"));

		// Reopens by the ID the server assigned, so the values shown come back from the store.
		WorkFlowFormEditActivity again = open(app.getString("ID"));
		assertEquals("1200", ((EditText) item(again, "1").findViewById(R.id.item_value)).getText().toString());
		assertEquals("工伤赔偿", ((EditText) item(again, "2").findViewById(R.id.item_value)).getText().toString());
		assertEquals(R.id.radyes, ((RadioGroup) item(again, "3").findViewById(R.id.item_value)).getCheckedRadioButtonId());
	}

	@Test
	public void dateDepartmentAndUserArePicked() throws Exception {
		final WorkFlowFormEditActivity form = open("");
		item(form, "6").findViewById(R.id.item_value).performClick();
		DateTimePickerDialog dialog = (DateTimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		// DatePicker months are zero-based, so 11 is December, giving 2026-12-20.
		dialog.datePicker.updateDate(2026, 11, 20);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The label and the stored value both start with the date. Any time part after it is not
		// checked.
		waitFor(() -> ((TextView) item(form, "6").findViewById(R.id.lbl_datetime)).getText().toString().startsWith("2026-12-20"));
		assertTrue(value(form, "6").startsWith("2026-12-20"));

		((Spinner) item(form, "9").findViewById(R.id.item_value)).setSelection(1, false);
		((Spinner) item(form, "10").findViewById(R.id.item_value)).setSelection(2, false);
		// Position 1 of the department spinner maps to id 32, and position 2 of the user spinner
		// maps to id 23. These are the same ids the next test stores and expects reselected.
		waitFor(() -> "32".equals(value(form, "9")) && "23".equals(value(form, "10")));
	}

	@Test
	public void aSavedFormReopensWithItsChoicesAndAnUntickIsStored() throws Exception {
		String app = newApplication();
		saved(app, "2", "工伤赔偿");
		// Item 5 stores ticked choice ids as a comma-terminated list, so "51,52,53," ticks all
		// three.
		JSONObject ticks = saved(app, "5", "51,52,53,");
		JSONObject date = saved(app, "6", "2026-12-20");
		JSONObject department = saved(app, "9", "32");
		JSONObject user = saved(app, "10", "23");
		final WorkFlowFormEditActivity form = open(app);
		assertEquals("2026-12-20", ((TextView) item(form, "6").findViewById(R.id.lbl_datetime)).getText().toString());
		final Spinner departments = (Spinner) item(form, "9").findViewById(R.id.item_value);
		final Spinner users = (Spinner) item(form, "10").findViewById(R.id.item_value);
		waitFor(() -> departments.getSelectedItemPosition() == 1 && users.getSelectedItemPosition() == 2);
		Spinner choices = (Spinner) item(form, "5").findViewById(R.id.item_value);
		// getView builds a fresh row for position 1, and its checkbox still reflects and changes
		// the form's value.
		CheckBox second = (CheckBox) choices.getAdapter().getView(1, null, choices).findViewById(R.id.chk_box);
		assertTrue(second.isChecked());
		second.performClick();
		// Unticking the second choice removes "52,", so "51,52,53," becomes "51,53,".
		waitFor(() -> "51,53,".equals(value(form, "5")));

		form.btn_TopRightButton.performClick();
		waitFor(() -> form.isFinishing());
		// These are the store's own rows, so after submit they hold what the app sent.
		assertEquals("51,53,", ticks.getString("app_content"));
		assertEquals("2026-12-20", date.getString("app_content"));
		assertEquals("32", department.getString("app_content"));
		assertEquals("23", user.getString("app_content"));
	}

	@Test
	public void locationComesFromTheLocationBroadcastAndStoredOnesAreGeocoded() throws Exception {
		// Location is stored as "lng,lat".
		saved(newApplication(), "11", "118.78,32.04");
		// Opens application "1", the id the first insert got in this test's store.
		final WorkFlowFormEditActivity form = open("1");
		final TextView address = (TextView) item(form, "11").findViewById(R.id.lbl_addressinfo);
		// The stored point is shown as latitude then longitude, each with five decimals.
		waitFor(() -> address.getText().toString().equals("北纬32.04000, 东经118.78000"));

		// The click starts Weizhiservice with ACTION_GET_LOCATION. The reply comes back as a
		// BROADCAST_LOC_OK broadcast with lng, lat and address.
		item(form, "11").findViewById(R.id.item_value).performClick();
		Intent service = shadowOf(form).getNextStartedService();
		assertEquals(Weizhiservice.class.getName(), service.getComponent().getClassName());
		assertEquals("ACTION_GET_LOCATION", service.getAction());
		form.sendBroadcast(new Intent("BROADCAST_LOC_OK").putExtra("lng", 116.4).putExtra("lat", 39.9).putExtra("address", "北京市东城区"));
		waitFor(() -> address.getText().toString().equals("北京市东城区"));
		// The broadcast's address becomes the label, and its coordinates are stored as "lng,lat".
		assertEquals("116.4,39.9", value(form, "11"));
	}

	private static File capture(WorkFlowAttachesManagerActivity manager, String name, int size) throws Exception {
		((EditText) manager.findViewById(R.id.edt_customname)).setText(name);
		manager.findViewById(R.id.btn_photograph).performClick();
		Intent camera = shadowOf(manager).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The manager chooses the output file and passes its path in EXTRA_OUTPUT, so the test
		// writes the photo there.
		File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(file);
		for (int i = 0; i < size; i++)
			out.write(i * 7);
		out.close();
		// The result carries null data, so the manager must rely on the file path it chose itself.
		shadowOf(manager).receiveResult(camera, Activity.RESULT_OK, null);
		return file;
	}

	private static WorkFlowAttachesManagerActivity attaches(WorkFlowFormEditActivity form) {
		// Item 7 is the attachment item. Its click starts the manager, which is then built from
		// that intent.
		item(form, "7").findViewById(R.id.item_value).performClick();
		Intent intent = shadowOf(form).getNextStartedActivity();
		return Robolectric.buildActivity(WorkFlowAttachesManagerActivity.class, intent).setup().get();
	}

	private static void back(WorkFlowFormEditActivity form, WorkFlowAttachesManagerActivity manager) {
		// The top-right button sets the manager's result and finishes it.
		manager.btn_TopRightButton.performClick();
		assertTrue(manager.isFinishing());
		Intent request = new Intent(form, WorkFlowAttachesManagerActivity.class);
		// Robolectric does not route the result itself. receiveResult looks up the form's request
		// by an intent for the manager class and delivers the manager's code and data.
		shadowOf(form).receiveResult(request, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
	}

	@Test
	public void attachmentsAreListedAddedRemovedAndUploaded() throws Exception {
		String app = newApplication();
		saved(app, "2", "工伤赔偿");
		// hasfilesize equals filesize, so this row is listed as already uploaded.
		JSONObject old = Store.insert("workflow_attaches", new JSONObject().put("appid", app).put("app_itemid", "7")
				.put("customname", "旧材料").put("filesize", "10").put("hasfilesize", "10").put("path", "wf_old.jpg"));
		final WorkFlowFormEditActivity form = open(app);
		assertEquals("附件数量：1", ((TextView) item(form, "7").findViewById(R.id.lbl_attacheinfos)).getText().toString());

		final WorkFlowAttachesManagerActivity manager = attaches(form);
		final ListView list = (ListView) manager.findViewById(R.id.lv_attach_history);
		assertEquals("旧材料（已上传）", list.getAdapter().getItem(0));
		capture(manager, "身份证", 100);
		File kept = capture(manager, "户口本", 5000);
		// One stored attachment plus two captures.
		assertEquals(3, list.getAdapter().getCount());
		// Index 1 is the first capture, which is removed after confirming.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Index 0 is the stored row. Removing it also deletes it from the server's store, as
		// checked below.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("户口本（待上传）", list.getAdapter().getItem(0));
		assertTrue(Store.where("workflow_attaches", "id", old.optString("id")).isEmpty());

		back(form, manager);
		form.btn_TopRightButton.performClick();
		waitFor(() -> form.isFinishing());
		// the server stores the bytes after the app has sent them
		waitFor(() -> Store.where("workflow_attaches", "appid", app).size() == 1
				&& "5000".equals(Store.where("workflow_attaches", "appid", app).get(0).optString("hasfilesize")));
		List<JSONObject> rows = Store.where("workflow_attaches", "appid", app);
		assertEquals(1, rows.size());
		assertEquals("户口本", rows.get(0).getString("customname"));
		assertEquals("5000", rows.get(0).getString("hasfilesize"));
		// The bytes the server saved must equal the captured file's bytes exactly.
		assertArrayEquals(Files.readAllBytes(kept.toPath()),
				Files.readAllBytes(new File(StubServer.UPLOAD_DIR, rows.get(0).getString("path")).toPath()));
	}

	@Test
	public void anUploadResumesFromTheOffsetTheServerHolds() throws Exception {
		String app = newApplication();
		saved(app, "2", "工伤赔偿");
		byte[] whole = new byte[3000];
		// The cast keeps the low 8 bits of i * 13.
		for (int i = 0; i < whole.length; i++)
			whole[i] = (byte) (i * 13);
		// The local copy lies where the app looks up images by name, under the row's
		// attachfilename.
		Files.write(Tools.getImageFileByName("part.jpg").toPath(), whole);
		new File(StubServer.UPLOAD_DIR).mkdirs();
		File held = new File(StubServer.UPLOAD_DIR, "wf_resume_part.jpg");
		// The server already holds the first 1000 of the 3000 bytes.
		Files.write(held.toPath(), java.util.Arrays.copyOf(whole, 1000));
		// hasfilesize 1000 below filesize 3000 marks the row as unfinished.
		JSONObject row = Store.insert("workflow_attaches", new JSONObject().put("appid", app).put("app_itemid", "7")
				.put("filename", Const.curUserInfo.UserId + "part.jpg").put("attachfilename", "part.jpg").put("customname", "旧件")
				.put("filesize", "3000").put("hasfilesize", "1000").put("path", held.getName()));

		final WorkFlowFormEditActivity form = open(app);
		WorkFlowAttachesManagerActivity manager = attaches(form);
		assertEquals("旧件（未传完）", ((ListView) manager.findViewById(R.id.lv_attach_history)).getAdapter().getItem(0));
		back(form, manager);
		form.btn_TopRightButton.performClick();
		// The app sends bytes 1000 to 2999, so hasfilesize reaches 3000 and the held file then
		// equals the whole array.
		waitFor(() -> form.isFinishing() && "3000".equals(row.optString("hasfilesize")));
		assertArrayEquals(whole, Files.readAllBytes(held.toPath()));
	}
}
