/*
 * Keeps one long-lived socket to the messaging server on a background thread. It connects, logs in
 * with the current user id, then reads newline-separated JSON commands and rebroadcasts each one
 * as a SocketDataInfo. A read timeout doubles as the heartbeat timer, and any error or closed
 * connection leads to a wait and a reconnect. Login and logout broadcasts close the socket so the
 * loop reconnects as the new user; running keeps a second loop from starting and ends the loop on
 * destroy.
 */
package com.renvora.plat.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.plat.util.HttpConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

/**
 * 即时通讯服务：与服务器保持socket连接，收到的每条指令以广播
 * BROADCAST_NETWORK_DATA_RECEIVED (EXT_DTA_SOCKET_COMMAND) 发出。
 * 每行一条JSON：上行 {"userid":..}登录、{"heartbeat":1}心跳；下行 {"cmd":101,"art":"id"}
 * 用户登录或注销后以当前用户重新连接。
 */
public class YxSocketService extends Service {
	private static final String LogTag = "YxSocketService";
	/**
	 * Volatile because the loop thread reads it while the main thread sets it in onStartCommand
	 * and onDestroy.
	 */
	private volatile boolean running = false;
	/**
	 * Volatile so close() on the main thread sees the socket the loop thread just created.
	 */
	private volatile Socket socket;

	/** 登录、注销：断开连接，重连时发送当前用户 */
	private BroadcastReceiver userChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Closing makes the blocked readLine throw, which leads into the reconnect path.
			close();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter("BROADCAST_LOGIN_SUCCESS");
		filter.addAction("BROADCAST_LOGOUT_SUCCESS");
		registerReceiver(userChangedReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only the first start launches the loop; later starts only return.
		if (!running) {
			running = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					keepConnected();
				}
			}).start();
		}
		// After the process is killed the system recreates the service, and the new instance
		// starts the loop again.
		return START_STICKY;
	}

	private void keepConnected() {
		while (running) {
			try {
				socket = new Socket();
				// Gives up connecting after 15 s; the failure is logged and retried after the
				// reconnect delay.
				socket.connect(new InetSocketAddress(HttpConnection.toServerHost(Const.SERVER_ADDR), Const.SERVER_PORT), 15000);
				// HEARTBEAT_TIME is in minutes: with 1, a read that waits 60000 ms times out and
				// sends a heartbeat.
				socket.setSoTimeout(Const.HEARTBEAT_TIME * 60000);
				OutputStream out = socket.getOutputStream();
				// The first line on each connection identifies the user, read from Const at
				// connect time.
				send(out, new JSONObject().put("userid", Const.strUserID));
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				while (running) {
					String line;
					try {
						line = in.readLine();
					} catch (SocketTimeoutException e) {
						// A timeout is not an error: the heartbeat is sent and reading goes on
						// over the same connection.
						send(out, new JSONObject().put("heartbeat", 1));
						continue;
					}
					if (line == null) {
						// null means the server closed the stream; the loop leaves and reconnects.
						break;
					}
					// A line that is not JSON throws, which drops the connection and starts the
					// reconnect path.
					JSONObject jo = new JSONObject(line);
					SocketDataInfo sdi = new SocketDataInfo();
					sdi.SocketCommand = jo.optInt("cmd");
					sdi.ArtData = jo.optString("art");
					Intent intent = new Intent("BROADCAST_NETWORK_DATA_RECEIVED");
					intent.putExtra("EXT_DTA_SOCKET_COMMAND", sdi);
					sendBroadcast(intent);
				}
			} catch (Exception e) {
				Log.e(LogTag, "" + e.getMessage());
			}
			close();
			try {
				// With SOCKETRECONNECT_TIME 3 the loop waits 3000 ms between attempts.
				Thread.sleep(Const.SOCKETRECONNECT_TIME * 1000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void send(OutputStream out, JSONObject jo) throws Exception {
		// Each message ends with a newline, matching the one-line-per-message framing used for
		// reading.
		out.write((jo.toString() + "\n").getBytes("UTF-8"));
		out.flush();
	}

	private void close() {
		try {
			// Called from both threads; errors while closing are ignored.
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// Cleared before closing, so after its wait the loop exits instead of reconnecting.
		running = false;
		unregisterReceiver(userChangedReceiver);
		close();
		super.onDestroy();
	}
}
