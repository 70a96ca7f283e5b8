package com.renvora.plat.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * 文件下载：构造时连接服务器取得文件大小和文件名，download() 把整个文件保存到 saveDir。
 * threadNum 为兼容调用方保留，下载只用一个连接。
 */
public class FileDownloader {

	private static final String LogTag = "FileDownloader";

	private String downloadUrl;
	private File saveFile;    // 保存的文件
	private int fileSize = 0; // 文件大小（Content-Length），未知时为 -1

	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) throws IOException {
		this.downloadUrl = HttpConnection.toFullUrl(downloadUrl);
		HttpURLConnection conn = HttpConnection.open(this.downloadUrl);
		try {
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("服务器返回 HTTP " + code + ": " + this.downloadUrl);
			}
			fileSize = conn.getContentLength();
			String fileName = getFileName(conn.getHeaderField("Content-Disposition"), this.downloadUrl);
			if (!saveDir.isDirectory()) {
				saveDir.mkdirs();
			}
			saveFile = new File(saveDir, fileName);
		} finally {
			conn.disconnect();
		}
	}

	/** 文件大小（字节），服务器未给出时为 -1 */
	public int getFileSize() {
		return fileSize;
	}

	/** 保存的文件 */
	public File getFile() {
		return saveFile;
	}

	/**
	 * 下载整个文件，边下载边回调已下载的字节数（最后一次回调时文件已保存完毕）。
	 * 返回下载的字节数。
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		File tmpFile = new File(saveFile.getPath() + ".part");
		HttpURLConnection conn = HttpConnection.open(downloadUrl);
		int downloaded = 0;
		try {
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("服务器返回 HTTP " + code + ": " + downloadUrl);
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmpFile);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					downloaded += n;
					// 完成时的回调放在文件改名之后
					if (listener != null && downloaded != fileSize) {
						listener.onDownloadSize(downloaded);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (fileSize >= 0 && downloaded != fileSize) {
				throw new IOException("下载不完整: " + downloaded + "/" + fileSize);
			}
			if (saveFile.exists()) {
				saveFile.delete();
			}
			if (!tmpFile.renameTo(saveFile)) {
				throw new IOException("无法保存文件 " + saveFile);
			}
		} catch (Exception e) {
			tmpFile.delete();
			Log.e(LogTag, "下载失败 " + downloadUrl + ": " + e);
			throw e;
		} finally {
			conn.disconnect();
		}
		fileSize = downloaded;
		if (listener != null) {
			listener.onDownloadSize(downloaded);
		}
		return downloaded;
	}

	// 文件名：优先取 Content-Disposition 的 filename，否则取 URL 路径的最后一段
	private static String getFileName(String disposition, String url) {
		String name = null;
		if (disposition != null) {
			for (String part : disposition.split(";")) {
				String p = part.trim();
				String lower = p.toLowerCase();
				try {
					if (lower.startsWith("filename*=")) {
						// RFC 5987：charset'语言'编码后的名称（语言可为空）
						String v = unquote(p.substring(10));
						int q = v.indexOf('\'');
						int q2 = q >= 0 ? v.indexOf('\'', q + 1) : -1;
						String charset = q > 0 && q2 > q ? v.substring(0, q) : "UTF-8";
						name = URLDecoder.decode(q2 > q ? v.substring(q2 + 1) : v, charset);
						break;
					} else if (lower.startsWith("filename=")) {
						name = utf8Header(unquote(p.substring(9)));
					}
				} catch (Exception e) {
					// 忽略无法解析的部分
				}
			}
		}
		if (name == null || name.trim().length() == 0) {
			name = HttpConnection.lastPathSegment(url);
			try {
				name = URLDecoder.decode(name.replace("+", "%2B"), "UTF-8");
			} catch (Exception e) {
				// 保留原样
			}
		}
		// 去掉路径部分
		name = name.replace('\\', '/');
		name = name.substring(name.lastIndexOf('/') + 1).trim();
		if (name.length() == 0 || name.equals(".") || name.equals("..")) {
			name = "download_" + Integer.toHexString(url.hashCode());
		}
		return name;
	}

	// 头部按 ISO-8859-1 读入；若其字节是合法的 UTF-8，则按 UTF-8 还原
	private static String utf8Header(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) > 0xff) {
				return s;
			}
		}
		try {
			return Charset.forName("UTF-8").newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(s.getBytes("ISO-8859-1"))).toString();
		} catch (Exception e) {
			return s;
		}
	}

	private static String unquote(String s) {
		s = s.trim();
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
			s = s.substring(1, s.length() - 1);
		}
		return s;
	}
}
