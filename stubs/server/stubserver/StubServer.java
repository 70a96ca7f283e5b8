// Stand-in for the app's backend server (HTTP side), used by the tests and the start.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers the app's JSON envelopes (POST) from the Store's tables through the registered ops,
 * serves the plain read*.aspx pages and the pages the ops make (reports), takes uploads (attachepost.aspx)
 * and serves files (/files/name).
 */
public class StubServer {
	public static final int[] PORTS = { 9001, 9002, 9020, 9050, 8080 };
	public static final String UPLOAD_DIR = "target/stubserver-files";
	public static final String FILES_DIR = "stubs/server/files";

	/** One operation: returns the reply (a JSONObject, usually {"result": ...}) or a String sent as is. */
	public interface Handler {
		Object handle(Request r) throws Exception;
	}

	/** A plain page made from the stored rows and the request's query: returns its HTML, or null when it has none (404). */
	public interface Page {
		String html(URI uri) throws Exception;
	}

	/** One envelope as the app sends it. */
	public static class Request {
		public String op, appid, userid;
		/** optdata, never null. */
		public JSONObject data;
		public JSONObject envelope;

		public int page() {
			return data.optInt("currentpage", 1);
		}

		public String get(String key) {
			return data.optString(key);
		}
	}

	private static final Map<String, Handler> ops = new HashMap<String, Handler>();
	/** lower-case aspx file name -> the page that makes it */
	private static final Map<String, Page> pages = new HashMap<String, Page>();
	private static final List<HttpServer> servers = new ArrayList<HttpServer>();
	private static boolean started;
	private static int uploadSeq;

	static void op(String name, Handler h) {
		synchronized (ops) {
			ops.put(name, h);
		}
	}

	/** An op whose reply is {"result":[every row of the table]}. */
	static void op(String name, final String table) {
		op(name, new Handler() {
			public Object handle(Request r) throws Exception {
				return new JSONObject().put("result", new JSONArray(Store.table(table)));
			}
		});
	}

	static void page(String aspxName, String table, String titleField, String contentField) {
		page(aspxName, rowPage(table, titleField, contentField));
	}

	static void page(String aspxName, Page page) {
		synchronized (pages) {
			pages.put(aspxName.toLowerCase(), page);
		}
	}

	/** Loads the tables, registers the ops and listens on 127.0.0.1 at every port of PORTS. Idempotent. */
	public static synchronized void start() {
		if (started)
			return;
		started = true;
		Store.load();
		Ops.registerAll();
		ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
			int n;

			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stubserver-" + (++n));
				t.setDaemon(true);
				return t;
			}
		});
		HttpHandler root = new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
					} catch (Exception ignored) {
					}
				} finally {
					ex.close();
				}
			}
		};
		for (int port : PORTS) {
			try {
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				s.createContext("/", root);
				s.setExecutor(pool);
				s.start();
				servers.add(s);
			} catch (IOException e) {
				System.err.println("stubserver: cannot listen on port " + port + ": " + e.getMessage());
			}
		}
	}

	private static void serve(HttpExchange ex) throws Exception {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		if (path == null)
			path = "/";
		String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
		if ("POST".equalsIgnoreCase(method)) {
			byte[] body = readAll(ex.getRequestBody());
			if (name.endsWith("attachepost.aspx"))
				upload(ex, body);
			else
				envelope(ex, body);
		} else if ("GET".equalsIgnoreCase(method)) {
			Page pg;
			synchronized (pages) {
				pg = pages.get(name);
			}
			String html = pg == null ? null : pg.html(ex.getRequestURI());
			if (html != null)
				reply(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			else if (pg != null)
				notFound(ex);
			else if (path.startsWith("/files/") && name.length() > 0)
				file(ex, path.substring("/files/".length()));
			else
				notFound(ex);
		} else {
			notFound(ex);
		}
	}

	private static void envelope(HttpExchange ex, byte[] body) throws IOException {
		Request r = new Request();
		try {
			r.envelope = new JSONObject(new String(body, StandardCharsets.UTF_8));
		} catch (Exception e) {
			json(ex, 400, error("bad envelope: " + e.getMessage()));
			return;
		}
		r.op = r.envelope.optString("optstring");
		r.appid = r.envelope.optString("appid");
		r.userid = r.envelope.optString("userid");
		r.data = r.envelope.optJSONObject("optdata");
		if (r.data == null) {
			String s = r.envelope.optString("optdata").trim();
			try {
				r.data = s.startsWith("{") ? new JSONObject(s) : new JSONObject();
			} catch (Exception e) {
				r.data = new JSONObject();
			}
		}
		Handler h;
		synchronized (ops) {
			h = ops.get(r.op);
		}
		if (h == null) {
			json(ex, 200, error("unknown operation " + r.op));
			return;
		}
		Object out;
		try {
			out = h.handle(r);
		} catch (Exception e) {
			System.err.println("stubserver: " + r.op + " failed");
			e.printStackTrace();
			json(ex, 500, error(String.valueOf(e.getMessage())));
			return;
		}
		json(ex, 200, out == null ? "" : out.toString());
	}

	private static void upload(HttpExchange ex, byte[] body) throws Exception {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = null;
		if (type != null) {
			for (String p : type.split(";")) {
				p = p.trim();
				if (p.toLowerCase().startsWith("boundary="))
					boundary = unquote(p.substring("boundary=".length()));
			}
		}
		if (boundary == null) {
			json(ex, 400, error("no multipart boundary"));
			return;
		}
		JSONObject row = new JSONObject();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break; // closing delimiter
			start = skipLine(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n')
				end -= 2;
			else if (end >= 1 && body[end - 1] == '\n')
				end -= 1;
			part(body, start, end, row);
			pos = next;
		}
		Store.insert("attaches", row);
		JSONObject res = new JSONObject();
		res.put("id", row.opt("id"));
		JSONObject out = new JSONObject();
		out.put("result", res);
		json(ex, 200, out.toString());
	}

	/** One multipart part body[start, end): headers, blank line, content. */
	private static void part(byte[] body, int start, int end, JSONObject row) throws Exception {
		int sep = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
		int skip = 4;
		if (sep < 0 || sep > end) {
			sep = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
			skip = 2;
		}
		if (sep < 0 || sep > end)
			return;
		String headers = new String(body, start, sep - start, StandardCharsets.UTF_8);
		int cstart = Math.min(sep + skip, end);
		String field = null, filename = null;
		for (String line : headers.split("\r?\n")) {
			if (!line.toLowerCase().startsWith("content-disposition:"))
				continue;
			for (String p : line.substring(line.indexOf(':') + 1).split(";")) {
				p = p.trim();
				String lp = p.toLowerCase();
				if (lp.startsWith("name="))
					field = unquote(p.substring(5));
				else if (lp.startsWith("filename="))
					filename = unquote(p.substring(9));
			}
		}
		if (filename != null) {
			String base = filename.replace('\\', '/');
			base = base.substring(base.lastIndexOf('/') + 1);
			String ext = base.lastIndexOf('.') >= 0 ? base.substring(base.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "") : "";
			File dir = new File(UPLOAD_DIR);
			dir.mkdirs();
			String saved;
			synchronized (StubServer.class) {
				saved = "up" + System.currentTimeMillis() + "_" + (++uploadSeq) + ext;
			}
			FileOutputStream fo = new FileOutputStream(new File(dir, saved));
			try {
				fo.write(body, cstart, end - cstart);
			} finally {
				fo.close();
			}
			row.put("filename", base);
			row.put("path", saved);
		} else if (field != null) {
			row.put(field, new String(body, cstart, end - cstart, StandardCharsets.UTF_8));
		}
	}

	/** The page of one row of the table (?id=): its title field as text, its content field as the HTML body. */
	static Page rowPage(final String table, final String titleField, final String contentField) {
		return new Page() {
			public String html(URI uri) {
				String id = query(uri, "id");
				JSONObject row = id == null ? null : Store.find(table, "id", id);
				return row == null ? null : StubServer.html(row.optString(titleField), "<div>" + row.optString(contentField) + "</div>");
			}
		};
	}

	/** A page with the title (text) as its heading above the body (HTML). */
	static String html(String title, String body) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>\n<body><h1>"
				+ escape(title) + "</h1>\n" + body + "</body></html>\n";
	}

	/** One table row of the cells (text). */
	static String tr(String... cells) {
		StringBuilder sb = new StringBuilder("<tr>");
		for (String c : cells)
			sb.append("<td>").append(escape(c)).append("</td>");
		return sb.append("</tr>\n").toString();
	}

	private static void file(HttpExchange ex, String name) throws IOException {
		if (name.contains("..") || name.contains("/") || name.contains("\\")) {
			notFound(ex);
			return;
		}
		File f = new File(UPLOAD_DIR, name);
		if (!f.isFile())
			f = new File(FILES_DIR, name);
		if (!f.isFile()) {
			notFound(ex);
			return;
		}
		reply(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
	}

	private static void notFound(HttpExchange ex) throws IOException {
		reply(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static void json(HttpExchange ex, int code, String text) throws IOException {
		reply(ex, code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private static String error(String message) {
		try {
			return new JSONObject().put("error", message).toString();
		} catch (Exception e) {
			return "{}";
		}
	}

	static String query(URI uri, String key) {
		String q = uri.getRawQuery();
		if (q == null)
			return null;
		for (String kv : q.split("&")) {
			int eq = kv.indexOf('=');
			String k = eq < 0 ? kv : kv.substring(0, eq);
			if (k.equalsIgnoreCase(key)) {
				try {
					return URLDecoder.decode(eq < 0 ? "" : kv.substring(eq + 1), "UTF-8");
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String unquote(String s) {
		s = s.trim();
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
			s = s.substring(1, s.length() - 1);
		return s;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	private static int skipLine(byte[] b, int from) {
		for (int i = from; i < b.length; i++) {
			if (b[i] == '\n')
				return i + 1;
		}
		return b.length;
	}

	private static int indexOf(byte[] b, byte[] pat, int from) {
		outer: for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (b[i + j] != pat[j])
					continue outer;
			}
			return i;
		}
		return -1;
	}
}
