package com.renvora.plat.util;

/**
 * 下载进度回调
 */
public interface DownloadProgressListener {

	/** size：目前已下载的字节数 */
	void onDownloadSize(int size);
}
