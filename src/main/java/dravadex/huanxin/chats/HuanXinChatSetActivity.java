/*
 * Empty Fragment subclass that adds no views, state or behavior.
 */
package dravadex.huanxin.chats;

import android.support.v4.app.Fragment;

public class HuanXinChatSetActivity extends Fragment {

}
