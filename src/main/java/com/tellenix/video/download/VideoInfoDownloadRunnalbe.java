/*
 * Loads metadata for one download info and stores part of it. It builds a query URL from the
 * info's video id, fetches it network-first through CacheManager and parses it into a CCVideoBean.
 * When a large image URL is present, the image URL and scaled duration are written into the info
 * and saved to the database. A null info does nothing, and any exception is logged and dropped.
 */
package com.tellenix.video.download;

import android.text.TextUtils;

import com.tellenix.util.CacheManager;
import com.tellenix.util.LogUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.spark.APIServiceFunction;

@Deprecated
public class VideoInfoDownloadRunnalbe implements Runnable {
	private final VideoDownloadInfo mDownloadInfo;

	public VideoInfoDownloadRunnalbe(VideoDownloadInfo downloadInfo) {
		this.mDownloadInfo = downloadInfo;
	}

	@Override
	public void run() {

		if (mDownloadInfo != null) {
			try {
				final String sparkCCVideoInfoUrl = APIServiceFunction
						.getQueryVideoInfoUrl(mDownloadInfo.getVideoId());
				CCVideoBean ccVideoInfo = CCVideoBean
						.objectFromData(CacheManager.getInstance()
								 .getContent(CacheManager.CachePolicy.NetFirst,
										sparkCCVideoInfoUrl));
				String imgUrl = ccVideoInfo.getLargeImage();
				// Duration and the database write are also skipped when the image URL is empty or
				// null.
				if (!TextUtils.isEmpty(imgUrl)) {
					mDownloadInfo.setImgUrl(imgUrl);
					// Multiplying by 1000L uses long arithmetic, so a duration of 95 becomes
					// 95000.
					mDownloadInfo.setDuration(ccVideoInfo.getDuration() * 1000L);
					VideoDBManager.getInstance().insertOrReplace(mDownloadInfo);
					LogUtil.logObject("downloadVideo img", mDownloadInfo);
				}
			} catch (Exception e) {
				// Errors are logged under the VideoDownloadInfo class, not this one.
				LogUtil.logErrorForClass(VideoDownloadInfo.class, e);

			}
		}

	}
}
