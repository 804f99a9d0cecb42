/*
 * Schedules video downloads on a background HandlerThread and reports their state to observers on
 * the main thread. Each RefreshTimerTask pass prunes the running pool, starts or resumes the
 * oldest eligible downloader from VideoDownloadManager's task map, and stops the download service
 * if nothing is running. It then compares before and after snapshots of the running infos to
 * decide which observer callbacks to post. sync2DB writes status changes on the same thread, so
 * database writes never overlap a scheduling pass. The manager's mDownloadTaskMap and
 * mDownloadInfoMap are shared state. start() must create the thread before anything posts to
 * mThreadhandler; refresh and sync2DB call it themselves.
 */
package com.tellenix.video.download;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;

import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.service.VideoDownloadService;
import com.tellenix.util.LogUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.interfaces.VideoDownloadQueueObserver;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.MediaEncrypt;
import com.tellenix.video.util.MediaUtil;
import com.tellenix.video.util.VideoDownloadInfoProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class VideoDownloadQueue {
	public static final String TAG = "VideoDownloadQueue";
	private static final boolean Debug = false;
	private static long PERIOD = Debug ? 5000 : 500;
	private static final long DELAY = Debug ? 1000 : 100;
	/**
	 * Downloaders in the running pool, keyed by video id. The concurrent map lets run() iterate
	 * keySet safely, and keys come out in id order.
	 */
	Map<String, VideoDownloader> mRunningVideoDownloaderMap = new ConcurrentSkipListMap<String, VideoDownloader>();
	/**
	 * With Debug false this is 1, and each pass adds at most one downloader only while the pool is
	 * below it, so at most one download runs at a time.
	 */
	private static final int MAX_POOL_SIZE = Debug ? 4 : 1;
	private final VideoDownloadManager mDownloadManager;
	private final VideoDBManager mVideoDbManager;
	private final Handler mUiHandler;
	private HandlerThread mHandlerThread;
	private Handler mThreadhandler;
	/**
	 * Observers are iterated only inside runnables posted to mUiHandler, so callbacks arrive on
	 * the main thread.
	 */
	List<VideoDownloadQueueObserver> mVideoDownloadQueueObserverList = new ArrayList<VideoDownloadQueueObserver>();
	RefreshTimerTask mRefreshTimerTask;

	/**
	 * Only the main-thread handler is built here; the background thread is created lazily by
	 * start().
	 */
	VideoDownloadQueue(Application context,
			VideoDownloadManager downloadManager, VideoDBManager videoDbManager) {
		ensureMaxPoolSize(context);
		mRefreshTimerTask = new RefreshTimerTask();
		this.mContext = context;
		this.mDownloadManager = downloadManager;
		this.mVideoDbManager = videoDbManager;
		mUiHandler = new Handler(mContext.getMainLooper());
	}

	private static void ensureMaxPoolSize(Context context) {
	}

	private final Application mContext;
	private boolean pauseStillStart;

	/**
	 * Drops pending runnables on both handlers but leaves the HandlerThread's looper running, so a
	 * later post still runs on the same thread.
	 */
	public void destory() {
		if (mUiHandler != null) {
			mUiHandler.removeCallbacksAndMessages(null);
		}
		if (mThreadhandler != null) {
			mThreadhandler.removeCallbacksAndMessages(null);
		}
	}

	public boolean isPauseStillStart() {
		return pauseStillStart;
	}

	/**
	 * Orders pairs by their info's creation timestamp, oldest first; timestamps 1000 and 1500 give
	 * -500, so the 1000 entry sorts ahead.
	 */
	class DownloadQueueCompator implements
			Comparator<Pair<VideoDownloadInfo, VideoDownloader>> {
		@Override
		public int compare(Pair<VideoDownloadInfo, VideoDownloader> lhs,
				Pair<VideoDownloadInfo, VideoDownloader> rhs) {
			return (int) (lhs.first.getCreateTimeStamp() - rhs.first
					.getCreateTimeStamp());
		}

	}

	/**
	 * The list is the snapshot taken after the pass and is handed to observers as is.
	 */
	void notifyDownloadProgressChange(final List<VideoDownloadInfo> downloadingVideoInfos) {
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < mVideoDownloadQueueObserverList.size(); i++) {
					mVideoDownloadQueueObserverList.get(i)
							.onTotalDownloadProgressChange(downloadingVideoInfos);
				}
			}
		});
	}

	/**
	 * The count is taken on the calling thread over every known info, not just the pool; 2
	 * Waiting, 1 Downloading and 1 Paused give 3.
	 */
	void notifyDownloadTaskCountChange(final List<VideoDownloadInfo> downloadingVideoInfos) {
		int count = 0;
		for (VideoDownloadInfo info : mDownloadManager.mDownloadInfoMap
				.values()) {
			if (info != null
					&& (info.getDownloadStatus() == DownloadStatus.Waiting || info.getDownloadStatus() == DownloadStatus.Downloading))
				count++;
		}
		final int finalTotalCount = count;
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < mVideoDownloadQueueObserverList.size(); i++) {
					mVideoDownloadQueueObserverList.get(i)
							.onDownloadTaskCountChange(finalTotalCount,downloadingVideoInfos);
				}
			}
		});
	}

	void notifyFinishAllDownloaTask() {
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < mVideoDownloadQueueObserverList.size(); i++) {
					mVideoDownloadQueueObserverList.get(i).onFinishDownload();
				}
			}
		});
	}

	/**
	 * Runs one scheduling pass on the background thread after making sure the thread exists.
	 */
	public void refresh() {
		start();
		mThreadhandler.post(mRefreshTimerTask);
	}

	public void setPauseStillStart(boolean pauseStillStart) {
		this.pauseStillStart = pauseStillStart;
	}

	/**
	 * Double-checked locking on the class object means concurrent first calls create only one
	 * thread and handler.
	 */
	public void start() {
		if (mHandlerThread == null) {
			synchronized (VideoDownloadQueue.class) {
				if (mHandlerThread == null) {
					mHandlerThread = new HandlerThread(TAG);
					mHandlerThread.start();
					mThreadhandler = new Handler(mHandlerThread.getLooper());
				}
			}
		}
	}

	/**
	 * Posting to the background thread serializes this write with the scheduling passes that read
	 * the same maps.
	 */
	public void sync2DB(final String from,
			final VideoDownloadInfo videoDownloadInfo) {
		start();
		mThreadhandler.post(new Runnable() {
			@Override
			public void run() {
				updateDownloadInfos2DB(from, videoDownloadInfo);
			}
		});
	}

	/**
	 * A null info is ignored. Canceled deletes the file and the database row and skips the insert.
	 * Finished encodes the file, saves the info, unhooks the listener and drops the id from both
	 * manager maps before inserting. Other statuses only insert.
	 */
	public void updateDownloadInfos2DB(String from,
			VideoDownloadInfo videoDownloadInfo) {
		if (videoDownloadInfo != null) {
			boolean updateAll = true;
			switch (videoDownloadInfo.getDownloadStatus()) {
			case Canceled:
				MediaUtil.deleteFile(videoDownloadInfo.getTitle());
				mVideoDbManager.removeDownloadInfo(videoDownloadInfo.getVideoId());
				updateAll = false;
				break;
			case Downloading:
				// Downloading and Error fall through to Paused's break, so they get only the
				// insert below.
				;
			case Error:
				;
			case Paused:
				break;
			case Finished:
				MediaEncrypt.encode(videoDownloadInfo.getTitle());
				VideoDownloadInfoProperty.getInstance().saveDownloadInfo(
						videoDownloadInfo);
				VideoDownloader downloader = mDownloadManager.mDownloadTaskMap
						.get(videoDownloadInfo.getVideoId());
				if (downloader != null) {
					// Clearing the listener stops the finished downloader from reporting to it
					// once it has left the manager's maps.
					downloader.setDownloadListener(null);
				}
				mDownloadManager.mDownloadInfoMap.remove(videoDownloadInfo
						.getVideoId());
				mDownloadManager.mDownloadTaskMap.remove(videoDownloadInfo
						.getVideoId());
				break;
			default:
				break;
			}
			if (updateAll) {
				// insertOrReplace makes repeated syncs of the same video overwrite one row.
				mVideoDbManager.insertOrReplace(videoDownloadInfo);
				LogUtil.logMessage(
						TAG + " " + from + " updateDownloadInfo " + System.currentTimeMillis(),
						videoDownloadInfo.toString());
			}
		}
	}

	/**
	 * One scheduling pass; refresh posts it once per call.
	 */
	private class RefreshTimerTask implements Runnable {


		/**
		 * Pairs every downloader with its info, sorts oldest first and walks the list. Canceled,
		 * Error and Finished downloaders are marked for removal. A Paused downloader resumes only
		 * if its info says Waiting, and a Waiting one starts unless its info says Paused. The scan
		 * stops at the first downloader started.
		 */
		private void addTask2DownloadingPool() {

			if (mRunningVideoDownloaderMap.size() < MAX_POOL_SIZE) {
				Map<String, VideoDownloader> downloaderMap = mDownloadManager.mDownloadTaskMap;
				Map<String, VideoDownloadInfo> downloadInfoMap = mDownloadManager.mDownloadInfoMap;
				Collection<VideoDownloader> downloaderCollection = downloaderMap
						.values();
				List<Pair<VideoDownloadInfo, VideoDownloader>> downloadQueue = new ArrayList<Pair<VideoDownloadInfo, VideoDownloader>>(
						downloaderMap.size());
				for (VideoDownloader downloader : downloaderCollection) {
					Pair<VideoDownloadInfo, VideoDownloader> item = new Pair<VideoDownloadInfo, VideoDownloader>(
							downloadInfoMap.get(downloader.getVideoId()),
							downloader);
					downloadQueue.add(item);
				}
				Collections.sort(downloadQueue, new DownloadQueueCompator());
				List<String> removeVideoIds = new ArrayList<String>();
				for (Pair<VideoDownloadInfo, VideoDownloader> pair : downloadQueue) {
					VideoDownloadInfo info = pair.first;
					VideoDownloader downloader = pair.second;
					boolean canBreak = false;
					// The switch uses the downloader's own status, while the inner checks use the
					// info's status, which can differ when the info was changed without touching
					// the downloader.
					switch (downloader.getDownloadStatus()) {

					case Canceled:
						;
					case Error:
						removeVideoIds.add((downloader.getVideoId()));

						break;
					case Finished:
						removeVideoIds.add(downloader.getVideoId());
						break;
					// 已暂停
					case Paused:
						if (info.getDownloadStatus() == DownloadStatus.Waiting) {
							mRunningVideoDownloaderMap.put(
									downloader.getVideoId(), downloader);
							downloader.resume();
							// Stopping here means entries later in the order are not visited, so
							// their removals wait for a later pass.
							canBreak = true;
						}
						break;
					// 等待队列中
					case Waiting:

						if (info.getDownloadStatus() != DownloadStatus.Paused) {
							mRunningVideoDownloaderMap.put(
									downloader.getVideoId(), downloader);
							downloader.start();
							canBreak = true;
						}

						break;
					}
					if (canBreak) {
						break;
					}

				}
				// 清理离线任务
				for (String removeId : removeVideoIds) {
					downloaderMap.remove(removeId);
				}
			}

		}

		/**
		 * 清除已完成或已取消的任务
		 */
		private void clearDownloadInfoMap() {
			// Ids are collected first and removed afterwards so the values view is not changed
			// during iteration.
			List<String> removeVideoIdList = new ArrayList<String>();
			Map<String, VideoDownloadInfo> downloadInfoMap = mDownloadManager.mDownloadInfoMap;
			for (VideoDownloadInfo downloadInfo : downloadInfoMap.values()) {
				if (downloadInfo.getDownloadStatus() == DownloadStatus.Finished
						|| downloadInfo.getDownloadStatus() == DownloadStatus.Canceled) {
					removeVideoIdList.add(downloadInfo.getVideoId());
				}
			}
			for (String videoId : removeVideoIdList) {

				downloadInfoMap.remove(videoId);
				mDownloadManager.mDownloadInfoMap.remove(videoId);
				mDownloadManager.mDownloadTaskMap.remove(videoId);
				mRunningVideoDownloaderMap.remove(videoId);
			}
		}

		/**
		 * Frees pool slots: a downloader leaves if it is not Downloading, if it is marked
		 * canceled, or if it is Downloading but its info holds an exception. An id added twice is
		 * simply removed once.
		 */
		private void clearDownloadingPool() {
			List<String> removeVideoIds = new ArrayList<String>();
			for (VideoDownloader downloader : mRunningVideoDownloaderMap.values()) {
				// getStatus returns the raw int, so it is compared against the enum's state code.
				if (downloader.getStatus() != DownloadStatus.Downloading
						.getStateCode()
						|| downloader.isCanceled()) {
					removeVideoIds.add(downloader.getVideoId());
				}
				VideoDownloadInfo downloadInfo = mDownloadManager.mDownloadInfoMap
						.get(downloader.getVideoId());
				if (downloadInfo != null
						&& downloader.getStatus() == DownloadStatus.Downloading
								.getStateCode()
						&& downloadInfo.getDreamwinException() != null) {
					removeVideoIds.add(downloader.getVideoId());
				}
			}
			// 清除不合法的状态
			for (String removeId : removeVideoIds) {
				mRunningVideoDownloaderMap.remove(removeId);
			}

		}

		/**
		 * 判断是否全部下载完毕
		 */
		private void judgeIfNotifyAllDownloadFinish() {
			// An empty info map leaves this true, so observers are told everything finished.
			boolean isAllFinished = true;
			for (VideoDownloadInfo info : mDownloadManager.mDownloadInfoMap
					.values()) {
				if (info.getDownloadStatus() != DownloadStatus.Finished) {
					isAllFinished = false;
					break;
				}
			}
			if (isAllFinished) {
				notifyFinishAllDownloaTask();
			}
		}

		/**
		 * 判断并通知更新下载进度
		 */
		private void judgeIfNotifyDownloadProgressChange(
				List<VideoDownloadInfo> videoDownloadInfosOld,
				List<VideoDownloadInfo> videoDownloadInfosNew) {
			// Notifies when the summed progress differs or the new list holds an info missing from
			// the old one (by equals); old [A at 40] and new [A at 55] give 40 versus 55.
			int totalProgressOld = 0;
			for (int i = 0; i < videoDownloadInfosOld.size(); i++) {
				VideoDownloadInfo downloadInfo = videoDownloadInfosOld.get(i);
				if (downloadInfo != null) {
					totalProgressOld += downloadInfo.getProgress();
				}
			}
			int totalProgressNew = 0;
			for (int i = 0; i < videoDownloadInfosNew.size(); i++) {
				int temp = videoDownloadInfosNew.get(i) != null ? videoDownloadInfosNew.get(i).getProgress() : 0;
				totalProgressNew += temp;
			}
			if (totalProgressOld != totalProgressNew
					|| !videoDownloadInfosOld
							.containsAll(videoDownloadInfosNew)) {
				notifyDownloadProgressChange(videoDownloadInfosNew);
			}

		}

		/**
		 * 判断动态列表数目或状态改变
		 */
		private void judgeIfNotifyDownloadTaskCountChange(
				List<VideoDownloadInfo> videoDownloadInfosOld,
				List<VideoDownloadInfo> videoDownloadInfosNew) {
			// Checking containment both ways catches any added or dropped entry; old [A] and new
			// [B] fail both checks and notify.
			if (!videoDownloadInfosOld.containsAll(videoDownloadInfosNew)
					|| !videoDownloadInfosNew.containsAll(videoDownloadInfosOld)) {
				notifyDownloadTaskCountChange(videoDownloadInfosNew);
			}

		}
		private void printLog() {
		}


		private void printLog(VideoDownloadInfo downloadInfo) {
		}



		/**
		 * Clears pending handler work and stops the service through VideoDownloadService.
		 */
		private void stopTask() {
			destory();
			VideoDownloadService.stop(mContext);
		}



		/**
		 * The order matters: snapshot, prune, add, stop if idle, snapshot again, notify. The inner
		 * catch keeps a notification failure from stopping the service; the outer one stops it on
		 * any other failure.
		 */
		@Override
		public void run() {
			try {
				// 获取RunningVideodownloader
				List<VideoDownloadInfo> videoDownloadInfosOld = new ArrayList<VideoDownloadInfo>();
				for (String videoId : mRunningVideoDownloaderMap.keySet()) {
					VideoDownloadInfo videoDownloadInfo = mDownloadManager.mDownloadInfoMap
							.get(videoId);
					if (videoDownloadInfo != null) {
						videoDownloadInfosOld.add(videoDownloadInfo);
					}
				}
				clearDownloadingPool();

				addTask2DownloadingPool();

				printLog();
				// 任务队列空闲时停止
				if (mRunningVideoDownloaderMap.isEmpty()) {
					stopTask();
				}

				List<VideoDownloadInfo> videoDownloadInfosNew = new ArrayList<VideoDownloadInfo>();
				// 获取RunningVideodownloader
				for (String videoId : mRunningVideoDownloaderMap.keySet()) {
					VideoDownloadInfo videoDownloadInfo = mDownloadManager.mDownloadInfoMap
							.get(videoId);
					if (videoDownloadInfo != null) {
						videoDownloadInfosNew.add(videoDownloadInfo);
					}

				}

				try {
					judgeIfNotifyDownloadTaskCountChange(videoDownloadInfosOld, videoDownloadInfosNew);
					judgeIfNotifyDownloadProgressChange(videoDownloadInfosOld, videoDownloadInfosNew);
					judgeIfNotifyAllDownloadFinish();
				} catch (Exception e) {
					LogUtil.logError(VideoDownloadQueue.TAG,e);
				}

			} catch (Exception e) {
				LogUtil.logError(TAG,e);
				stopTask();
			}

		}

	}

}
