package com.renvora.plat.util;

import android.content.Context;
import android.util.Log;

import com.renvora.plat.data.Const;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP helpers. Every connection this package opens goes through {@link #open(String)},
 * which applies {@link #toServerUrl(String)}.
 */
public class HttpConnection {

	private static final String LogTag = "HttpConnection";

	/** Name of the Java system property that redirects the app's own server addresses to one host. */
	private static final String HOST_PROPERTY = "zssf.host";

	/** The app's own server addresses (203.0.113.x); other sites load as given. */
	private static final String OWN_HOSTS = "203.0.113.";

	static final int TIMEOUT = 15000; // 连接/读取超时 15 秒

	/** The one place that reads the setting; null when it is unset or empty. */
	private static String settingHost() {
		String host = System.getProperty(HOST_PROPERTY);
		if (host == null) {
			return null;
		}
		host = host.trim();
		return host.length() == 0 ? null : host;
	}

	/**
	 * With the setting on, replaces the host of an http(s) URL of the app's own server by it, keeping
	 * scheme, user info, port, path, query and fragment. Otherwise (or for other URLs) returns the URL unchanged.
	 */
	public static String toServerUrl(String url) {
		String host = settingHost();
		if (host == null || url == null) {
			return url;
		}
		int schemeEnd = url.indexOf("://");
		if (schemeEnd <= 0) {
			return url;
		}
		String scheme = url.substring(0, schemeEnd);
		if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
			return url;
		}
		int hostStart = schemeEnd + 3;
		int authEnd = url.length();
		for (int i = hostStart; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == '/' || c == '?' || c == '#' || c == '\\') {
				authEnd = i;
				break;
			}
		}
		String authority = url.substring(hostStart, authEnd);
		if (authority.length() == 0) {
			return url;
		}
		int at = authority.lastIndexOf('@');
		String userInfo = at >= 0 ? authority.substring(0, at + 1) : "";
		String hostPort = authority.substring(at + 1);
		if (!hostPort.startsWith(OWN_HOSTS)) {
			return url;
		}
		int colon = hostPort.lastIndexOf(':');
		String port = colon >= 0 ? hostPort.substring(colon) : "";
		if (host.indexOf(':') >= 0 && !host.startsWith("[")) {
			host = "[" + host + "]";
		}
		return url.substring(0, hostStart) + userInfo + host + port + url.substring(authEnd);
	}

	/** With the setting on, returns it instead of the given host (for sockets); otherwise the host. */
	public static String toServerHost(String host) {
		String setting = settingHost();
		return setting == null ? host : setting;
	}

	/** Opens a connection to toServerUrl(url) with the standard timeouts. */
	static HttpURLConnection open(String url) throws IOException {
		String target = toServerUrl(url);
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/** A URL starting with "/" is taken relative to Const.BASE_URL. */
	static String toFullUrl(String url) {
		if (url != null && url.startsWith("/") && Const.BASE_URL != null) {
			String base = Const.BASE_URL;
			if (base.endsWith("/")) {
				base = base.substring(0, base.length() - 1);
			}
			return base + url;
		}
		return url;
	}

	/**
	 * POSTs body (UTF-8) to url. The body is sent as XML when it starts with '<', as JSON
	 * otherwise. Returns the reply text, or "" on any failure.
	 */
	public static String GetConnectionPostResult(String url, String body) {
		HttpURLConnection conn = null;
		try {
			byte[] data = (body == null ? "" : body).getBytes("UTF-8");
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			if (body != null && body.trim().startsWith("<")) {
				conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			} else {
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			}
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream os = conn.getOutputStream();
			try {
				os.write(data);
			} finally {
				os.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				Log.e(LogTag, "POST " + url + " 返回 HTTP " + code);
				return "";
			}
			return readText(conn.getInputStream());
		} catch (Exception e) {
			Log.e(LogTag, "POST " + url + " 失败: " + e, e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Uploads a file as multipart/form-data: each param as a form field, the file as part
	 * "file". Returns the reply as a JSONObject, or null on any failure.
	 */
	public static JSONObject UploadAttach(String url, HashMap<String, String> params, File file) {
		HttpURLConnection conn = null;
		try {
			String boundary = "----zssf" + Long.toHexString(System.nanoTime())
					+ Long.toHexString(Double.doubleToLongBits(Math.random()));

			// 表单字段
			StringBuilder sb = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					sb.append("--").append(boundary).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"")
							.append(quote(entry.getKey())).append("\"\r\n\r\n");
					sb.append(entry.getValue() == null ? "" : entry.getValue()).append("\r\n");
				}
			}
			// 文件部分的头
			String fileName = file.getName();
			String mime = URLConnection.guessContentTypeFromName(fileName);
			if (mime == null) {
				mime = "application/octet-stream";
			}
			sb.append("--").append(boundary).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
					.append(quote(fileName)).append("\"\r\n");
			sb.append("Content-Type: ").append(mime).append("\r\n\r\n");
			byte[] head = sb.toString().getBytes("UTF-8");
			byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
			long fileLen = file.length();

			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			conn.setFixedLengthStreamingMode(head.length + fileLen + tail.length);

			OutputStream os = conn.getOutputStream();
			InputStream in = new FileInputStream(file);
			try {
				os.write(head);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					os.write(buf, 0, n);
				}
				os.write(tail);
			} finally {
				in.close();
				os.close();
			}

			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				Log.e(LogTag, "上传 " + url + " 返回 HTTP " + code);
				return null;
			}
			String text = readText(conn.getInputStream()).trim();
			return new JSONObject(text);
		} catch (Exception e) {
			Log.e(LogTag, "上传 " + url + " 失败: " + e, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Downloads url (relative URLs on Const.BASE_URL) into the app cache directory, under a
	 * name made from the URL's hash. An existing cache file is reused. Returns null on failure.
	 */
	static File downloadToCache(Context context, String url) {
		if (context == null || url == null || url.trim().length() == 0) {
			return null;
		}
		String fullUrl = toFullUrl(url.trim());
		File cacheFile = new File(context.getCacheDir(), "pic_" + hash(fullUrl) + imageExtension(fullUrl));
		if (cacheFile.exists() && cacheFile.length() > 0) {
			return cacheFile;
		}
		File tmpFile = new File(cacheFile.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = open(fullUrl);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Log.e(LogTag, "下载 " + fullUrl + " 返回 HTTP " + code);
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmpFile);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (tmpFile.length() == 0 || !tmpFile.renameTo(cacheFile)) {
				tmpFile.delete();
				return null;
			}
			return cacheFile;
		} catch (Exception e) {
			Log.e(LogTag, "下载 " + fullUrl + " 失败: " + e);
			tmpFile.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// 读取全部回复文本（UTF-8，去掉 BOM）
	private static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			String text = new String(bos.toByteArray(), "UTF-8");
			if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
				text = text.substring(1);
			}
			return text;
		} finally {
			in.close();
		}
	}

	private static String quote(String s) {
		return s == null ? "" : s.replace("\"", "%22").replace("\r", "").replace("\n", "");
	}

	private static String hash(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return Integer.toHexString(s.hashCode());
		}
	}

	// URL 路径的最后一段（不含查询串和锚点）
	static String lastPathSegment(String url) {
		String path = url;
		int cut = path.indexOf('?');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		cut = path.indexOf('#');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	// 取 URL 路径中的图片扩展名，其他情况用 .jpg（OpenFiles 按扩展名选 MIME 类型）
	private static String imageExtension(String url) {
		String path = lastPathSegment(url);
		int dot = path.lastIndexOf('.');
		if (dot >= 0) {
			String ext = path.substring(dot + 1).toLowerCase();
			if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif")
					|| ext.equals("bmp") || ext.equals("webp")) {
				return "." + ext;
			}
		}
		return ".jpg";
	}
}
