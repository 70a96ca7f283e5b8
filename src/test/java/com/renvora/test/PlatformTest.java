/*
 * Robolectric tests for shared building blocks, run against the stub server whose tables the Store
 * helper seeds. They cover the version request, paged list requests and their error reply, the web
 * screen's intent extras, the pull-to-refresh list's paging callbacks, and mapping JSON onto
 * fields. Each test builds its object directly. It then calls the object synchronously, or polls
 * with waitFor from AppTestSupport, and reads back public fields or shadow state.
 */
package com.renvora.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.ShowInWebActivity;
import com.renvora.zssf.dataopt.GetVersion;
import com.renvora.zssf.dataopt.fm_get_knowledge_list;
import com.renvora.zssf.yuyuepaidui.single_yuyue_data;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest extends AppTestSupport {

	@Test
	public void versionCheckReadsTheVersionTheServerHolds() throws Exception {
		// Seeds the version row for area 1, the same areaid the request is given below.
		Store.insert("clientversion", new JSONObject().put("softversion", "2.5").put("url", "/files/new.apk").put("areaid", "1"));
		GetVersion version = new GetVersion();
		version.areaid = "1";
		// RunData returns true once the reply is read, with clientversion and updateurl taken from
		// the row's softversion and url.
		assertTrue(version.RunData());
		assertEquals("2.5", version.clientversion);
		assertEquals("/files/new.apk", version.updateurl);
	}

	@Test
	public void listRequestPagesAndMissingServerGivesError() throws Exception {
		// The first request keeps its default currentPage and the second asks for page 2, so their
		// first rows must carry different ids.
		fm_get_knowledge_list page1 = new fm_get_knowledge_list();
		assertTrue(page1.RunData());
		fm_get_knowledge_list page2 = new fm_get_knowledge_list();
		page2.currentPage = "2";
		assertTrue(page2.RunData());
		assertEquals(10, page1.retRows.size());
		assertFalse(page2.retRows.isEmpty());
		assertNotEquals(page1.retRows.get(0).id, page2.retRows.get(0).id);

		// Each message is copied with Message.obtain because the looper recycles the original once
		// handleMessage returns.
		final List<Message> got = new ArrayList<Message>();
		fm_get_knowledge_list nobody = new fm_get_knowledge_list();
		// Points the request at a host where nothing listens, so the async run can only end by
		// reporting an error through dataHandler.
		nobody.interfaceUrl = "http://203.0.113.10:9999/Interface/sgydatainterface.ashx";
		nobody.dataHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
		nobody.RunDataAsync();
		// waitFor polls until the handler has run on the main looper; the error reply carries arg1
		// equal to 1.
		waitFor(() -> !got.isEmpty());
		assertEquals(1, got.get(0).arg1);
	}

	@Test
	public void showInWebTakesTitleAndUrlFromTheIntent() {
		Intent intent = new Intent();
		intent.putExtra(AbstractCwdtActivity.APP_TITLE, "办事指南");
		// The URL the web view loads keeps this port, path and query but has a different host, so
		// the activity rewrites the host before loading.
		intent.putExtra(ShowInWebActivity.EXT_URL, "http://203.0.113.10:9001/interface/readnews.aspx?id=1");
		ShowInWebActivity activity = Robolectric.buildActivity(ShowInWebActivity.class, intent).setup().get();
		assertEquals("办事指南", ((TextView) activity.findViewById(R.id.apptitle)).getText().toString());
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		assertEquals("http://127.0.0.1:9001/interface/readnews.aspx?id=1", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void pullListAsksForTheNextPageAndRefreshes() {
		// A bare Activity only supplies a context; the list view is never added to a layout.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView listView = new PullToRefreshListView(activity);
		final List<Integer> asked = new ArrayList<Integer>();
		final int[] refreshed = { 0 };
		listView.setOnGetNextPage(new OnGetNextPage() {
			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage, int itemsPerPage, int totalCount) {
				asked.add(nextPage);
				return false;
			}
		});
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshed[0]++;
			}
		});
		// Each dataComplate(10, 0) reports a full page of 10 rows, so the following loadNextPage
		// asks the callback for the next page: 2, then 3.
		listView.dataComplate(10, 0);
		listView.loadNextPage();
		listView.dataComplate(10, 0);
		listView.loadNextPage();
		assertEquals(2, asked.get(0).intValue());
		assertEquals(3, asked.get(1).intValue());
		// A page of 3 rows, short of 10, marks the last page, so this loadNextPage asks for
		// nothing and asked keeps its 2 entries.
		listView.dataComplate(3, 0);
		listView.loadNextPage();
		assertEquals("a short page ends the paging", 2, asked.size());
		// Calling onRefresh directly runs the registered listener once.
		listView.onRefresh();
		assertEquals(1, refreshed[0]);
	}

	@Test
	public void fromJsonFillsStringAndIntFields() throws Exception {
		single_yuyue_data info = new single_yuyue_data();
		// fromJson sets the string field yyxlh and the int field nRet from keys of the same name
		// and returns true; qdly keeps its preset "4" because the reply has no such key.
		assertTrue(info.fromJson(new JSONObject().put("yyxlh", "A015").put("nRet", 2)));
		assertEquals("A015", info.yyxlh);
		assertEquals(2, info.nRet);
		assertEquals("fields the reply lacks keep their value", "4", info.qdly);
	}
}
