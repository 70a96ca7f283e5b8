/*
 * Turns broadcasts into status bar notifications and forwards socket data broadcasts for
 * processing. onCreate loads the app name and registers two receivers. SocketDataReceiver passes
 * each SocketDataInfo payload to SocketProcessService. startNotifyReceiver wraps a
 * single_notify_todisplay payload in an ACTION_START_NOTIFY intent and starts this service again,
 * so onStartCommand builds the notification through notifyInfo. The static bNotifyFlag is set when
 * a notification attempt begins. The ongoing notification uses ID 10, which onDestroy clears
 * before it unregisters the receivers.
 */
package com.renvora.zssf.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.baidu.navisdk.R;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.plat.util.Tools;
import com.renvora.zssf.activity.JngsMainActivity;
import com.renvora.zssf.activity.splashactivity;
import com.renvora.zssf.dataopt.single_notify_todisplay;

public class notifyService extends Service {
    /**
     * Key under which the single_notify_todisplay payload travels, both in the incoming broadcast
     * and in the service intent built from it.
     */
    public static final String EXTRA_NOTIFY_DATA = "com.renvora.jngs.EXTRA_NOTIFY_DATA";
    public static String BROADCAST_START_KEEPEDIN_NOTIFY = "BROADCAST_START_KEEPEDIN_NOTIFY";
    public static String ACTION_START_NOTIFY = "ACTION_START_NOTIFY";
    public static String BROADCAST_START_NOTIFY = "BROADCAST_START_NOTIFY";
    /**
     * Static, so it is shared by every instance; it is set at the start of each notification
     * attempt and reset only when startKeepInNotify fails.
     */
    public static boolean bNotifyFlag = false;
    private String strNotifyTitle;
    private SocketDataReceiver tcapReceiver = null;
    public String strAppName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // The app name is read once here and later used as the ticker and inside the ongoing
        // notification's text, so it must be loaded before startKeepInNotify runs.
        strAppName = (String) getText(R.style.Text_RoadName);
        RegisterRev();
    }

    // 开始常驻状态栏通知
    protected void startKeepInNotify() {
        // Builds the notification that stays in the status bar; tapping it opens splashactivity
        // with the extra runtype=notify.
        try {
            bNotifyFlag = true;
            NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Intent mIntent = new Intent(this, splashactivity.class);
            mIntent.putExtra("runtype", "notify");
            PendingIntent mPendIntent = PendingIntent.getActivity(this, 0,
                    mIntent, 0);

            Notification mNotify = new Notification();

            mNotify.icon = com.renvora.yxplatform.R.drawable.urbanfarm;
            mNotify.tickerText = strAppName;

            // Ongoing plus no-clear means the user cannot swipe it away, so removal goes through
            // stopKeepInNotify with the same ID 10.
            mNotify.flags |= Notification.FLAG_ONGOING_EVENT;
            // 通知不可被清除
            mNotify.flags |= Notification.FLAG_NO_CLEAR;

            setLatestEventInfo(mNotify, this, strAppName + "正在运行",
                    "点触可打开" + strAppName + "应用", mPendIntent);
            // ID 10 must match the ID passed to Tools.deleteNotifyInfo in stopKeepInNotify;
            // posting again with it replaces the earlier notification.
            mNotifyManager.notify(10, mNotify);
        } catch (Exception e) {
            // On any failure the flag is rolled back, so it reads true only after an attempt that
            // did not throw.
            bNotifyFlag = false;
            Log.e("notifyService", "startKeepInNotify failed", e);
        }
    }

    // 取消常驻状态栏通知
    protected void stopKeepInNotify() {
        try {
            // 取消常驻通知
            Tools.deleteNotifyInfo(this, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent or a null action throws here; the outer catch swallows it and the
            // default start result is still returned.
            if (intent.getAction().equals(ACTION_START_NOTIFY)) {
                Bundle myBundle = intent.getExtras();
                single_notify_todisplay sntd = (single_notify_todisplay) myBundle
                        .getSerializable(EXTRA_NOTIFY_DATA);

                Class<?> startinfo = null;
                try
                {
                    // NotifyStartModel holds a fully qualified class name; if it is null or cannot
                    // be resolved, the tap opens JngsMainActivity instead.
                    startinfo = Class.forName(sntd.NotifyStartModel);
                }
                catch (Exception e)
                {
                    startinfo = JngsMainActivity.class;
                }
                // NotifyID is parsed from a string, e.g. "7" gives ID 7; a non-numeric value
                // throws, is swallowed, and no notification appears. Payloads with equal IDs
                // replace each other.
                notifyInfo(sntd.NotifyContent,sntd.NotifyTitle, startinfo,Integer.valueOf(sntd.NotifyID));
            }
        } catch (Exception e) {
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //通知栏显示消息
    private void notifyInfo(String strContent,String strTitle,Class<?> StartActivityClass,int notifyID) {
        try {
            bNotifyFlag = true;
            NotificationManager mNotifyManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            //状态栏 Intent
            Intent mIntent = new Intent(this, StartActivityClass);
            mIntent.putExtra("from", "notice");
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            //把Intent 包装处理挂起的Intent
            PendingIntent mPendIntent = PendingIntent.getActivity(this, 0, mIntent, 0);
            //notifation实体
            Notification mNotify = new Notification();
            mNotify.icon = com.renvora.yxplatform.R.drawable.ic_message;
            mNotify.defaults = Notification.DEFAULT_SOUND;
            strNotifyTitle = strContent;
            mNotify.tickerText = strTitle;
            // 单击通知后自动取消，并通过mPendIntent跳转到对应的Activity
            mNotify.flags |= Notification.FLAG_AUTO_CANCEL;

            setLatestEventInfo(mNotify, this, strTitle, strContent, mPendIntent);
            mNotify.contentIntent = mPendIntent;
            mNotifyManager.notify(notifyID, mNotify);
        } catch (Exception e) {
            Log.e("notifyService", "notifyInfo failed", e);
        }
    }

    // Notification.setLatestEventInfo 已不在SDK中：以Builder生成同样的标题、内容和点击动作
    private static void setLatestEventInfo(Notification notify, Context context, CharSequence title,
                                           CharSequence content, PendingIntent intent) {
        // Builds a throwaway notification with Builder and copies only its extras and content
        // intent into notify, so the icon, flags, ticker and defaults already set on notify are
        // kept.
        Notification built = new Notification.Builder(context).setSmallIcon(notify.icon)
                .setContentTitle(title).setContentText(content).setContentIntent(intent).build();
        // The extras carry the title and content text that the status bar shows.
        notify.extras = built.extras;
        notify.contentIntent = intent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the ongoing notification and then unregisters the receivers added in onCreate.
        stopKeepInNotify();
        UnRegisterRev();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    /**
     * Returns the ComponentName string of the top activity in the most recent task, or "" when the
     * lookup throws, for example when the task list is empty.
     */
    public String getFrontActivityClass() {
        String s = "";
        try {
            ComponentName cn = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
                    .getRunningTasks(1).get(0).topActivity;
            s = cn.toString();
        } catch (Exception e) {
        }
        return s;
    }

    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
        }
    };

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Does not post a notification itself; it restarts this service with the payload so that
     * onStartCommand does the work. Starting a running service delivers the intent to the existing
     * instance.
     */
    private BroadcastReceiver startNotifyReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle myBundle = intent.getExtras();
                // A broadcast without extras is ignored. A bundle without the payload key still
                // passes a null payload, which onStartCommand then drops through its catch.
                if (myBundle != null) {// 收到通知数据后交给Service显示

                    Intent serviceIntent = new Intent(context,
                            notifyService.class);
                    serviceIntent.setAction(ACTION_START_NOTIFY);

                    Bundle bundle = new Bundle();
                    single_notify_todisplay sntd = (single_notify_todisplay) myBundle
                            .getSerializable(EXTRA_NOTIFY_DATA);

                    bundle.putSerializable(EXTRA_NOTIFY_DATA, sntd);
                    serviceIntent.putExtras(bundle);
                    context.startService(serviceIntent);//启动 自定义Service
                }
            } catch (Exception e) {
                Log.e("startNotifyReceiver", "" + e.getMessage());
            }
        }
    };

    /**
     * Must run once, in onCreate, because UnRegisterRev removes startNotifyReceiver without
     * checking.
     */
    private void RegisterRev() {
        tcapReceiver = new SocketDataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_NETWORK_DATA_RECEIVED");
        registerLocalReceiver(tcapReceiver, filter);

        // 消息通知
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(BROADCAST_START_NOTIFY);
        registerLocalReceiver(startNotifyReceiver, filter2);

    }

    /**
     * From API 33 the receivers are registered as not exported, so other apps cannot send to them.
     * Older versions lack that flag and use the plain call.
     */
    private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void UnRegisterRev() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // depends on RegisterRev having run.
        unregisterReceiver(startNotifyReceiver);

        if (tcapReceiver != null) {
            unregisterReceiver(tcapReceiver);
        }
    }

    /**
     * Reads a SocketDataInfo under "EXT_DTA_SOCKET_COMMAND" and hands it to SocketProcessService.
     * A missing key passes null; a payload of another type throws ClassCastException, which is
     * logged.
     */
    public class SocketDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle myBundle = intent.getExtras();
                if (myBundle != null) {
                    SocketDataInfo sdi = (SocketDataInfo) myBundle
                            .get("EXT_DTA_SOCKET_COMMAND");

                    SocketProcessService.startProcessSocketData(context, sdi);

                }
            } catch (Exception e) {
                Log.e("SocketDataReceiver", "" + e.getMessage());
            }
        }
    }
}
