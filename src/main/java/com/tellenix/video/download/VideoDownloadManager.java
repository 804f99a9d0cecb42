/*
 * Keeps the app-wide state of video downloads: a map of download info and a map of built
 * downloaders, both keyed by video id, plus UI observers and a VideoDownloadQueue that holds the
 * running downloaders. User, device and downloader events arrive through the three handler
 * interfaces and end in download, pause, resume, cancel or a notification. Each status
 * notification posts observer callbacks to the main thread, syncs the info to the database and
 * refreshes the queue. setApplication must be called before the first getInstance, since field
 * initializers read the application.
 */
package com.tellenix.video.download;

import android.app.Application;
import android.os.Handler;

import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.enumerate.JoinDownloadHubStatus;
import com.tellenix.util.DeviceUtil;
import com.tellenix.util.ListUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.StorageUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.interfaces.HandleDeviceActionAble;
import com.tellenix.video.interfaces.HandleDownloadActionAble;
import com.tellenix.video.interfaces.HandleUserActionAble;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.interfaces.VideoDownloadQueueObserver;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.MediaUtil;
import com.tellenix.video.util.VideoConfigUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class VideoDownloadManager implements HandleDeviceActionAble, HandleDownloadActionAble,
        HandleUserActionAble {

    public static final String TAG = "VideoDownloadManager";

    /**
     * Download info of every tracked video by video id; entries stay after finishing or erroring,
     * and only cancel and a failed space check on a new entry remove them. Being a concurrent map,
     * it lets the loops below remove entries while iterating without
     * ConcurrentModificationException.
     */
    Map<String, VideoDownloadInfo> mDownloadInfoMap = new ConcurrentSkipListMap<>();

    /**
     * Downloaders built by performDownload, by video id; cancel removes them.
     */
    Map<String, VideoDownloader> mDownloadTaskMap = new ConcurrentSkipListMap<>();

    /**
     * UI observers; their callbacks always run on the main thread through mUiHandler.
     */
    final List<VideoDownloadObserver> mVideoDownloadObserverList = new ArrayList<>();

    private VideoDBManager mVideoDBManager = VideoDBManager.getInstance();

    /**
     * Receives every database sync and queue refresh; also owns the map of running downloaders
     * read by getDownloader and getDownloadingTaskCount.
     */
    private final VideoDownloadQueue mDownloadQueue = new VideoDownloadQueue(application, this, mVideoDBManager);

    private static VideoDownloadManager mDownloadVideoManager ;

    private final Handler mUiHandler = new Handler(application.getMainLooper());

    final int mDevicePerformance;     //设备性能等级,用于决定下载进度更新的频率

    /**
     * Reads the device performance level once; each listener built later gets this value to set
     * its progress interval.
     */
    private VideoDownloadManager() {
        mDevicePerformance = DeviceUtil.getPerformanceLevel(application);
        VideoConfigUtil.GetVideoPath(); //初始化视频目录
    }

    /**
     * Lazily creates the single instance; the second null check under the class lock stops a
     * thread that waited on the lock from building another one.
     */
    public static VideoDownloadManager getInstance() {
        if (mDownloadVideoManager == null) {
            synchronized (VideoDownloadManager.class) {
                if (mDownloadVideoManager == null) {
                    mDownloadVideoManager = new VideoDownloadManager();
                }
            }
        }
        return mDownloadVideoManager;
    }

    private boolean haveCancel(VideoDownloadInfo downloadInfo) {
        return (mDownloadInfoMap.get(downloadInfo.getVideoId()) == null && downloadInfo.getDownloadStatus() != DownloadStatus.Canceled);
    }

    /**
     * Reuses an existing downloader for the video or builds one with a new listener bound to this
     * info; an errored one is reset and its exception cleared. This method does not start the
     * downloader itself: it marks the info Waiting and notifies, which also syncs the database and
     * refreshes the queue.
     */
    private void performDownload(OriginalVideoBean bean, VideoDownloadInfo downloadInfo) {
        VideoDownloader downloader = getDownloader(bean.getPolyvId());

        if (downloader == null) {

            VideoDownloadListener downloadListener = new VideoDownloadListener(downloadInfo, this,mDevicePerformance);

            downloader = VideoDownloader.buildDownloader(bean, downloadListener);

            mDownloadTaskMap.put(downloadInfo.getVideoId(), downloader);
        }

        if (downloadInfo.getDownloadStatus() == DownloadStatus.Error) {
            downloader.reset();
            downloadInfo.setDreamwinException(null);
        }

        downloadInfo.setDownloadStatus(DownloadStatus.Waiting);

        notifyAllObserverDownloadstatusChange("performDownload", downloadInfo);

    }

    private static Application application ;
    public static void setApplication(Application application) {
        VideoDownloadManager.application = application;
    }

    /**
     * 放弃下载任务,并删除下载文件
     *
     * @param vid videoId
     */
    public void cancel(String vid) {
        // Order: stop the downloader, drop it and its database row, then mark the info Canceled,
        // delete its file and notify before the info leaves the map. The class lock keeps this
        // from interleaving with download or pause.
        synchronized (VideoDownloadManager.class) {
            VideoDownloader downloader = getDownloader(vid);

            if (downloader != null) {
                downloader.cancel();
            }

            mDownloadTaskMap.remove(vid);

            mVideoDBManager.removeDownloadInfo(vid);

            VideoDownloadInfo downloadInfo = mDownloadInfoMap.get(vid);
            if (downloadInfo != null) {
                downloadInfo.setDownloadStatus(DownloadStatus.Canceled);
                MediaUtil.deleteFile(downloadInfo.getTitle());
                notifyAllObserverDownloadstatusChange("cancel", downloadInfo);
                mDownloadInfoMap.remove(vid);
            }
        }
    }

    public void cancelAll() {
        // Each cancel removes entries during this loop, which the concurrent map's weakly
        // consistent iterator tolerates; the queue is destroyed only after every entry is
        // canceled.
        for(VideoDownloadInfo downloadInfo : mDownloadInfoMap.values()){
            cancel(downloadInfo.getVideoId());
        }
        mDownloadQueue.destory();
    }

    /**
     * Returns Failed for a null bean, HasDownloaded when the tracked info is already Finished,
     * NotEnoughMemory when the adjusted free space is under 300, else hands off to performDownload
     * and returns Success; each non-success result also shows a toast.
     */
    public JoinDownloadHubStatus download(OriginalVideoBean bean) {
        synchronized (VideoDownloadManager.class) {
            // 没有视频信息时不进行下载
            if (bean == null) {
                ToastUtil.show(JoinDownloadHubStatus.Failed.getStr());
                return JoinDownloadHubStatus.Failed;
            }

            // 从集合中获取相应的视频下载信息，如果没有，表示第一次下载此视频；有的话，那么表示此视频当前下载的状态及进度等
            VideoDownloadInfo downloadInfo = mDownloadInfoMap.get(bean.getPolyvId());
            boolean isNewInfo = downloadInfo == null;
            if (downloadInfo == null) {
                downloadInfo = VideoDownloadInfo.create(bean);
                mDownloadInfoMap.put(bean.getPolyvId(), downloadInfo);
            }

            if (downloadInfo.getDownloadStatus() == DownloadStatus.Finished) {
                ToastUtil.show(JoinDownloadHubStatus.HasDownloaded.getStr());
                return JoinDownloadHubStatus.HasDownloaded;
            }

            if (getSdCradFreeSpace4VideoDownload() < 300) {         //剩余空间不足300时不下载
                // Only an entry created by this call is removed, so an existing paused or errored
                // entry keeps its progress.
                if (isNewInfo) {
                    mDownloadInfoMap.remove(downloadInfo.getVideoId());
                }
                ToastUtil.show(JoinDownloadHubStatus.NotEnoughMemory.getStr());
                return JoinDownloadHubStatus.NotEnoughMemory;
            }

            performDownload(bean, downloadInfo);
        }
        return JoinDownloadHubStatus.Success;
    }
    /**
     * 重试下载出错的视频
     *
     * @param bean
     */
    public void errorRetry(OriginalVideoBean bean) {
        // A missing info is only logged; the downloader, if any, is still reset and download then
        // creates a new info.
        VideoDownloadInfo downloadInfo = mDownloadInfoMap.get(bean.getPolyvId());
        if (downloadInfo == null) {
            LogUtil.info("VideoDownloadManager", "downloadinfo==null:must case of memorey not enough");
        } else {
            // After more than 5 retries with the file already present, the user is told to delete
            // it, but the retry below still runs and the counter still grows.
            if (downloadInfo.getErrorRetryTimes() > 5 && MediaUtil.videoExists(bean.getTitle())) {
                ToastUtil.show("下载错误，请删除视频文件后，重试");
            }
            downloadInfo.addErrorRetryTimes();
            LogUtil.info("VideoDownloadManager", "errorRetryTimes:" + downloadInfo.getErrorRetryTimes());
        }
        VideoDownloader downloader = getDownloader(bean.getPolyvId());
        if (downloader != null) {
            downloader.reset();
            if (downloadInfo != null) {
                downloadInfo.setDreamwinException(null);
            }
        }
        // download calls performDownload, which resets the downloader again only if the status is
        // still Error.
        download(bean);
    }

    /**
     * Prefers the manager's map, then the queue's running map; null when neither holds the id.
     */
    public VideoDownloader getDownloader(String vid) {
        VideoDownloader downloader = mDownloadTaskMap.get(vid);
        return downloader == null ? mDownloadQueue.mRunningVideoDownloaderMap.get(vid) : downloader;
    }

    /**
     * @return 正在下载的任务个数
     */
    public int getDownloadingTaskCount() {
        return mDownloadQueue.mRunningVideoDownloaderMap.size();
    }

    /**
     * @return 根据SD卡存储空间得出的最大下载任务个数
     */
    public int getMaxDownloadTaskCount() {
        // A card size of 1000 gives 1000 / 200 - 1 = 4 tasks; any size under 400 gives 0 after the
        // clamp.
        int maxDownloadTask = (int) (StorageUtil.getSdCardSpace() / 200) - 1;
        return maxDownloadTask <= 0 ? 0 : maxDownloadTask;
    }

    /**
     * @return 扣除未完成下载所需空间后的SD卡剩余空间
     */
    public long getSdCradFreeSpace4VideoDownload() {
        // Subtracts what is still to fetch for every tracked info: with 1000 free and infos of
        // size 500 with 200 done and 300 with 100 done, the result is 1000 - 300 - 200 = 500, and
        // it never drops below 0.
        long freeSpace = StorageUtil.getSdCardFreeSpace();

        Iterator it = mDownloadInfoMap.values().iterator();

        while (it.hasNext()) {
            VideoDownloadInfo downloadInfo = (VideoDownloadInfo) it.next();
            freeSpace = freeSpace - (downloadInfo.getFileSize() - downloadInfo.getCurrentFileSize());
        }
        freeSpace = Math.max(0, freeSpace);
        return freeSpace;
    }

    /**
     * App crash, app exit and Wi-Fi loss all pause every waiting or downloading task.
     */
    @Override
    public void handleAppCrash() {
        pauseAll();
    }

    @Override
    public void handleAppExit() {
        pauseAll();
    }

    /**
     * Downloader callbacks from VideoDownloadListener; cancel, exception and status changes take
     * the status path that refreshes the queue, while progress changes only update observers and
     * the database.
     */
    @Override
    public void handleDownloadActionCancel(String vid, VideoDownloadInfo downloadInfo) {
        notifyAllObserverDownloadstatusChange("handleDownloadActionCancel", downloadInfo);
    }

    @Override
    public void handleDownloadActionException(String vid, VideoDownloadInfo downloadInfo) {
        notifyAllObserverDownloadstatusChange("handleDownloadActionException", downloadInfo);
    }

    @Override
    public void handleDownloadActionProgressChange(String vid, VideoDownloadInfo downloadInfo) {
        notifyAllObserverDownlaodProgressChange("handleDownloadActionProgressChange", downloadInfo);
    }

    @Override
    public void handleDownloadActionStatusChange(String vid, DownloadStatus status, VideoDownloadInfo downloadInfo) {
        notifyAllObserverDownloadstatusChange("handleDownloadActionStatusChange", downloadInfo);
    }

    /**
     * User actions map one to one onto the public operations; resuming all goes through startAll,
     * which also retries errored tasks.
     */
    public void handleUserActionCancelall() {
        cancelAll();
    }

    @Override
    public void handleUserActionDelete(OriginalVideoBean bean) {
        cancel(bean.getPolyvId());
    }

    @Override
    public JoinDownloadHubStatus handleUserActionDownlaod(OriginalVideoBean bean) {
        return download(bean);
    }

    @Override
    public void handleUserActionErrorretry(OriginalVideoBean bean) {
        errorRetry(bean);
    }

    @Override
    public void handleUserActionPause(OriginalVideoBean bean) {
        pause(bean.getPolyvId());
    }

    public void handleUserActionPauseall() {
        pauseAll();
    }

    @Override
    public void handleUserActionResume(OriginalVideoBean bean) {
        resume(bean);
    }

    public void handleUserActionResumeall() {
        startAll();
    }

    @Override
    public void handleWifiLost() {
        pauseAll();
    }

    /**
     * Regaining Wi-Fi resumes every Paused task, including ones the user paused by hand, and
     * retries errored ones.
     */
    @Override
    public void handleWifiResume() {
        startAll();
    }

    /**
     * Loads unfinished rows into the info map, replacing same-id entries; no downloaders are built
     * here, they come later from download or resume.
     */
    public void initDownloaderQueueFromDB() {
        List<VideoDownloadInfo> downloadInfoList = VideoDBManager.getInstance().getHasnotFinishDownloadInfos();
        if (!ListUtil.isEmpty(downloadInfoList)) {
            Iterator it = downloadInfoList.iterator();
            while (it.hasNext()) {
                VideoDownloadInfo downloadInfo = (VideoDownloadInfo) it.next();
                mDownloadInfoMap.put(downloadInfo.getVideoId(), downloadInfo);
            }
        }
    }

    /**
     * Observers are called later on the main thread, while the database sync runs now on the
     * calling thread; the queue is not refreshed for progress.
     */
    public void notifyAllObserverDownlaodProgressChange(String action, final VideoDownloadInfo videoDownloadInfo) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mVideoDownloadObserverList.size(); i++) {
                    mVideoDownloadObserverList.get(i).onProgressChange(videoDownloadInfo.getVideoId(), videoDownloadInfo);
                }
            }
        });
        mDownloadQueue.sync2DB(action, videoDownloadInfo);
    }

    /**
     * Same main-thread posting and database sync as progress, plus a queue refresh after each
     * status change, including those made by pause, resume, cancel and performDownload.
     */
    public void notifyAllObserverDownloadstatusChange(String action, final VideoDownloadInfo videoDownloadInfo) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mVideoDownloadObserverList.size(); i++) {
                    mVideoDownloadObserverList.get(i).onStausChange(videoDownloadInfo.getVideoId(), videoDownloadInfo.getDownloadStatus(), videoDownloadInfo);
                }
            }
        });
        mDownloadQueue.sync2DB(action, videoDownloadInfo);

        //触发刷新任务队列
        mDownloadQueue.refresh();
    }

    /**
     * Used for items removed outside the manager, such as finished videos deleted by
     * DeleteDownloadInfoTask: sets Canceled and notifies observers only, with no database sync or
     * queue refresh.
     */
    public void notifyAllobserverDownloadDelete(final VideoDownloadInfo videoDownloadInfo) {
        videoDownloadInfo.setDownloadStatus(DownloadStatus.Canceled);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mVideoDownloadObserverList.size(); i++) {
                    mVideoDownloadObserverList.get(i).onStausChange(videoDownloadInfo.getVideoId(), videoDownloadInfo.getDownloadStatus(), videoDownloadInfo);
                }
            }
        });
    }

    public void pause(String vid) {
        synchronized (VideoDownloadManager.class) {
            // 从集合中获取相应的视频下载信息，如果没有，则不执行任何操作；有的话，那么暂停对应的下载器

            VideoDownloadInfo downloadInfo = mDownloadInfoMap.get(vid);
            if (downloadInfo != null) {
                VideoDownloader downloader = getDownloader(downloadInfo.getVideoId());
                // The downloader is paused only when its status is 200; the info is still marked
                // Paused and observers notified in every case.
                if (downloader != null && downloader.getStatus() == 200) {
                    downloader.pause();
                }
                downloadInfo.setDownloadStatus(DownloadStatus.Paused);

                // 通知观察者刷新
                notifyAllObserverDownloadstatusChange("pause", downloadInfo);
            }
        }
    }

    /**
     * 暂停所有正在下载的视频
     */
    public void pauseAll() {

        // Only Waiting and Downloading tasks are paused; the queue is destroyed afterwards.
        for (VideoDownloadInfo downloadInfo : mDownloadInfoMap.values()) {
            switch (downloadInfo.getDownloadStatus()) {
                case Waiting:
                case Downloading:
                    pause(downloadInfo.getVideoId());
                    break;
            }
        }
        mDownloadQueue.destory();
    }

    public void registeDownloadObserver(VideoDownloadObserver observer) {
        mVideoDownloadObserverList.add(observer);
    }

    /**
     * Queue observers are stored in the queue's own list, not in mVideoDownloadObserverList.
     */
    public void registeDownloadQueueObserver(VideoDownloadQueueObserver observer) {
        mDownloadQueue.mVideoDownloadQueueObserverList.add(observer);
    }

    /**
     * 继续下载
     */
    public void resume(OriginalVideoBean bean) {
        // An unknown video gets a fresh info that is not added to the map; with no downloader,
        // download starts over and creates and stores its own info.
        VideoDownloadInfo downloadInfo = mDownloadInfoMap.get(bean.getPolyvId());
        if (downloadInfo == null)
            downloadInfo = VideoDownloadInfo.create(bean);

        VideoDownloader downloader = getDownloader(downloadInfo.getVideoId());

        if (downloader == null) {
            download(bean);    //重新下载
        } else {
            // With a downloader present, the task is only marked Waiting and announced; the
            // notification refreshes the queue.
            downloadInfo.setDownloadStatus(DownloadStatus.Waiting);
            notifyAllObserverDownloadstatusChange("resume", downloadInfo);    //通知观察者并刷新下载队列
        }
    }

    public void startAll() {
        for (VideoDownloadInfo downloadInfo : mDownloadInfoMap.values()) {
            if (downloadInfo != null) {
                // Paused tasks resume and errored ones go through errorRetry, which counts the
                // retry; other statuses are skipped.
                switch (downloadInfo.getDownloadStatus()) {
                    case Paused:
                        resume(OriginalVideoBean.create(downloadInfo));
                        break;
                    case Error:
                        errorRetry(OriginalVideoBean.create(downloadInfo));
                }
            }
        }
    }

    public void unregisteDownloadObserver(VideoDownloadObserver observer) {
        mVideoDownloadObserverList.remove(observer);
    }

    public void unregisteDownloadQueueObserver(VideoDownloadQueueObserver observer) {
        mDownloadQueue.mVideoDownloadQueueObserverList.remove(observer);
    }

}
