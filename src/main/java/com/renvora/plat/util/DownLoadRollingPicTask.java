/*
 * Subclass of the list image task that adds only the onImageShown hook; downloading, scaling and
 * the stale-view check all come from the parent.
 */
package com.renvora.plat.util;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * 下载轮播图片并显示；显示后把本地文件的绝对路径设为 ImageView 的 tag（点击时用来打开文件）。
 */
public class DownLoadRollingPicTask extends DownLoadPicTaskForListView {

	public DownLoadRollingPicTask(Context context, String url, ImageView imageView) {
		super(context, url, imageView);
	}

	@Override
	protected void onImageShown(File file) {
		// The parent passes a non-null file whenever it calls this, so the check only matters for
		// direct calls.
		if (file != null) {
			imageView.setTag(file.getAbsolutePath());
		}
	}
}
