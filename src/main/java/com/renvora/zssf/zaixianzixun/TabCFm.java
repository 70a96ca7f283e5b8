/*
 * Shows a pull-to-refresh list of question records fetched one page at a time through
 * getQuestionList. Loads start from the pull gesture, the next-page callback, or the tab becoming
 * visible. Each load sets isRefresh and strCurrentPage and then calls getQuestionsListData. The
 * reply comes back on the main thread through dataReceiveHandler, which either replaces or extends
 * localdatas, the list the adapter reads. Tapping a row opens QuestionViewActivity with that row
 * as a serializable extra.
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

public class TabCFm extends Fragment {
    /**
     * The page number sent with the next request, kept as a string: "1" for a refresh, or the
     * list's nextPage value when paging.
     */
    public String strCurrentPage = "1";
    private PullToRefreshListView lv_attach_history_c;
    /**
     * The rows the adapter displays. This is the same list instance passed to zixunListAdatpter,
     * so changes only appear after notifyDataSetChanged.
     */
    private ArrayList<singleQuestionData> localdatas;
    private zixunListAdatpter locaListAdatpter;
    /**
     * True means the next reply replaces localdatas; false means it is appended.
     */
    private boolean isRefresh = true;
    private String currentAppid = "0";
    /**
     * Copied into each getQuestionList request as its shaixuan value and never changed here, so
     * every request sends "0".
     */
    private String shaixuan = "0";
    private TextView shaixuan_t;
    private TextView lbl_currentcom_name;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xiaoweirizhi_list_view_c, container, false);

    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InitListView();
    }

    /**
     * 设置ListView 以及各种事件
     */
    private void InitListView() {

        // The list must exist before the adapter is built at the end of this method and before any
        // reply reaches dataReceiveHandler, because both use it directly.
        localdatas = new ArrayList<singleQuestionData>();
        lv_attach_history_c = (PullToRefreshListView) getActivity().findViewById(R.id.lv_attach_history_c);
        lv_attach_history_c.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                strCurrentPage = "1";
                getQuestionsListData();
            }
        });
        // nextPage is the list's own page count plus one. For example, after page 2 it asks for
        // "3", and that reply is appended because isRefresh is false.
        lv_attach_history_c.setOnGetNextPage(new OnGetNextPage() {
            @Override
            public boolean OnGetNextPage(int currentPage, int nextPage, int itemsPerPage, int totalCount) {
                isRefresh = false;
                String pg  = String.valueOf(nextPage);
                strCurrentPage = pg;
                getQuestionsListData();
                return false;
            }
        });

        lv_attach_history_c.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (lv_attach_history_c.isHeaderOrFooter(view)) {
                    //点击了headerView或footerView部分，不处理
                } else { //减去headerView的1
                    // Row positions include the header view at position 0, so list position 3 maps
                    // to localdatas index 2.
                    singleQuestionData sqd = localdatas.get(position - 1);
                    // If the tapped row's id is in the shared Const.WeiduId set, it is removed and
                    // the rows are redrawn before the detail screen opens.
                    if (Const.WeiduId.contains(sqd.id)) {
                        Const.WeiduId.remove(sqd.id);
                        locaListAdatpter.notifyDataSetChanged();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(QuestionViewActivity.EXT_DATA_INPUT, sqd);
                    Intent intent = new Intent(getActivity(), QuestionViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        locaListAdatpter = new zixunListAdatpter(getActivity().getApplicationContext(), localdatas);
        lv_attach_history_c.setAdapter(locaListAdatpter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Data is reloaded from page 1 every time the tab becomes visible.
        if (isVisibleToUser) {
            // 判断是否可见
            isRefresh = true;
            strCurrentPage = "1";
            // This can run several times, for example on every swipe back to this tab. Each run
            // sends a new page-1 request.
            getQuestionsListData();

        }
    }

    protected void getQuestionsListData() {

        getQuestionList gjgd = new getQuestionList();
        gjgd.currentPage = strCurrentPage;
        gjgd.shaixuan = this.shaixuan;
        // The flag is captured when the request is made, because isRefresh can be changed by
        // another load before this reply arrives.
        final boolean requestIsRefresh = isRefresh;
        gjgd.dataHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each reply is handled with the refresh state of the request that produced it.
                isRefresh = requestIsRefresh;
                dataReceiveHandler.handleMessage(msg);
            }
        };
        gjgd.RunDataAsync();
    }

    /**
     * what 0 carries the parsed rows. dataComplate gets the page's row count, or the current row
     * count on the error path.
     */
    private Handler dataReceiveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        ArrayList<singleQuestionData> tmpArrayList = (ArrayList<singleQuestionData>) msg.obj;
                        // Example: a refresh reply with 10 rows leaves exactly those 10. A
                        // following page-2 reply with 10 rows brings the list to 20, and
                        // dataComplate is told 10.
                        if (isRefresh) {
                            localdatas.clear();
                        }
                        localdatas.addAll(tmpArrayList);
                        lv_attach_history_c.dataComplate(tmpArrayList.size(), 0);
                        locaListAdatpter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Toast.makeText(getActivity().getApplicationContext(), "数据获取出错！", Toast.LENGTH_SHORT).show();
                        lv_attach_history_c.dataComplate(localdatas.size(), 0);
                    }

                    break;
                // Messages with what 1 are ignored.
                case 1:
                    break;
            }
        }
    };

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
}
