/*
 * Searches transit routes from a place name to a coordinate and lists the plans, each with its
 * duration, distance and joined step text. The search runs asynchronously, and
 * onGetTransitRouteResult fills two parallel lists. Tapping a plan swaps the plan list for a list
 * of its steps, and the back key reverses this.
 */
package com.renvora.zssf.zhaolvshi_map;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路：从 start_gongjiao（起点所在商圈）到 lat_daohang/lng_daohang 的公交方案列表，
 * 点击一个方案显示它的分段详情。
 */
public class BuslineActivity extends AbstractCwdtActivity implements OnGetRoutePlanResultListener {

	private ListView buslineList, xianluList;
	private TextView busText;
	private RoutePlanSearch mSearch;
	/**
	 * buslines and xianlus are parallel: the plan at index i in buslines has its steps at index i
	 * in xianlus, which showXianlu relies on.
	 */
	private ArrayList<singlebuslineItem> buslines = new ArrayList<singlebuslineItem>();
	private ArrayList<ArrayList<singlexianluItem>> xianlus = new ArrayList<ArrayList<singlexianluItem>>();
	private buslineAdatpter buslineAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_busline);
		PrepareComponents();
		SetAppTitle("公交线路");
		btn_TopRightButton.setVisibility(View.GONE);
		String start = getIntent().getStringExtra("start_gongjiao");
		String lat = getIntent().getStringExtra("lat_daohang");
		String lng = getIntent().getStringExtra("lng_daohang");

		busText = (TextView) findViewById(R.id.bus);
		buslineList = (ListView) findViewById(R.id.busline);
		xianluList = (ListView) findViewById(R.id.xianlulist);
		buslineAdapter = new buslineAdatpter(this, buslines);
		buslineList.setAdapter(buslineAdapter);
		buslineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showXianlu(position);
			}
		});

		// 起点未取得（地址反查尚未返回）时无法查询
		if (start == null || start.length() == 0) {
			busText.setText("未能取得您的位置，无法查询公交线路");
			return;
		}
		busText.setText("起点：" + start);
		// The search object is only created when a start exists, which is why onDestroy checks it
		// for null.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		try {
			// The start is looked up by name inside a fixed city, and the search is limited to
			// that same city.
			PlanNode stNode = PlanNode.withCityNameAndPlaceName("济南", start);
			// A null or non-numeric latitude or longitude throws here, and the catch reports a bad
			// destination.
			PlanNode enNode = PlanNode.withLocation(new LatLng(Double.valueOf(lat), Double.valueOf(lng)));
			mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).to(enNode).city("济南"));
		} catch (Exception e) {
			busText.setText("终点位置有误，无法查询公交线路");
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// A null or failed result only shows a toast, and the plan list stays empty.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Tools.ShowToast("抱歉，未找到公交线路");
			return;
		}
		List<TransitRouteLine> lines = result.getRouteLines();
		for (int i = 0; i < lines.size(); i++) {
			TransitRouteLine line = lines.get(i);
			singlebuslineItem item = new singlebuslineItem();
			ArrayList<singlexianluItem> steps = new ArrayList<singlexianluItem>();
			StringBuilder xianlu = new StringBuilder();
			int buxing = 0;
			for (TransitRouteLine.TransitStep step : line.getAllStep()) {
				singlexianluItem x = new singlexianluItem();
				x.neirong = step.getInstructions();
				x.leixing = step.getStepType().toString();
				steps.add(x);
				// Only walking steps add to the walking length, in the units that getDistance
				// returns.
				if (step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
					buxing += step.getDistance();
				}
				// Steps are joined with arrows: instructions A, B and C give "A → B → C".
				xianlu.append(xianlu.length() > 0 ? " → " : "").append(step.getInstructions());
			}
			item.xianluid = "方案" + (i + 1);
			item.xianlu = xianlu.toString();
			item.buxingchangdu = buxing;
			// The distance is divided by 1000 and shown with one decimal: 12345 gives "12.3公里".
			item.changdu = String.format("%.1f公里", line.getDistance() / 1000.0);
			// Seconds are rounded up to whole minutes: 61 gives 2, 120 gives 2 and 0 gives 0.
			item.shijian_int = (line.getDuration() + 59) / 60;
			item.shijian = "约" + item.shijian_int + "分钟";
			buslines.add(item);
			xianlus.add(steps);
		}
		buslineAdapter.notifyDataSetChanged();
	}

	/** 显示一个方案的分段详情 */
	private void showXianlu(int position) {
		// A new step adapter is made on each tap, so the step list always shows the plan at this
		// position.
		xianluList.setAdapter(new xianluAdatpter(this, xianlus.get(position)));
		busText.setText(buslines.get(position).xianluid + "：" + buslines.get(position).shijian);
		buslineList.setVisibility(View.GONE);
		xianluList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// 正在看分段详情时返回方案列表
		if (xianluList.getVisibility() == View.VISIBLE) {
			xianluList.setVisibility(View.GONE);
			buslineList.setVisibility(View.VISIBLE);
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (mSearch != null) {
			mSearch.destroy();
		}
		super.onDestroy();
	}
}
