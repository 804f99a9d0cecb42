/*
 * Runs VideoInfoDownloadRunnalbe jobs on one shared pool of two threads created when the class
 * loads; the Future from submit is dropped.
 */
package com.tellenix.video.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片下载线程池
 * <p>
 * 此类已丢弃
 */
@Deprecated
public class DownloaderVideoImgThreadPool {

    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(2);

    public static void execute(VideoInfoDownloadRunnalbe runnalbe) {
        mExecutorService.submit(runnalbe);
    }
}
