/*
 * Shows a paged list of consultation questions in a pull-to-refresh list. Pulling down, becoming
 * visible and returning from the detail screen all reload from page 1, while reaching the end of
 * the list asks for the next page. getQuestionsListData sends the page number and filter value to
 * getQuestionList asynchronously. The reply goes through a per-request handler that restores that
 * request's refresh flag before dataReceiveHandler replaces or extends the shared list. Clicking a
 * row removes its id from Const.WeiduId and opens QuestionViewActivity with request code 1.
 */
package com.renvora.zssf.zaixianzixun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.data.Const;
import com.renvora.zssf.zhongdianxiangmu.CustomProgressDialog;

import java.util.ArrayList;

public class TabAFm extends Fragment {

	private zixunListAdatpter locaListAdatpter;// 列表适配器
	private PullToRefreshListView lv_attach_history;// 列表
	/**
	 * Backing list shared by the adapter and the reply handler; it is created in InitListView, so
	 * replies must not arrive before that runs.
	 */
	private ArrayList<singleQuestionData> localdatas;
	private TextView lbl_currentcom_name;
	/**
	 * Page number kept as text: "1" on a reload, otherwise the nextPage value given by the list,
	 * e.g. "3".
	 */
	public String strCurrentPage = "1";// 当前页码
	/**
	 * True means the next handled reply replaces the list instead of appending to it.
	 */
	private boolean isRefresh = true;

	private String currentAppid = "0";
	private TextView shaixuan_t;
	/**
	 * Sent unchanged with every request; nothing in this class changes it.
	 */
	private String shaixuan = "1";
	private CustomProgressDialog progressDialog = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化fragment 的自定义布局
		return inflater.inflate(R.layout.xiaoweirizhi_list_view, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list is found through the activity's view hierarchy, so setup waits until the
		// activity exists.
		InitListView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Code 1 is the detail screen started on item click; the list is reloaded from page 1.
		case 1:
			isRefresh = true;
			strCurrentPage = "1";
			getQuestionsListData();
			break;

		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void InitListView() {
		localdatas = new ArrayList<singleQuestionData>();
		lv_attach_history = (PullToRefreshListView) getActivity()
				.findViewById(R.id.lv_attach_history);

		lv_attach_history
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						isRefresh = true;
						strCurrentPage = "1";
						getQuestionsListData();
					}
				});

		// Sets the page and clears the flag so the reply is appended rather than replacing the
		// rows.
		lv_attach_history.setOnGetNextPage(new OnGetNextPage() {

			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage,
					int itemsPerPage, int totalCount) {
				isRefresh = false;
				String pg = String.valueOf(nextPage);
				strCurrentPage = pg;
				getQuestionsListData();
				return false;
			}
		});

		lv_attach_history
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (lv_attach_history.isHeaderOrFooter(view))
							return;
						// Position 0 is taken by a header row, so list position 1 maps to data
						// index 0.
						singleQuestionData sqd = localdatas.get(position - 1);
						// The adapter is notified only when the id was actually removed from the
						// shared set.
						if (Const.WeiduId.contains(sqd.id)) {
							Const.WeiduId.remove(sqd.id);
							locaListAdatpter.notifyDataSetChanged();
						}
						Bundle bundle = new Bundle();
						bundle.putSerializable(
								QuestionViewActivity.EXT_DATA_INPUT, sqd);
						Intent intent = new Intent(getActivity(),
								QuestionViewActivity.class);
						intent.putExtras(bundle);
						// Request code 1 makes onActivityResult reload the list when the detail
						// screen closes.
						startActivityForResult(intent, 1);
					}
				});

		locaListAdatpter = new zixunListAdatpter(getActivity()
				.getApplicationContext(), localdatas);

		lv_attach_history.setAdapter(locaListAdatpter);
	}

	// 该方法在该fragment显示时会调用
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// 软件第一次运行时 该方法会在 oncreate方法前调用 所以会有空指针
			isRefresh = true;
			strCurrentPage = "1";
			getQuestionsListData();
		}
	}

	protected void getQuestionsListData() {
		// Captured because another request can change the field before this reply arrives. For
		// example, a refresh is sent and then page 2 is requested; the page-1 reply must still
		// clear the list.
		final boolean refresh = this.isRefresh;
		final getQuestionList gftl = new getQuestionList();
		gftl.currentPage = this.strCurrentPage;
		gftl.shaixuan = this.shaixuan;
		gftl.dataHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				isRefresh = refresh;
				dataReceiveHandler.handleMessage(msg);
			}
		};
		// Returns at once; the result arrives later on the handler.
		gftl.RunDataAsync();
	}

	@SuppressWarnings("unchecked")
	private Handler dataReceiveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 0 is handled; other message codes are ignored.
			switch (msg.what) {
			case 0:
				try {
					ArrayList<singleQuestionData> tmpArrayList = (ArrayList<singleQuestionData>) msg.obj;

					// The flag holds the value captured when this reply's request was made: page 1
					// replaces the list, later pages append to it.
					if (isRefresh) {
						localdatas.clear();
					}

					localdatas.addAll(tmpArrayList);
					// Reports how many rows this page added, so the list can tell whether more
					// pages may follow.
					lv_attach_history.dataComplate(tmpArrayList.size(), 0);
					locaListAdatpter.notifyDataSetChanged();
				} catch (Exception ex) {
					Toast.makeText(getActivity().getApplicationContext(), "数据获取出错！",
							Toast.LENGTH_SHORT).show();
					lv_attach_history.dataComplate(localdatas.size(), 0);
				}
				break;
			}
		}
	};
}
