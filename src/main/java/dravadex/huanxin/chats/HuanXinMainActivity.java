/*
 * Main chat screen: sets a window with no title and the main layout, titles it 局内交流, and hides the
 * top-right button.
 */
package dravadex.huanxin.chats;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

/**
 * 局内交流（环信聊天的主界面）
 */
public class HuanXinMainActivity extends AbstractCwdtActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.huanxin_activity_main);
		PrepareComponents();
		SetAppTitle("局内交流");
		btn_TopRightButton.setVisibility(View.GONE);
	}
}
