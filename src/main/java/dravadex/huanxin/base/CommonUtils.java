/*
 * Turns a chat message into a one-line digest: the text itself for text messages and a bracketed
 * type label otherwise.
 */
package dravadex.huanxin.base;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class CommonUtils {

	/**
	 * 消息的摘要：文字消息为其内容，其他消息为其种类
	 */
	public static String getMessageDigest(EMMessage message, Context context) {
		switch (message.getType()) {
		case TXT:
			// A text-typed message whose body is of another class yields "", as do types with no
			// label.
			if (message.getBody() instanceof TextMessageBody) {
				return ((TextMessageBody) message.getBody()).getMessage();
			}
			return "";
		case IMAGE:
			return "[图片]";
		case VOICE:
			return "[语音]";
		case VIDEO:
			return "[视频]";
		case LOCATION:
			return "[位置]";
		case FILE:
			return "[文件]";
		default:
			return "";
		}
	}
}
