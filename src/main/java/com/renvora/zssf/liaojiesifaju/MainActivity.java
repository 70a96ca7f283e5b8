/*
 * Shows a menu screen whose six layout rows each open another screen on click. The four
 * organisation rows all open List_lvshishiwusuo_Activity with the command
 * "get_all_organization_list" and the same nine field keys. They differ only in the table name,
 * title, content and catalog ids, and whether a "fenquxian" flag is added. The remaining two rows
 * open the exam list with just a title, and falvfagui_Activity with no extras. No state is shared
 * between the clicks: each builds its own intent.
 */
package com.renvora.zssf.liaojiesifaju;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.sifakaoshi.List_sifakaoshi_Activity;
import com.renvora.zhangshangsifa.R;
import com.renvora.zssf.activity.falvfagui_Activity;

import java.util.ArrayList;

public class MainActivity extends AbstractCwdtActivity {

    private RelativeLayout			sifakaoshi;
    private RelativeLayout			liaojiesifaju;
    private RelativeLayout			gongzhengchu;
    private RelativeLayout			sifajiandingsuo;
    private RelativeLayout			jicengfalvfuwusuo;
    private RelativeLayout			jicengsifasuo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.falvfuwu_activity);
        InitViews();
        super.SetAppTitle("更多");
        super.PrepareComponents();
    }

    private void InitViews(){
        sifakaoshi = (RelativeLayout) findViewById(R.id.sifakaoshi);
        // Field names do not always match the layout ids. This field binds R.id.liaojiesifasuo,
        // and jicengfalvfuwusuo binds R.id.jicengfalvfuwusuo_r, so renaming either side needs both
        // checked.
        liaojiesifaju=(RelativeLayout)findViewById(R.id.liaojiesifasuo);
        gongzhengchu=(RelativeLayout)findViewById(R.id.gongzhengchu);
        sifajiandingsuo=(RelativeLayout)findViewById(R.id.sifajiandingsuo);
        jicengfalvfuwusuo=(RelativeLayout)findViewById(R.id.jicengfalvfuwusuo_r);
        jicengsifasuo=(RelativeLayout)findViewById(R.id.jicengsifasuo);
        sifakaoshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this,List_sifakaoshi_Activity.class);
                // This row passes its title under the key "TITLE", while the four organisation
                // rows use lowercase "title". The receiving screen has to read the matching key.
                myIntent.putExtra("TITLE", "司法考试");
                MainActivity.this.startActivity(myIntent);
            }

        });
        liaojiesifaju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent myIntent = new Intent(MainActivity.this,List_lvshishiwusuo_Activity.class);
                // "commandstr" and "revdatakeys" are the same extra names that
                // List_zhaosifa_Activity reads in its onCreate.
                myIntent.putExtra("commandstr", "get_all_organization_list");
                myIntent.putExtra("tablename", "SF_Sifaju");
                myIntent.putExtra("style", "1");
                myIntent.putExtra("suoshulvshi", "guan");
                myIntent.putExtra("title", "司法局");
                myIntent.putExtra("contentid", "8");
                myIntent.putExtra("catalogid", "51");
                // The same nine keys are built again in each organisation row, so a change to the
                // received fields has to be made in all four lists.
                ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
                RevFieldNameArrList.add("id");
                RevFieldNameArrList.add("name");
                RevFieldNameArrList.add("phone");
                RevFieldNameArrList.add("address");
                RevFieldNameArrList.add("remark");
                RevFieldNameArrList.add("ct");
                RevFieldNameArrList.add("lng");
                RevFieldNameArrList.add("lat");
                RevFieldNameArrList.add("person");
                // putExtra with an ArrayList<String> stores it as a Serializable. A receiver that
                // casts get("revdatakeys") back to ArrayList<String> gets the keys in this order.
                myIntent.putExtra("revdatakeys", RevFieldNameArrList);
                MainActivity.this.startActivity(myIntent);
            }
        });
        gongzhengchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This is the only row that starts its screen from the application context and
                // sends no extras.
                Intent intent = new Intent(getApplicationContext(), falvfagui_Activity.class);
                MainActivity.this.startActivity(intent);
            }
        });
        sifajiandingsuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This has the same extras as the row above, except the tablename, title,
                // contentid and catalogid values.
                Intent myIntent = new Intent(MainActivity.this,List_lvshishiwusuo_Activity.class);
                myIntent.putExtra("commandstr", "get_all_organization_list");
                myIntent.putExtra("tablename", "SF_Sifasuo");
                myIntent.putExtra("suoshulvshi", "guan");
                myIntent.putExtra("style", "1");
                myIntent.putExtra("title", "司法鉴定所");
                myIntent.putExtra("contentid", "15");
                myIntent.putExtra("catalogid", "48");
                ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
                RevFieldNameArrList.add("id");
                RevFieldNameArrList.add("name");
                RevFieldNameArrList.add("phone");
                RevFieldNameArrList.add("address");
                RevFieldNameArrList.add("remark");
                RevFieldNameArrList.add("ct");
                RevFieldNameArrList.add("lng");
                RevFieldNameArrList.add("lat");
                RevFieldNameArrList.add("person");
                myIntent.putExtra("revdatakeys", RevFieldNameArrList);
                MainActivity.this.startActivity(myIntent);
            }
        });

        jicengfalvfuwusuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent myIntent = new Intent(MainActivity.this,List_lvshishiwusuo_Activity.class);
                myIntent.putExtra("commandstr", "get_all_organization_list");
                myIntent.putExtra("tablename", "SF_LawServer");
                myIntent.putExtra("style", "1");
                myIntent.putExtra("suoshulvshi", "guan");
                myIntent.putExtra("title", "基层法律服务所");
                myIntent.putExtra("contentid", "16");
                // "fenquxian" is set only here and in the base office row below. The two rows
                // above leave it out, so a receiver finds it absent for them.
                myIntent.putExtra("fenquxian", "YES");
                myIntent.putExtra("catalogid", "49");
                ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
                RevFieldNameArrList.add("id");
                RevFieldNameArrList.add("name");
                RevFieldNameArrList.add("phone");
                RevFieldNameArrList.add("address");
                RevFieldNameArrList.add("remark");
                RevFieldNameArrList.add("ct");
                RevFieldNameArrList.add("lng");
                RevFieldNameArrList.add("lat");
                RevFieldNameArrList.add("person");
                myIntent.putExtra("revdatakeys", RevFieldNameArrList);
                MainActivity.this.startActivity(myIntent);
            }
        });
        jicengsifasuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent myIntent = new Intent(MainActivity.this,List_lvshishiwusuo_Activity.class);
                myIntent.putExtra("commandstr", "get_all_organization_list");
                myIntent.putExtra("tablename", "SF_BaseSifasuo");
                myIntent.putExtra("style", "1");
                myIntent.putExtra("suoshulvshi", "guan");
                myIntent.putExtra("title", "基层司法所");
                myIntent.putExtra("contentid", "14");
                myIntent.putExtra("fenquxian", "YES");
                myIntent.putExtra("catalogid", "50");
                ArrayList<String> RevFieldNameArrList = new ArrayList<String>();
                RevFieldNameArrList.add("id");
                RevFieldNameArrList.add("name");
                RevFieldNameArrList.add("phone");
                RevFieldNameArrList.add("address");
                RevFieldNameArrList.add("remark");
                RevFieldNameArrList.add("ct");
                RevFieldNameArrList.add("lng");
                RevFieldNameArrList.add("lat");
                RevFieldNameArrList.add("person");
                myIntent.putExtra("revdatakeys", RevFieldNameArrList);
                MainActivity.this.startActivity(myIntent);
            }
        });
    }

}
