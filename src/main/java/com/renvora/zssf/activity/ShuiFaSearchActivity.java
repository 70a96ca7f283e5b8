/*
 * Builds a query condition from five optional text fields and hands it to a generic server list
 * screen. Pressing search with every field empty only shows a toast. Otherwise each non-empty
 * field adds one clause, and the condition, a command name, a title and two field names to read
 * back are packed into an Intent before this screen finishes. The reset button just empties all
 * five fields.
 */
package com.renvora.zssf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShuiFaSearchActivity extends AbstractCwdtActivity {

	private Button btSearch;
	private Button btReset;
	private EditText number;
	private EditText year;
	private EditText dicontent;
	private EditText titlecontent;
	private EditText maincontent;

	@Override
	public void onCreate(Bundle myBundle) {
		super.onCreate(myBundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shuifasearchactivity);
		final TextView tvtitle = (TextView) findViewById(R.id.apptitle);
		PrepareComponents();
		tvtitle.setText("法规查询");
		number = (EditText) findViewById(R.id.number);
		year = (EditText) findViewById(R.id.year);
		dicontent = (EditText) findViewById(R.id.dicontent);
		titlecontent = (EditText) findViewById(R.id.title);
		maincontent = (EditText) findViewById(R.id.maincontent);
		btSearch = (Button) findViewById(R.id.searchadv);
		btReset = (Button) findViewById(R.id.resetadv);

		btSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Empty means exactly the empty string, so a field holding only spaces counts as
                // filled and still produces a clause.
                if (number.getText().toString().equals("") && year.getText().toString().equals("")
                        && dicontent.getText().toString().equals("") && titlecontent.getText().toString().equals("") &&maincontent.getText().toString().equals("")) {
					Toast.makeText(ShuiFaSearchActivity.this, "请填写查询内容", Toast.LENGTH_LONG).show();
                } else {
                    // Each clause starts with " and ", so any subset can be joined by plain
                    // concatenation; for example number "12" and title "a'b" give " and
                    // FIELD_15002 like '%12%' and VC_NAME like '%a''b%'".
                    String condition = "";
                    if (!number.getText().toString().equals("")) {
                        condition += " and FIELD_15002 like '%" + escapeSql(number.getText().toString()) + "%'";
                    }
                    if (!dicontent.getText().toString().equals("")) {
                        // Uses the same column as the number field but requires 号 right after the
                        // text, so filling both fields adds two conditions on that column.
                        condition += " and FIELD_15002 like '%" + escapeSql(dicontent.getText().toString()) + "号%'";
                    }
                    // Year is compared with equality rather than a like pattern, so only stored
                    // values equal to the whole input match.
                    if (!year.getText().toString().equals("")) {
                        condition += " and FIELD_15004 = '" + escapeSql(year.getText().toString()) + "'";
                    }
                    if (!titlecontent.getText().toString().equals("")) {
                        condition += " and VC_NAME like '%" + escapeSql(titlecontent.getText().toString()) + "%'";
                    }
                    if (!maincontent.getText().toString().equals("")) {
                        condition += " and FIELD_15017 like '%" + escapeSql(maincontent.getText().toString()) + "%'";
                    }
					Intent myIntent = new Intent(ShuiFaSearchActivity.this, GeneralReadServerListActivity.class);
					myIntent.putExtra("commandstr", "nsr_get_fagui_list");
					myIntent.putExtra(AbstractCwdtActivity.APP_TITLE, "法规查询");

					HashMap<String, String> sendArrList = new HashMap<String, String>();
					sendArrList.put("condition", condition);
					myIntent.putExtra("senddata", sendArrList);

					// Sent as revdatakeys together with the condition, naming the two columns
					// wanted from each result row.
					ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
					RevFieldNameArrList.add("I_ID");
					RevFieldNameArrList.add("VC_NAME");

					myIntent.putExtra("revdatakeys", RevFieldNameArrList);
					ShuiFaSearchActivity.this.startActivity(myIntent);
					// Finishing removes the search form from the back stack, so pressing back on
					// the results screen does not return here.
					ShuiFaSearchActivity.this.finish();
				}
			}

		});

		btReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                number.setText("");
                year.setText("");
                dicontent.setText("");
                titlecontent.setText("");
                maincontent.setText("");
            }
        });

	}

	// Doubles single quotes so user input stays inside the quoted SQL literal
	private static String escapeSql(String value) {
		return value.replace("'", "''");
	}

}
