package com.renvora.plat.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 按扩展名生成打开本地文件的 Intent
 */
public class OpenFiles {

	/** ACTION_VIEW，MIME 类型由扩展名决定 */
	public static Intent openFile(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), getMimeType(path));
		return intent;
	}

	// 扩展名 → MIME 类型
	private static String getMimeType(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return "*/*";
		}
		String ext = name.substring(dot + 1).toLowerCase();
		if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif")
				|| ext.equals("bmp") || ext.equals("webp")) {
			return "image/*";
		}
		if (ext.equals("mp3") || ext.equals("wav") || ext.equals("ogg") || ext.equals("amr")
				|| ext.equals("m4a") || ext.equals("aac") || ext.equals("mid") || ext.equals("midi")
				|| ext.equals("wma")) {
			return "audio/*";
		}
		if (ext.equals("mp4") || ext.equals("3gp") || ext.equals("avi") || ext.equals("mkv")
				|| ext.equals("mov") || ext.equals("wmv") || ext.equals("rmvb") || ext.equals("flv")
				|| ext.equals("mpeg") || ext.equals("mpg")) {
			return "video/*";
		}
		if (ext.equals("txt") || ext.equals("log") || ext.equals("java") || ext.equals("xml")) {
			return "text/plain";
		}
		if (ext.equals("htm") || ext.equals("html")) {
			return "text/html";
		}
		if (ext.equals("pdf")) {
			return "application/pdf";
		}
		if (ext.equals("doc")) {
			return "application/msword";
		}
		if (ext.equals("docx")) {
			return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
		}
		if (ext.equals("xls")) {
			return "application/vnd.ms-excel";
		}
		if (ext.equals("xlsx")) {
			return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
		}
		if (ext.equals("ppt")) {
			return "application/vnd.ms-powerpoint";
		}
		if (ext.equals("pptx")) {
			return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
		}
		if (ext.equals("apk")) {
			return "application/vnd.android.package-archive";
		}
		if (ext.equals("chm")) {
			return "application/x-chm";
		}
		return "*/*";
	}
}
