/*
 * Keeps the play screen's data between its background loader and the main thread. onCreate must
 * run first to read the door bell from the intent; loadVideoDetail then fetches the course detail
 * on a worker, flattens it into videoInfos and an id-keyed map of the original items, and back on
 * the main thread hands the result to the view and may start the selected video once.
 * preparePlayInfo swaps the current progress record as each video opens, saving the one left
 * behind. The volatile and concurrent fields are written on worker threads and read on the main
 * thread.
 */
package com.tellenix.mvp.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.enums.VideoPlayRole;
import com.tellenix.bean.VideoDetail;
import com.tellenix.bean.VideoInfo;
import com.tellenix.bean.doorbell.MediaPlayDoorBell;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.mvp.viewcontroler.aty.MediaPlayViewController;
import com.tellenix.network.ApiUrls;
import com.tellenix.util.CacheManager;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ThreadUtils;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.VideoPlayInfoBean;

import com.tellenix.video.model.OriginalVideoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The play screen's data: the door bell it was opened with, the course's detail (prices request of
 * the course's price id: its units, chapters and videos), and the play info (progress) of the video
 * being played, read from and later saved to VideoDBManager.
 */
public class MediaPlayPresenter {

    public static final String TAG = "MediaPlayPresenter";

    private final MediaPlayActivity activity;
    private MediaPlayViewController view;
    private MediaPlayDoorBell doorBell;
    private volatile VideoDetail videoDetail;
    private volatile List<VideoInfo> videoInfos = new ArrayList<>();
    private final Map<String, OriginalVideoBean> originalVideos = new ConcurrentHashMap<>();
    private volatile VideoPlayInfoBean playInfo;
    private VideoInfo currentVideo;
    private boolean hasAutoPlayed;

    public MediaPlayPresenter(MediaPlayActivity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        // The door bell is stored under its class's simple name; when it is absent an empty
        // default is used, so later calls always have a door bell to read.
        doorBell = (MediaPlayDoorBell) activity.getIntent().getSerializableExtra(MediaPlayDoorBell.class.getSimpleName());
        if (doorBell == null) {
            doorBell = new MediaPlayDoorBell();
        }
    }

    public void setView(MediaPlayViewController view) {
        this.view = view;
    }

    /** Loads the course detail off the main thread, then shows it and, the first time, plays the selected video. */
    public void loadVideoDetail() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                VideoDetail detail = null;
                try {
                    String url = ApiUrls.pricesUrl(doorBell.getPriceId(), UserInfo.getInstance().getPhoneNum());
                    String json = CacheManager.getInstance().getContent(CacheManager.CachePolicy.CacheFirst, url);
                    // A null response or any exception leaves detail null.
                    detail = json == null ? null : VideoDetail.objectFromData(json);
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
                final VideoDetail loaded = detail;
                // A failed load keeps the previous detail and video list instead of clearing them.
                if (loaded != null) {
                    videoDetail = loaded;
                    videoInfos = buildVideoInfos(loaded);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result can arrive after the screen has started finishing or before a
                        // view is set; either way nothing is shown.
                        if (activity.isFinishing() || view == null) {
                            return;
                        }
                        view.showDetail(loaded);
                        // hasAutoPlayed limits auto play to the first successful load, so a later
                        // reload does not restart playback; it is only set when a video was found.
                        if (loaded != null && doorBell.isAutoPlay() && !hasAutoPlayed) {
                            VideoInfo selected = findSelectedVideo();
                            if (selected != null) {
                                hasAutoPlayed = true;
                                activity.playVideo(false, selected, selected.getVideoPlayRole() == VideoPlayRole.Audition);
                            }
                        }
                    }
                });
            }
        });
    }

    private List<VideoInfo> buildVideoInfos(VideoDetail detail) {
        List<VideoInfo> infos = new ArrayList<>();
        if (detail.getVideos() == null) {
            return infos;
        }
        for (VideoDetail.VideoCategory category : detail.getVideos()) {
            if (category.getChapters() == null) continue;
            for (VideoDetail.VideoCategory.ChaptersBean chapter : category.getChapters()) {
                if (chapter.getVideos() == null) continue;
                for (VideoDetail.VideoCategory.ChaptersBean.VideoItemBean item : chapter.getVideos()) {
                    VideoInfo info = item.buildVideoInfo();
                    // Items missing their own ids take the enclosing chapter and unit ids, e.g.
                    // chapter 12 gives "12", and the item is updated too so both records agree.
                    if (info.getChapterId() == null) info.setChapterId(String.valueOf(chapter.getCharpterId()));
                    if (info.getUnitId() == null) info.setUnitId(String.valueOf(category.getUnitId()));
                    item.setChapterId(info.getChapterId()).setUnitId(info.getUnitId());
                    // The map keeps entries from earlier loads; a video id seen again replaces its
                    // item.
                    originalVideos.put(info.getVideoId(), item);
                    infos.add(info);
                }
            }
        }
        return infos;
    }

    /** The door bell's video (by id, and chapter when given), else the first of its unit, else the first. */
    private VideoInfo findSelectedVideo() {
        if (videoInfos.isEmpty()) {
            return null;
        }
        // First pass: an exact video id, also matching the chapter only when the door bell names
        // one.
        for (VideoInfo info : videoInfos) {
            if (TextUtils.equals(info.getVideoId(), doorBell.getSelectVideoId())
                    && (doorBell.getSelectedChapterId() == null || TextUtils.equals(info.getChapterId(), doorBell.getSelectedChapterId()))) {
                return info;
            }
        }
        for (VideoInfo info : videoInfos) {
            // The second pass compares unit ids as text, so a numeric unit 7 matches "7".
            if (TextUtils.equals(info.getUnitId(), String.valueOf(doorBell.getSelectedUnitId()))) {
                return info;
            }
        }
        return videoInfos.get(0);
    }

    /**
     * Runs on the player's worker thread before a video opens: stores the record of the video left, as
     * onPause does, and reads the next one's saved progress, so the player starts where the user stopped.
     */
    public void preparePlayInfo(CCVideoInfo ccVideoInfo) {
        // The record of the video being left is saved first; on the first open playInfo is still
        // null.
        VideoDBManager.getInstance().updateOrInsertVideoPlayInfo(playInfo, false, false);
        VideoPlayInfoBean info = VideoDBManager.getInstance().queryVideoPlayInfo(ccVideoInfo.getChapterId(), ccVideoInfo.getVideoId());
        // With no saved record a new one is made; a saved unfinished one sets the player's start
        // position, while a finished one leaves the position unset.
        if (info == null) {
            info = new VideoPlayInfoBean(ccVideoInfo.getChapterId(), ccVideoInfo.getVideoId(), ccVideoInfo.getTitle());
        } else if (!info.isHasFinishWatch()) {
            ccVideoInfo.setCurrentPosition(info.getPosition());
        }
        // Whether new or saved, the record's price, unit, title and role are refreshed from the
        // door bell and the video before it becomes playInfo.
        info.setPriceId(doorBell.getPriceId());
        info.setUnitId(ccVideoInfo.getUnitId());
        info.setTitle(ccVideoInfo.getTitle());
        info.setVideoPlayRole(ccVideoInfo.getVideoPlayRole());
        playInfo = info;
    }

    /**
     * The argument is not used; both overloads return the same list.
     */
    public List<? extends CCVideoInfo> getVideoInfos(CCVideoInfo ccVideoInfo) {
        return videoInfos;
    }

    public List<VideoInfo> getVideoInfos() {
        return videoInfos;
    }

    /** The course's own record of a video (what the download queue takes). */
    public OriginalVideoBean getOriginalVideo(String videoId) {
        return originalVideos.get(videoId);
    }

    public VideoPlayInfoBean getPlayInfo() {
        return playInfo;
    }

    public MediaPlayDoorBell getDoorBell() {
        return doorBell;
    }

    public void onVideoOpened(VideoInfo videoInfo) {
        currentVideo = videoInfo;
    }

    public VideoInfo getCurrentVideo() {
        return currentVideo;
    }

    public Object getModel() {
        return videoDetail;
    }

    /** The course detail; an empty one until it has loaded. */
    public VideoDetail getVideoDetail() {
        // Before loading, or after a failed first load, each call returns a new empty detail, so
        // changes made to it are not kept.
        return videoDetail != null ? videoDetail : new VideoDetail();
    }
}
