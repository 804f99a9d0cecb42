/*
 * Extends the SDK Downloader so it remembers its video id and keeps a local canceled flag. cancel
 * sets the flag, and start, resume and reset clear it; VideoDownloadQueue reads it with
 * getDownloadStatus to decide pool membership. buildDownloader creates the target file from the
 * title, sets a 15000 ms timeout and zero reconnects, and attaches the listener.
 */
package com.tellenix.video.download;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.util.MediaUtil;

import java.io.File;

/**
 * CC视频下载器
 */
public class VideoDownloader extends Downloader {
	private final String mVideoId;
	/**
	 * Set only by cancel and cleared by start, resume and reset, because the SDK's int status
	 * alone is not what the queue checks for cancellation.
	 */
	private boolean isCanceled;

	public VideoDownloader(File file, String videoID) {
		super(file, videoID, "YOUR_USER_ID", "YOUR_API_KEY");
		this.mVideoId = videoID;
	}

	@Deprecated
	private VideoDownloader(File file, String videoID, String userId,
			String key) {
		super(file, videoID, userId, key);
		this.mVideoId = videoID;
	}

	public VideoDownloader(String videoID) {
		super(videoID, "YOUR_USER_ID", "YOUR_API_KEY");
		this.mVideoId = videoID;
	}
	@Deprecated
	private VideoDownloader(String videoID, String userId, String key) {
		super(videoID, userId, key);
		this.mVideoId = videoID;
	}

	/**
	 * 建立一个Downloader
	 */
	public static VideoDownloader buildDownloader(
			OriginalVideoBean originVideoInfo, DownloadListener downloadListener) {
		File file = MediaUtil.createFile(originVideoInfo.getTitle());
		// The bean's getPolyvId value becomes the id that getVideoId returns and the queue uses to
		// look up infos in its maps.
		VideoDownloader downloader = new VideoDownloader(file,
				originVideoInfo.getPolyvId());
		// 设置下载任务超时时间，单位：ms
		downloader.setTimeOut(15000);
		// 设置重连次数
		downloader.setReconnectLimit(0);

		
		downloader.setDownloadListener(downloadListener);
		return downloader;
	}

	@Override
	public void cancel() {
		super.cancel();
		// The listener is cleared after the SDK cancel call, so this downloader no longer holds
		// the listener passed to buildDownloader.
		setDownloadListener(null);
		isCanceled = true;
	}

	/**
	 * Converts the SDK's int status into the app's enum so the queue can switch on it.
	 */
	public DownloadStatus getDownloadStatus() {
		return DownloadStatus.convertFromStatusCode(getStatus());
	}

	@Override
	public int getStatus() {
		return super.getStatus();
	}

	public String getVideoId() {
		return mVideoId;
	}

	public boolean isCanceled() {
		return isCanceled;
	}

	@Override
	public void reset() {
		super.reset();
		isCanceled = false;
	}

	@Override
	public void resume() {
		super.resume();
		isCanceled = false;
	}

	@Override
	public void start() {
		super.start();
		isCanceled = false;
	}

}
