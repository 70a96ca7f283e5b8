/*
 * Wires the Easemob chat SDK into the app and turns its events into local broadcasts and
 * notifications. SetHuanXinBroadCast must run first, because it stores the context, the invite DAO
 * and the notification manager that the receiver and the contact listener use later. New-message
 * broadcasts reach NewMessageBroadcastReceiver, which stops them and notifies only when the open
 * chat screen is not showing that conversation. Contact events go to MyContactListener, which
 * stores friend invitations, accepts them automatically, and rebroadcasts additions and agreements
 * under this class's action strings.
 */
package dravadex.huanxin.chats;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EasyUtils;

import java.util.ArrayList;
import java.util.List;

import dravadex.huanxin.base.CommonUtils;
import dravadex.huanxin.base.InviteMessage;
import dravadex.huanxin.base.quanlListViewAdapter;

public class HuanXinSetBroadCast  {
	public static String TAG ="HuanxinChat";
	/**
	 * Used both as the PendingIntent request code and as the notification id, so each new
	 * notification replaces the previous one.
	 */
	private static final int notifiId = 11;
	public static String HUANXIN_RECEIVED_MESSAGE_CAST = "HUANXIN_RECEIVED_MESSAGE_CAST";
	public static String HUANXIN_FRIEND_INVITED_AGREED ="HUANXIN_FRIEND_INVITED_AGREED";
	public static String HUANXIN_FRIEND_ADD_CAST ="HUANXIN_FRIEND_ADD_CAST";
	protected NotificationManager notificationManager;
	private InviteMessgeDao inviteMessgeDao;
	public Context gContext;
	private UserDao userDao;
	private NewMessageBroadcastReceiver msgReceiver;
	/**
	 * Registers for the SDK's new-message action, keeps the context for later broadcasts, and
	 * installs the contact listener before marking the SDK app as initialised.
	 */
	public void SetHuanXinBroadCast(Context context){
	// 注册广播接收者，接收新消息
	msgReceiver = new NewMessageBroadcastReceiver();
	IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
			.getNewMessageBroadcastAction());
	// Priority 3 orders this receiver against other receivers of the same ordered broadcast, which
	// lets abortBroadcast keep later receivers from getting it.
	intentFilter.setPriority(3);
	context.registerReceiver(msgReceiver, intentFilter);
	gContext =context;
	inviteMessgeDao = new InviteMessgeDao(context);
	notificationManager = (NotificationManager)  context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	EMContactManager.getInstance().setContactListener(
			new MyContactListener());
	EMChat.getInstance().setAppInited();
	}
	/**
	 * Pass the same context used for registration, and call this at most once per registration,
	 * since unregisterReceiver throws for a receiver that is not registered. The null check only
	 * covers the case where SetHuanXinBroadCast never ran.
	 */
	public  void UnRegisterBroadCast(Context context){
		if (msgReceiver != null){
			context.unregisterReceiver(msgReceiver);
		}
	}
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 主页面收到消息后，主要为了提示未读，实际消息内容需要到chat页面查看
			String from = intent.getStringExtra("from");
			// 消息id
			String msgId = intent.getStringExtra("msgid");
			// Looks up the full message by the id carried in the broadcast, so its chat type and
			// recipient can be checked.
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			// Stays true only when the chat screen exists and is showing this conversation. For a
			// group the conversation key is the recipient group id, and for a single chat it is
			// the sender.
			boolean bActiviy = true;
			if (HuanXinChatActivity.activityInstance == null) {
				bActiviy = false;
			} else {
				if(message.getChatType() == EMMessage.ChatType.GroupChat ){//group chat
					if(!message.getTo().equals(HuanXinChatActivity.activityInstance.getToChatUsername()))
						bActiviy = false;
				}
				else 
					if(!from.equals(HuanXinChatActivity.activityInstance.getToChatUsername()))
						bActiviy = false;
			}
				
			// When the message belongs to another conversation, the broadcast is aborted, a
			// notification is raised, and HUANXIN_RECEIVED_MESSAGE_CAST is sent so other screens
			// can refresh their unread counts.
			if(bActiviy ==false ){  //chat activity is not  active 
				 //reject broadcast to other App
				this.abortBroadcast();
				
	            //notify new message
	            notifyNewMessage(message);
				Intent myInent = new Intent();
				myInent.setAction(HUANXIN_RECEIVED_MESSAGE_CAST);
				gContext.sendBroadcast(myInent);
			}

		}
	}
	protected void notifyNewMessage(EMMessage message) {
		// Builds a notification only when EasyUtils reports the app in the foreground, and
		// otherwise does nothing.
		if ( EasyUtils.isAppRunningForeground(gContext)  )  {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(gContext)        
        .setSmallIcon(gContext.getApplicationInfo().icon)
        .setWhen(System.currentTimeMillis()).setAutoCancel(true);

        //set ticker
        String ticker = CommonUtils.getMessageDigest(message, gContext);
        // For text messages, a bracketed token of two or three characters is emptied. For example,
        // "hi [ab] there" becomes "hi [] there".
        if(message.getType() == EMMessage.Type.TXT)
            ticker = ticker.replaceAll("\\[.{2,3}\\]", "[]");
        mBuilder.setTicker(message.getFrom()+": " + ticker);
        
        Intent intent = new Intent(gContext, HuanXinMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    
        // FLAG_ONE_SHOT lets the intent that opens HuanXinMainActivity fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(gContext, notifiId, 
                intent, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(pendingIntent);
        Notification notification = mBuilder.getNotification();
        notificationManager.notify(notifiId, notification);
        
        // Cancelling with the same id right after notify removes the notification, so no entry
        // stays in the status bar.
        notificationManager.cancel(notifiId);
		}
    }
	private class MyContactListener implements EMContactListener {
		@Override
		public void onContactAdded(List<String> usernameList) {
			// 通知增加的联系人
		
			Intent myInent = new Intent();
			myInent.setAction(HUANXIN_FRIEND_ADD_CAST);
			// The cast succeeds only if the SDK hands over an ArrayList.
			myInent.putStringArrayListExtra("userlist",  (ArrayList<String>) usernameList);
			gContext.sendBroadcast(myInent);

		}

		@Override
		public void onContactDeleted(List<String> usernameList) {
		}

		/**
		 * Deletes earlier non-group invitations from the same user, then saves the new invitation
		 * as BEINVITEED and broadcasts it. It then accepts the invitation automatically.
		 */
		@Override
		public void onContactInvited(String username, String reason) {
			// 删除该用户之前的邀请消息
			List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();

			for (InviteMessage inviteMessage : msgs) {
				if (inviteMessage.getGroupId() == null && inviteMessage.getFrom().equals(username)) {
					inviteMessgeDao.deleteMessage(username);
				}
			}
			// 自己封装的javabean
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setReason(reason);
			Log.d(TAG, username + "reason: " + reason);
			// 设置相应status
			msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
			// The row id returned by saveMessage is kept on the message, so the status update
			// below can address that row.
			msg.setId(inviteMessgeDao.saveMessage(msg));
			
			Intent myInent = new Intent();
			myInent.setAction(HUANXIN_FRIEND_INVITED_AGREED);
			myInent.putExtra("msg", msg);
			gContext.sendBroadcast(myInent);
			// On success the stored status becomes the ordinal of AGREED. If accepting fails, the
			// exception is only logged and the row stays BEINVITEED.
			try {
				EMChatManager.getInstance().acceptInvitation(msg.getFrom());//同意添加好友
				msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
				//更新数据库
				InviteMessgeDao messgeDao = new InviteMessgeDao(gContext);
				ContentValues values = new ContentValues();
				values.put("status", msg.getStatus().ordinal());
				messgeDao.updateMessage(msg.getId(), values);
			} catch (EaseMobException e) {
				Log.e(TAG, "acceptInvitation failed for " + username, e);
			}
		}

		@Override
		public void onContactAgreed(String username) {
			// The adapter's static flag is set before the duplicate check, so it changes even when
			// the method returns early.
			quanlListViewAdapter.bAddNewFriedSuccess = true;
			List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();

			// Any stored invitation from this user, group or not, means the agreement is already
			// known, and nothing is broadcast.
			for (InviteMessage inviteMessage : msgs) {
				if (inviteMessage.getFrom().equals(username)) {
					return;
				}
			}
			// 自己封装的javabean
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			Log.d(TAG, String.valueOf(username));
			// This BEAGREED message is only broadcast and never saved through the DAO.
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
			
			Intent myInent = new Intent();
			myInent.setAction(HUANXIN_FRIEND_INVITED_AGREED);
			myInent.putExtra("msg", msg);
			gContext.sendBroadcast(myInent);
		}

		@Override
		public void onContactRefused(String username) {
			// The username is logged as both the tag and the message.
			Log.d(username, String.valueOf(username));
		}

	}
}
