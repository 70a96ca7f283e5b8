/*
 * Searches the local address book by name, phone or short phone. The keyword starts from the name
 * extra, and a search runs once on creation and again on each button press. Each search replaces
 * arrContacts with the results of ContactsDao.findContacts. The inner adapter reads that field
 * directly, so notifyDataSetChanged alone refreshes the list.
 */
package com.renvora.tongxunlu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.plat.data.singleContact;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;

/**
 * 联系人搜索：按姓名或电话在本地通讯录中查找(参数name为关键字)
 */
public class ContactsActivity extends AbstractCwdtActivity {
	private ContactsDao contactsDao = new ContactsDao();
	private ArrayList<singleContact> arrContacts = new ArrayList<singleContact>();
	private ContactsAdapter adapter;
	private EditText edtKeyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contacts);
		PrepareComponents();
		SetAppTitle("联系人搜索");
		btn_TopRightButton.setVisibility(View.GONE);
		edtKeyword = (EditText) findViewById(R.id.edt_text);
		String name = baseBundle.getString("name");
		// A missing extra becomes empty. An empty keyword lists every contact whose name, phone or
		// short phone is non-null.
		edtKeyword.setText(name == null ? "" : name);
		Button btnSearch = (Button) findViewById(R.id.btn_ok);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		ListView lvContacts = (ListView) findViewById(R.id.lv_contacts);
		adapter = new ContactsAdapter(this);
		lvContacts.setAdapter(adapter);
		search();
	}

	private void search() {
		arrContacts = contactsDao.findContacts(edtKeyword.getText().toString());
		adapter.notifyDataSetChanged();
		// The toast also appears on the first automatic search when nothing matches.
		if (arrContacts.size() == 0) {
			Tools.ShowToast("没有找到联系人");
		}
	}

	private class ContactsAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		ContactsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Reads the current arrContacts on each call, so the field reassigned in search is picked
		 * up.
		 */
		public int getCount() {
			return arrContacts.size();
		}

		public Object getItem(int position) {
			return arrContacts.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when one is given and inflates only for a new row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.contactitem, null);
			}
			singleContact contact = arrContacts.get(position);
			((TextView) convertView.findViewById(R.id.txt_contactName)).setText(contact.name);
			((TextView) convertView.findViewById(R.id.txt_phone)).setText(contact.phone);
			return convertView;
		}
	}
}
