/*
 * Stand-in for the Polyv video SDK's download progress callback, as Downloader calls it.
 */
package com.easefun.polyvsdk;

public interface DownloadProgressListener {
	void onDownloadSize(long downloaded, long total);
}
