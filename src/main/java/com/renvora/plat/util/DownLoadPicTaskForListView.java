/*
 * Fetches an image through HttpConnection's file cache, decodes it scaled down in the background
 * and shows it on the main thread. A static weak map records the last task created for each
 * ImageView, so when a recycled row starts a new download, older tasks that finish later do not
 * overwrite its picture. Subclasses use onImageShown to work with the cached file.
 */
package com.renvora.plat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 后台下载图片（缓存在 context.getCacheDir()，已有缓存时直接使用）并显示在 ImageView 上。
 * 列表中的 ImageView 会被复用，只有对该 ImageView 最后创建的任务才会设置图片。
 */
public class DownLoadPicTaskForListView extends AsyncTask<Void, Void, Bitmap> {

	private static final int MAX_SIDE = 1280; // 解码后的最大边长

	// 每个 ImageView 最后创建的任务
	private static final Map<ImageView, WeakReference<DownLoadPicTaskForListView>> lastTasks = new WeakHashMap<ImageView, WeakReference<DownLoadPicTaskForListView>>();

	protected Context context;
	protected String url;
	protected ImageView imageView;
	protected File localFile; // 本地缓存文件，下载成功后才有

	public DownLoadPicTaskForListView(Context context, String url, ImageView imageView) {
		this.context = context;
		this.url = url;
		this.imageView = imageView;
		if (imageView != null) {
			// Registered in the constructor, so the order tasks are created in, not the order they
			// finish in, decides which one may set the image.
			synchronized (lastTasks) {
				lastTasks.put(imageView, new WeakReference<DownLoadPicTaskForListView>(this));
			}
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		File file = HttpConnection.downloadToCache(context, url);
		if (file == null) {
			return null;
		}
		Bitmap bitmap = decodeFile(file);
		if (bitmap == null) {
			// 缓存文件损坏，删除以便下次重新下载
			file.delete();
			return null;
		}
		// Set only together with a decoded bitmap, so onImageShown always receives this file.
		localFile = file;
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result == null || imageView == null) {
			return;
		}
		synchronized (lastTasks) {
			WeakReference<DownLoadPicTaskForListView> ref = lastTasks.get(imageView);
			// A newer task owns this view, or its entry is gone, so this bitmap is dropped.
			if (ref == null || ref.get() != this) {
				return;
			}
			// Removed once used so the map does not keep a finished task.
			lastTasks.remove(imageView);
		}
		imageView.setImageBitmap(result);
		onImageShown(localFile);
	}

	/** 图片已显示后调用（主线程） */
	protected void onImageShown(File file) {
	}

	// 解码图片，过大时按 2 的幂缩小
	private static Bitmap decodeFile(File file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		int sample = 1;
		// Doubles the sample until both sides fit: a 4000x3000 image gives 2000x1500, still too
		// wide, then 1000x750, so the sample is 4. An unreadable file leaves both sizes at -1, so
		// the sample stays 1 and the second decode returns null.
		while (opts.outWidth / sample > MAX_SIDE || opts.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		// Fresh options so inJustDecodeBounds is off for the real decode.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
	}
}
