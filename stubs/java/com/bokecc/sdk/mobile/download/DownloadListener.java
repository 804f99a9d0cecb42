// Stand-in for the bokecc (CC video) SDK's DownloadListener, which no registry serves: the
// callbacks its Downloader makes (status codes 100 wait, 200 downloading, 300 paused, 400 finished).
package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;

public interface DownloadListener {

    void handleProcess(long current, long total, String videoId);

    void handleException(DreamwinException e, int status);

    void handleStatus(String videoId, int status);

    void handleCancel(String videoId);
}
