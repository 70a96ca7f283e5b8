// Stand-in for the app's backend server (work-flow forms and their upload socket), used by the tests and the start.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Work-flow forms. Tables:
 * workflow_items (a form's item definitions, parent = the form id tcaps_id, key ID),
 * workflow_itemres (choices of an item: id, item_name, item_type = the item's ID),
 * workflow_applications (one filled-in form, key ID = id),
 * workflow_itemdatas (an application's values: app_parent, item_id, app_content, ...),
 * workflow_attaches (attachments received over the upload socket; path = the stored file),
 * workflow_users, workflow_departments (the choices of the user / department items).
 * The pickers take every user and department at once (the app asks no page), so those two are not paged.
 */
class WorkFlowOps {
	static final int UPLOAD_PORT = 9017;
	static final String[] ATTACHE_FIELDS = { "id", "groid", "app_itemid", "omitid", "comid", "attachfilename", "customname",
			"attachurl", "hasfilesize", "filesize", "postdate", "dm", "remark", "uid", "appid" };
	private static ServerSocket uploadSocket;

	static void register() {
		// get_workflow_info {tcaps_id, tcap_application_id, tcap_class} ->
		// {"result":{"application":{..}?, "items":[..], "res":[..], "datas":[..], "attaches":[..]}}
		// tcap_class is not needed to find a form: tcaps_id names it.
		StubServer.op("get_workflow_info", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String tcapsId = r.get("tcaps_id");
				String appId = r.get("tcap_application_id");
				JSONObject result = new JSONObject();
				JSONArray items = new JSONArray();
				JSONArray res = new JSONArray();
				for (JSONObject item : Store.where("workflow_items", "parent", tcapsId)) {
					items.put(item);
					for (JSONObject choice : Store.where("workflow_itemres", "item_type", item.optString("ID")))
						res.put(choice);
					// A department (8) or user (9) item chooses among the departments or users.
					String type = item.optString("item_type");
					if (type.equals("8") || type.equals("9")) {
						String[] f = type.equals("8") ? new String[] { "workflow_departments", "OrganizationId", "OrganizationName" }
								: new String[] { "workflow_users", "UserId", "UserName" };
						for (JSONObject o : new ArrayList<JSONObject>(Store.table(f[0])))
							res.put(new JSONObject().put("id", o.optString(f[1])).put("item_name", o.optString(f[2])).put("item_type", item.optString("ID")));
					}
				}
				result.put("items", items).put("res", res);
				JSONArray datas = new JSONArray();
				JSONArray attaches = new JSONArray();
				if (appId.length() > 0) {
					JSONObject app = Store.find("workflow_applications", "ID", appId);
					if (app != null)
						result.put("application", app);
					for (JSONObject data : Store.where("workflow_itemdatas", "app_parent", appId))
						datas.put(data);
					for (JSONObject attache : Store.where("workflow_attaches", "appid", appId))
						attaches.put(PlatOps.pick(attache, ATTACHE_FIELDS));
				}
				return new JSONObject().put("result", result.put("datas", datas).put("attaches", attaches));
			}
		});

		// new_workflow_task {app_title, app_content, app_tcapid, nsrid, app_workstep, ...} -> {"result":{"id": new ID}}
		StubServer.op("new_workflow_task", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				JSONObject app = new JSONObject();
				for (String f : new String[] { "app_title", "app_content", "app_tcapid", "app_workstep", "app_order_date", "comids",
						"app_collectgid", "app_receiverids" })
					app.put(f, r.get(f));
				app.put("app_userid", r.get("nsrid"));
				app.put("app_date", now());
				app.put("app_status", "0");
				Store.insert("workflow_applications", app);
				app.put("ID", app.optString("id"));
				return new JSONObject().put("result", new JSONObject().put("id", app.optInt("id")));
			}
		});

		// submitTaskItems {app_id, items:[{item_id, app_itemid, app_content, item_type, app_parent, app_attachfilename}]}
		// -> {"result":{"id": app_id}}, 0 when there is no such application. One value per item: a resubmit updates it.
		StubServer.op("submitTaskItems", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String appId = r.get("app_id");
				JSONObject app = Store.find("workflow_applications", "ID", appId);
				if (app == null)
					return new JSONObject().put("result", new JSONObject().put("id", 0));
				JSONArray items = r.data.optJSONArray("items");
				for (int i = 0; items != null && i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					JSONObject row = null;
					for (JSONObject d : Store.where("workflow_itemdatas", "app_parent", appId)) {
						if (d.optString("item_id").equals(item.optString("item_id")))
							row = d;
					}
					if (row == null) {
						row = new JSONObject();
						row.put("app_parent", appId);
						row.put("item_id", item.optString("item_id"));
						Store.insert("workflow_itemdatas", row);
					}
					synchronized (Store.class) {
						for (String f : new String[] { "app_itemid", "app_content", "item_type", "app_attachfilename" })
							row.put(f, item.optString(f));
					}
				}
				app.put("app_lastupdate", now());
				return new JSONObject().put("result", new JSONObject().put("id", app.optInt("ID")));
			}
		});

		// get_users_infos {} -> {"result":[users]}
		StubServer.op("get_users_infos", "workflow_users");

		// get_department_infos {} -> {"result":[departments]}
		StubServer.op("get_department_infos", "workflow_departments");

		// delete_workflow_attache {id} -> {"result":{"id": id}}, 0 when there is no such attachment; the stored file goes too
		StubServer.op("delete_workflow_attache", new StubServer.Handler() {
			public Object handle(StubServer.Request r) throws Exception {
				String id = r.get("id");
				JSONObject row = Store.find("workflow_attaches", "id", id);
				if (row == null)
					return new JSONObject().put("result", new JSONObject().put("id", 0));
				Store.delete("workflow_attaches", "id", id);
				new File(StubServer.UPLOAD_DIR, row.optString("path")).delete();
				return new JSONObject().put("result", new JSONObject().put("id", row.optInt("id")));
			}
		});

		startUploadSocket();
	}

	/** The upload socket, on 127.0.0.1:9017. Idempotent. */
	static synchronized void startUploadSocket() {
		if (uploadSocket != null)
			return;
		try {
			uploadSocket = new ServerSocket(UPLOAD_PORT, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			System.err.println("stubserver: cannot listen on port " + UPLOAD_PORT + ": " + e.getMessage());
			return;
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						final Socket s = uploadSocket.accept();
						Thread worker = new Thread(new Runnable() {
							public void run() {
								receive(s);
							}
						}, "stubserver-upload");
						worker.setDaemon(true);
						worker.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "stubserver-upload-accept");
		t.setDaemon(true);
		t.start();
	}

	/**
	 * One upload: a GBK header line "Content-Length=n;filename=..;groid=..;comid=..;uid=..;customname=..;remark=..;appid=..;rid=..;app_itemid=.."
	 * (customname, remark URL-encoded GBK); the reply "id=<attachment id>;position=<bytes already held>"; then the
	 * remaining bytes, stored from that position. An attachment is found again by rid, else by appid, app_itemid and filename.
	 */
	static void receive(Socket s) {
		try {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			Map<String, String> head = header(in);
			if (head == null)
				return;
			long total = Long.parseLong(head.get("Content-Length").trim());
			JSONObject row = null;
			String rid = str(head.get("rid"));
			if (rid.length() > 0 && !rid.equals("0"))
				row = Store.find("workflow_attaches", "id", rid);
			if (row == null) {
				for (JSONObject a : Store.where("workflow_attaches", "appid", str(head.get("appid")))) {
					if (a.optString("app_itemid").equals(str(head.get("app_itemid"))) && a.optString("filename").equals(str(head.get("filename"))))
						row = a;
				}
			}
			if (row == null)
				row = newAttache(head, total);
			File dir = new File(StubServer.UPLOAD_DIR);
			dir.mkdirs();
			File file = new File(dir, row.optString("path"));
			long position = Math.min(file.length(), total);
			synchronized (Store.class) {
				row.put("filesize", String.valueOf(total));
				row.put("hasfilesize", String.valueOf(position));
			}
			out.write(("id=" + row.optString("id") + ";position=" + position + "\r\n").getBytes(StandardCharsets.US_ASCII));
			out.flush();
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			try {
				raf.setLength(position);
				raf.seek(position);
				byte[] buf = new byte[8192];
				int n;
				while (position < total && (n = in.read(buf, 0, (int) Math.min(buf.length, total - position))) != -1) {
					raf.write(buf, 0, n);
					position += n;
					synchronized (Store.class) {
						row.put("hasfilesize", String.valueOf(position));
					}
				}
			} finally {
				raf.close();
			}
		} catch (Exception e) {
			System.err.println("stubserver: upload failed: " + e);
		} finally {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static JSONObject newAttache(Map<String, String> head, long total) throws Exception {
		String filename = str(head.get("filename"));
		JSONObject row = new JSONObject();
		for (String f : new String[] { "groid", "comid", "uid", "customname", "remark", "appid", "app_itemid" })
			row.put(f, str(head.get(f)));
		row.put("filename", filename);
		// The app names the file <its user id><local name>; the local name is what it looks for on a resume.
		JSONObject app = Store.find("workflow_applications", "ID", row.optString("appid"));
		String owner = app == null ? "" : app.optString("app_userid");
		row.put("omitid", owner);
		row.put("attachfilename", owner.length() > 0 && filename.startsWith(owner) ? filename.substring(owner.length()) : filename);
		row.put("filesize", String.valueOf(total));
		row.put("hasfilesize", "0");
		row.put("postdate", now());
		row.put("dm", "0");
		Store.insert("workflow_attaches", row);
		String ext = filename.lastIndexOf('.') >= 0 ? filename.substring(filename.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "") : "";
		synchronized (Store.class) {
			row.put("path", "wf" + row.optString("id") + "_" + System.currentTimeMillis() + ext);
			row.put("attachurl", "/files/" + row.optString("path"));
		}
		return row;
	}

	/** Reads the header line (up to LF) as GBK and splits it into key=value pairs; null at end of stream. */
	private static Map<String, String> header(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			line.write(c);
		if (c == -1 && line.size() == 0)
			return null;
		String text = new String(line.toByteArray(), Charset.forName("GBK")).trim();
		Map<String, String> head = new HashMap<String, String>();
		for (String kv : text.split(";")) {
			int eq = kv.indexOf('=');
			if (eq > 0)
				head.put(kv.substring(0, eq).trim(), kv.substring(eq + 1));
		}
		for (String k : new String[] { "customname", "remark" }) {
			if (head.containsKey(k))
				head.put(k, URLDecoder.decode(head.get(k), "GBK"));
		}
		return head;
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
