/*
 * Listener for the whole download queue: task count changes, progress across the current list, and
 * a finish signal.
 */
package com.tellenix.video.interfaces;

import com.tellenix.video.model.VideoDownloadInfo;

import java.util.List;

public interface VideoDownloadQueueObserver {

    void onDownloadTaskCountChange(int currentDownloadTaskCount, List<VideoDownloadInfo> currentDownloadVideo);

    void onTotalDownloadProgressChange(List<VideoDownloadInfo> currentDownloadVideo);

    void onFinishDownload();

}
