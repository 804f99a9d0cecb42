package com.tellenix.video.interfaces;

import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.video.model.VideoDownloadInfo;

/**
 * 用于统一处理 下载 进度
 *
 */
public interface HandleDownloadActionAble {


    /**
     * 下载 进度发生改变
     *
     * @param currentDownloadTaskId
     * @param videoDownloadInfo
     */
    void handleDownloadActionProgressChange(String currentDownloadTaskId, VideoDownloadInfo videoDownloadInfo);

    /**
     * 下载 状态 发生改变 的情况
     *
     * @param currentDownloadTaskId
     * @param downloadStatus
     * @param videoDownloadInfo
     */
    void handleDownloadActionStatusChange(String currentDownloadTaskId, DownloadStatus downloadStatus, VideoDownloadInfo
            videoDownloadInfo);

    /**
     * 下载 出现异常 的情况
     *
     * @param currentDownloadTaskId
     * @param videoDownloadInfo
     */
    void handleDownloadActionException(String currentDownloadTaskId, VideoDownloadInfo videoDownloadInfo);

    /**
     * 下载 被取消 的情况
     *
     * @param currentDownloadTaskId
     * @param videoDownloadInfo
     */
    void handleDownloadActionCancel(String currentDownloadTaskId, VideoDownloadInfo videoDownloadInfo);
}
