/*
 * Listener for a download task's progress and status changes, each call carrying the task id and
 * its VideoDownloadInfo.
 */
package com.tellenix.video.interfaces;

import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.video.model.VideoDownloadInfo;

public interface VideoDownloadObserver {

    void onProgressChange(String taskId, VideoDownloadInfo videoDownloader);

    void onStausChange(String loaderId, DownloadStatus downloadStatus, VideoDownloadInfo videoDownloader);

}
