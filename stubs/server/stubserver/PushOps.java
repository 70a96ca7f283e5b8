// Stand-in for the app's backend server (the push socket), used by the tests and the start.
package stubserver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The push socket the app's YxSocketService keeps open (port 9016): one JSON line a message.
 * The app logs in with {"userid":..} and sends {"heartbeat":1}; the server pushes {"cmd":N,"art":"id"}
 * to a user's sockets when something is stored for that user (see push()).
 */
public class PushOps {
	static final int PORT = 9016;
	// 指令: the command of each kind of push, as SocketProcessService reads them
	static final int LOCAL_NOTIFY = 101, INNER_DOC = 104, LEAVE_TO_APPROVE = 105, LEAVE_DECIDED = 106,
			QUESTION_ANSWERED = 107, BOOKING_DECIDED = 110;
	private static final Map<String, List<OutputStream>> clients = new HashMap<String, List<OutputStream>>();

	/** An op {nid} whose reply holds the table's row of that id, or no row. */
	private static void namedRow(String op, final String table) {
		StubServer.op(op, new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONArray result = new JSONArray();
				JSONObject row = Store.find(table, "id", r.get("nid"));
				if (row != null)
					result.put(row);
				return new JSONObject().put("result", result);
			}
		});
	}

	static void register() {
		// sgy_get_single_localnotifyinfo {nid} -> {"result":[notice]}: the notice a push named
		namedRow("sgy_get_single_localnotifyinfo", "notifys");
		// sgy_get_single_innerdoc_info {nid} -> {"result":[document]}: the inner document a push named
		namedRow("sgy_get_single_innerdoc_info", "innerdocs");
		try {
			final ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
			Thread t = new Thread(new Runnable() {
				public void run() {
					while (true) {
						try {
							final Socket s = server.accept();
							Thread c = new Thread(new Runnable() {
								public void run() {
									serve(s);
								}
							});
							c.setDaemon(true);
							c.start();
						} catch (Exception e) {
							return;
						}
					}
				}
			}, "stubserver-push");
			t.setDaemon(true);
			t.start();
		} catch (Exception e) {
			System.err.println("stubserver: cannot listen on port " + PORT + ": " + e.getMessage());
		}
	}

	private static void serve(Socket s) {
		String userid = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				JSONObject jo = new JSONObject(line);
				if (jo.has("userid") && userid == null) {
					userid = jo.optString("userid");
					synchronized (clients) {
						if (!clients.containsKey(userid))
							clients.put(userid, new ArrayList<OutputStream>());
						clients.get(userid).add(s.getOutputStream());
					}
				}
			}
		} catch (Exception e) {
			// the app closed the socket
		}
		if (userid != null) {
			synchronized (clients) {
				try {
					clients.get(userid).remove(s.getOutputStream());
				} catch (Exception e) {
				}
			}
		}
	}

	/** Pushes {"cmd":cmd,"art":art} to every socket of the user; false when none is open. */
	static boolean push(String userid, int cmd, String art) {
		List<OutputStream> outs;
		synchronized (clients) {
			outs = clients.containsKey(userid) ? new ArrayList<OutputStream>(clients.get(userid)) : new ArrayList<OutputStream>();
		}
		boolean sent = false;
		for (OutputStream out : outs) {
			try {
				String line = new JSONObject().put("cmd", cmd).put("art", art).toString() + "\n";
				synchronized (out) {
					out.write(line.getBytes(StandardCharsets.UTF_8));
					out.flush();
				}
				sent = true;
			} catch (Exception e) {
				// a closed socket: the app reconnects
			}
		}
		return sent;
	}

	/** Whether the user has a push socket open (tests wait on it). */
	public static boolean online(String userid) {
		synchronized (clients) {
			return clients.containsKey(userid) && !clients.get(userid).isEmpty();
		}
	}
}
