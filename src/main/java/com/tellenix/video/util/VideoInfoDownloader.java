/*
 * Fetches video info beans by video id on a four-thread pool and reports each result to a Listener
 * on the main thread. requestCCVideoBean looks first in an in-memory synchronized map, then in a
 * SharedPreferences cache of raw responses, and only then asks CacheManager with a network-first
 * policy. load ties each request to a View through its hash code and cancels that View's previous
 * request. shutdown cancels every stored runnable, stops the pool and clears the singleton.
 */
package com.tellenix.video.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;

import com.tellenix.util.CacheManager;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SpanUtil;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.spark.APIServiceFunction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoInfoDownloader {

    /**
     * Name of the SharedPreferences file that maps each video id to its raw response string.
     */
    public static final String SHAREPRERENCE = "CCVideoInfos";
    private final SharedPreferences mSharedPreferences;

    public interface Listener {

        void onComplete(CCVideoBean ccVideoBean, String videoId);

        void onFail(String videoId);

        void onCancel(String videoId);
    }

    private static VideoInfoDownloader instance;
    private ExecutorService mScheduledExecutorService = Executors.newFixedThreadPool(4);
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds one runnable per View hash code, the latest one started; entries are replaced, never
     * removed.
     */
    private Map<Integer, VideoInfoRunnalbe> mVideoInfoRunnalbeMap = new HashMap<>();
    /**
     * Synchronized because pool threads write it at the same time through requestCCVideoBean.
     */
    private Map<String, CCVideoBean> mCCVideoInfoMap = Collections.synchronizedMap(new HashMap<String, CCVideoBean>());

    public VideoInfoDownloader(Context application) {
        mSharedPreferences = application.getSharedPreferences(SHAREPRERENCE, Context.MODE_PRIVATE);
    }

    /**
     * The Context is used only when the instance is first created; later calls ignore their
     * argument.
     */
    public static VideoInfoDownloader getInstance(Context application) {
        if (instance == null) {
            synchronized (VideoInfoDownloader.class) {
                if (instance == null) {
                    instance = new VideoInfoDownloader(application);
                }
            }
        }
        return instance;
    }

    /**
     * 为指定 View 异步加载视频信息，并取消该 View 上一次的加载
     *
     * @param targetView
     * @param videoId
     * @param listener
     */
    public void load(View targetView, String videoId,  Listener listener) {
        if (targetView != null) {
            VideoInfoRunnalbe videoInfoRunnalbe = mVideoInfoRunnalbeMap.get(targetView.hashCode());
            if (videoInfoRunnalbe != null) {
                // Cancelling posts onFail for the old request to its listener, so the caller can
                // get onFail for the old video id before the new result arrives.
                videoInfoRunnalbe.setCancel(true);
            }
            videoInfoRunnalbe = new VideoInfoRunnalbe(videoId, listener);
            mVideoInfoRunnalbeMap.put(targetView.hashCode(), videoInfoRunnalbe);
            mScheduledExecutorService.execute(videoInfoRunnalbe);
        }
    }


    @NonNull
    @SuppressLint("ApplySharedPref")
    public CCVideoBean requestCCVideoBean(String videoId) throws Exception {
        CCVideoBean ccVideoBean;
        ccVideoBean = mCCVideoInfoMap.get(videoId);
        // A bean already in memory is returned at once, with no preferences lookup and no network
        // request.
        if (ccVideoBean == null) {
            String result = null;
            boolean needParser = true;
            if (needParser) {
                result = mSharedPreferences.getString(videoId, null);
            }
            // The network is asked only when preferences hold nothing for this id.
            if (result == null) {
                result = CacheManager.getInstance().request(CacheManager.CachePolicy.NetFirst, APIServiceFunction.getQueryVideoInfoUrl(videoId));
                CCVideoBean ccVideobeanTmp = CCVideoBean.objectFromData(result);
                if (ccVideobeanTmp != null) {
                    // Only a response whose bean has a non-empty large image is written, with a
                    // synchronous commit, so other responses are fetched again on the next
                    // request.
                    if (SpanUtil.isNotEmpty(ccVideobeanTmp.getLargeImage())) {
                        mSharedPreferences.edit().putString(videoId, result).commit();
                    }
                }
            }
            // The raw string is parsed again even when it came from preferences; a bean that
            // parses to null is returned as null and is not kept in memory.
            ccVideoBean = CCVideoBean.objectFromData(result);
            if (ccVideoBean != null) {
                ccVideoBean.getLargeImage();
                mCCVideoInfoMap.put(videoId, ccVideoBean);
            }
        }
        return ccVideoBean;
    }

    public void shutdown() {
        // Cancelling first posts onFail calls, which removeCallbacksAndMessages below drops if
        // they have not yet run.
        for (VideoInfoRunnalbe videoInfoRunnalbe : mVideoInfoRunnalbeMap.values()) {
            if (videoInfoRunnalbe != null) {
                videoInfoRunnalbe.setCancel(true);
            }
        }
        mScheduledExecutorService.shutdownNow();
        mScheduledExecutorService = null;
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        // After this the pool and handler fields are null, so this instance must not be used
        // again; the next getInstance builds a fresh one.
        instance = null;
    }

    public class VideoInfoRunnalbe implements Runnable {
        private final String mVideoId;
        private final Listener mListener;
        /**
         * Read only before a result is posted, so a cancel that comes after posting still lets the
         * result reach the listener.
         */
        private boolean mIsCancel;

        public VideoInfoRunnalbe(String videoId, Listener listener) {
            mVideoId = videoId;
            mListener = listener;
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        public void run() {
            // With no id or no listener, the runnable returns without any callback.
            if (mVideoId == null || mListener == null) return;
            try {
                final CCVideoBean ccVideoBean = requestCCVideoBean(mVideoId);
                if (!mIsCancel) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null bean is reported as onFail rather than onComplete.
                            if (ccVideoBean != null) {
                                mListener.onComplete(ccVideoBean, mVideoId);
                            } else {
                                mListener.onFail(mVideoId);
                            }

                        }
                    });
                }

            } catch (Exception e) {
                LogUtil.error(VideoDownloadInfo.class, e);
                // On any exception the cached preference entry for this id is removed, so the next
                // request fetches it again.
                mSharedPreferences.edit().remove(mVideoId).commit();
                if (!mIsCancel) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFail(mVideoId);
                        }
                    });
                }
            }
        }

        /**
         * Posts onFail on the main thread every time it is called, even when cancel is false.
         */
        public VideoInfoRunnalbe setCancel(boolean cancel) {
            mIsCancel = cancel;
            if (mListener != null) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mListener.onFail(mVideoId);
                    }
                });
            }
            return this;
        }
    }

}
