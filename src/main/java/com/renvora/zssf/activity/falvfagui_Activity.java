/*
 * Shows a fixed list of eight legal-reference rows and opens each one in the app's in-app web page
 * screen. onCreate inflates the layout and sets up the shared title bar through PrepareComponents
 * and SetAppTitle. It then finds the eight RelativeLayout rows and attaches one shared click
 * listener to all of them. That listener switches on the clicked view's id and starts
 * Web_public_Activity with a URL and a TITLE extra chosen for that row. Adding a row therefore
 * needs both an id in the layout and a matching case in the switch.
 */
package com.renvora.zssf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

public class falvfagui_Activity extends AbstractCwdtActivity {


    /**
     * One listener serves every row and routes only on v.getId(). The switch has no default, so a
     * click on a view whose id has no case does nothing.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quanchengpufa:
                    // Each case builds a fresh explicit Intent from the application context. The
                    // two extras keyed "URL" and "TITLE" are the only data handed to
                    // Web_public_Activity, so the cases differ from each other only in these two
                    // values.
                    Intent intent = new Intent(getApplicationContext(), Web_public_Activity.class);
                    intent.putExtra("URL", "http://pufa.jnssfj.gov.cn/col/col17896/index.html");
                    intent.putExtra("TITLE", "泉城普法网");
                    startActivity(intent);
                    break;
                case R.id.fagui110:
                    Intent intent1 = new Intent(getApplicationContext(), Web_public_Activity.class);
                    intent1.putExtra("URL", "http://so.110.com/");
                    intent1.putExtra("TITLE", "110法规库");
                    startActivity(intent1);
                    break;
                case R.id.falvtushuguan:
                    Intent intent2 = new Intent(getApplicationContext(), Web_public_Activity.class);
                    intent2.putExtra("URL", "http://s.law-lib.com/");
                    intent2.putExtra("TITLE", "法律图书馆");
                    startActivity(intent2);
                    break;
                case R.id.falvdaquan:
                    Intent intent3 = new Intent(getApplicationContext(), Web_public_Activity.class);
                    intent3.putExtra("URL", "http://ds.eywedu.com/law/");
                    intent3.putExtra("TITLE", "法律大全");
                    startActivity(intent3);
                    break;
                case R.id.zhongguozhengfuwang:
                    Intent intent4 = new Intent(getApplicationContext(), Web_public_Activity.class);
                    intent4.putExtra("URL", "http://www.gov.cn/flfg/");
                    intent4.putExtra("TITLE", "中国政府网");
                    startActivity(intent4);
                    break;
                case R.id.falvjiaoyuwang:
                    Intent intent5 = new Intent(getApplicationContext(), Web_public_Activity.class);
                    intent5.putExtra("URL", "http://www.chinalawedu.com/falvfagui/");
                    intent5.putExtra("TITLE", "法律教育网");
                    startActivity(intent5);
                    break;
                case R.id.guowuyuanfazhiban:
                    Intent intent6 = new Intent(getApplicationContext(), Web_public_Activity.class);
                    intent6.putExtra("URL", "http://search.chinalaw.gov.cn/");
                    intent6.putExtra("TITLE", "国务院法制办");
                    startActivity(intent6);
                    break;
                case R.id.falvzhixing:
                    Intent intent7 = new Intent(getApplicationContext(), Web_public_Activity.class);
                    intent7.putExtra("URL", "http://law.law-star.com/html/lawsearch.htm");
                    intent7.putExtra("TITLE", "法律之星");
                    startActivity(intent7);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.falvfagui_list_tactivity);
        PrepareComponents();
        SetAppTitle("学法律");
        // btn_TopRightButton comes from the base class and is hidden on this list screen. It is
        // touched only after PrepareComponents has run.
        btn_TopRightButton.setVisibility(View.GONE);

        // The casts assume every one of these ids is a RelativeLayout in falvfagui_list_tactivity.
        // Any other widget type there throws ClassCastException. An id missing from the layout
        // makes findViewById return null, and the matching setOnClickListener call below then
        // throws NullPointerException.
        RelativeLayout quanchengpufa = (RelativeLayout) findViewById(R.id.quanchengpufa);
        RelativeLayout fagui110 = (RelativeLayout) findViewById(R.id.fagui110);
        RelativeLayout falvtushuguan = (RelativeLayout) findViewById(R.id.falvtushuguan);
        RelativeLayout falvdaquan = (RelativeLayout) findViewById(R.id.falvdaquan);
        RelativeLayout zhongguozhengfuwang = (RelativeLayout) findViewById(R.id.zhongguozhengfuwang);
        RelativeLayout falvjiaoyuwang = (RelativeLayout) findViewById(R.id.falvjiaoyuwang);
        RelativeLayout guowuyuanfazhiban = (RelativeLayout) findViewById(R.id.guowuyuanfazhiban);
        RelativeLayout falvzhixing = (RelativeLayout) findViewById(R.id.falvzhixing);


        // All eight rows share myOnClickListener, which is why the behaviour for each row lives
        // entirely in its switch.
        quanchengpufa.setOnClickListener(myOnClickListener);
        fagui110.setOnClickListener(myOnClickListener);
        falvtushuguan.setOnClickListener(myOnClickListener);
        falvdaquan.setOnClickListener(myOnClickListener);
        zhongguozhengfuwang.setOnClickListener(myOnClickListener);
        falvjiaoyuwang.setOnClickListener(myOnClickListener);
        guowuyuanfazhiban.setOnClickListener(myOnClickListener);
        falvzhixing.setOnClickListener(myOnClickListener);


    }
}
