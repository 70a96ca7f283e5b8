/*
 * Reuses the parent contact screen as a picker for notice receivers. The APP_TITLE extra can
 * override the title, and receivers comes from the caller or starts empty. Only when display is
 * multiple does the top-right button collect the checked contacts and return them. Otherwise the
 * parent's handling stays in place.
 */
package com.renvora.tongxunlu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;

import com.renvora.plat.dataopt.NotifyReceivers;
import com.renvora.zhangshangsifa.R;

import java.util.List;

import dravadex.huanxin.base.quanlListViewAdapter;
import dravadex.huanxin.chats.quanltongxunluMainActivity;

/**
 * 选择通知的接收人：即通讯录(quanltongxunluMainActivity)，标题取cntitle；display为multiple时，
 * 确定除data1/data2外，还把选中的联系人(id, 姓名)加入传入的receivers一并返回
 */
public class TongXunLuMain extends quanltongxunluMainActivity {
	private NotifyReceivers notifyReceivers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (baseBundle.getString(APP_TITLE) != null) {
			SetAppTitle(baseBundle.getString(APP_TITLE));
		}
		notifyReceivers = (NotifyReceivers) baseBundle.getSerializable("receivers");
		if (notifyReceivers == null) {
			notifyReceivers = new NotifyReceivers();
		}
		if ("multiple".equals(baseBundle.getString("display"))) {
			btn_TopRightButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					returnCheckedItems();
				}
			});
		}
	}

	private void returnCheckedItems() {
		ExpandableListView list = (ExpandableListView) findViewById(R.id.expandable_list);
		quanlListViewAdapter adapter = (quanlListViewAdapter) list.getExpandableListAdapter();
		List<String> ids = adapter.getCheckedChildren();
		List<String> names = adapter.getCheckedChildrenname();
		String data1 = "", data2 = "";
		// ids and names are parallel lists, and a missing name becomes empty. Example: ids a and b
		// with names x and y give data1 "a|b" and data2 "x", a newline, then "y".
		for (int i = 0; i < ids.size(); i++) {
			String name = i < names.size() ? names.get(i) : "";
			data1 += (i > 0 ? "|" : "") + ids.get(i);
			data2 += (i > 0 ? "\n" : "") + name;
			// Keyed by id, so a contact already in receivers has its name overwritten rather than
			// being added twice.
			notifyReceivers.SelectedCompanys.put(ids.get(i), name);
		}
		Intent intent = new Intent();
		intent.putExtra("data1", data1);
		intent.putExtra("data2", data2);
		intent.putExtra("receivers", notifyReceivers);
		// An empty selection still returns RESULT_OK, with empty data1 and data2.
		setResult(RESULT_OK, intent);
		finish();
	}
}
