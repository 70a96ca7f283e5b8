/*
 * Chat screen for the user id passed as "userId" in the inherited baseBundle, which also becomes
 * the title. The static activityInstance points at the open screen, so other code can reach it and
 * its getToChatUsername.
 */
package dravadex.huanxin.chats;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.zhangshangsifa.R;

/**
 * 与一个好友(或群)的聊天界面；打开时记在activityInstance中，收到的消息不再另行提示
 */
public class HuanXinChatActivity extends AbstractCwdtActivity {
	public static HuanXinChatActivity activityInstance = null;
	private String toChatUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.huanxin_activity_chat);
		PrepareComponents();
		toChatUsername = baseBundle.getString("userId");
		SetAppTitle(toChatUsername);
		btn_TopRightButton.setVisibility(View.GONE);
		activityInstance = this;
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	protected void onDestroy() {
		// Clears only its own reference, so a newer chat screen created before this one is
		// destroyed stays registered.
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}
}
