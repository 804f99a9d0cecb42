/*
 * Records playback of one video: current and furthest position, duration, watch count, begin, end
 * and update times, audition state and whether it was synced. Instances come from a server record
 * through build, from JSON through Gson, or from the three-argument constructor; the transient
 * finish, local-play and in-memory update flags, the role and a UserVideoInfo log record stay in
 * memory only. Several setters have side effects: setPosition raises maxPosition, setUpdataTime
 * also moves endTime and the log record's begin time, and setVideoId mirrors the id into the log
 * record.
 */
package com.tellenix.video.model;

import com.google.gson.Gson;
import com.oblelio.mediaplayer.enums.VideoPlayRole;
import com.tellenix.bean.God;
import com.tellenix.bean.VideoPlayInfoFromServer;
import com.tellenix.bean.eslog.UserVideoInfo;

/**
 * 视频播放 信息
 *
 */

public class VideoPlayInfoBean extends God {

    /**
     * 本次播放的开始时间
     */
    private long beginTime;
    private String chapterId;
    private long duration;
    private long endTime;
    private boolean hasFinishAudition;
    /**
     * 是否完成了观看
     */
    private transient boolean hasFinishWatch;
    private transient boolean hasLocalPlay;
    private boolean hasSync2Server;
    private transient boolean hasUpdata;
    /**
     * Created with the current time whenever an instance is constructed, before any constructor
     * body runs, which setVideoId relies on.
     */
    private transient UserVideoInfo mUserVideoInfo = new UserVideoInfo(System.currentTimeMillis());
    private transient VideoPlayRole mVideoPlayRole;
    private long maxPosition;
    private long position;
    private String priceId;
    private String title;
    private String unitId;
    /**
     * Defaults to the moment the object is created, until setUpdataTime or JSON replaces it.
     */
    private long updataTime = System.currentTimeMillis();
    private long watchedTimes;
    private String videoId;

    public VideoPlayInfoBean() {
    }

    public VideoPlayInfoBean(String chapterId, String videoId, String title) {
        this();
        this.chapterId = chapterId;
        setVideoId(videoId);
        this.title = title;
    }

    public static VideoPlayInfoBean build(VideoPlayInfoFromServer.VideoPlayInfo videoPlayInfo) {
        // Positions are multiplied by 1000, e.g. 90 becomes 90000. setPosition raises maxPosition
        // first, but the following setMaxPosition replaces it with the server value, so position
        // 120 with max 100 gives maxPosition 100000; setUpdataTime then sets endTime to the
        // server's last time.
        return new VideoPlayInfoBean(videoPlayInfo.getChapterId(), videoPlayInfo.getVideoId(), videoPlayInfo.getTitle
                ()) //
                .setPosition(videoPlayInfo.getPosition() * 1000) //
                .setMaxPosition(videoPlayInfo.getMaxPosition() * 1000) //
                .setUpdataTime(videoPlayInfo.getLastTime()) //
                .setDuration(videoPlayInfo.getDuration()) //
                .setWatchedTimes(videoPlayInfo.getWatchedTimes());
    }

    public static VideoPlayInfoBean objectFromData(String str) {
        return new Gson().fromJson(str, VideoPlayInfoBean.class);
    }

    public VideoPlayInfoBean addWatchEdTiemes() {
        watchedTimes++;
        return this;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getChapterId() {
        return chapterId;
    }

    public long getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getMaxPosition() {
        return maxPosition;
    }

    public long getPosition() {
        return position;
    }

    public String getPriceId() {
        return priceId;
    }

    public String getTitle() {
        return title;
    }

    public String getUnitId() {
        return unitId;
    }

    public long getUpdataTime() {
        return updataTime;
    }

    public UserVideoInfo getUserVideoInfo() {
        return mUserVideoInfo;
    }

    public String getVideoId() {
        return videoId;
    }

    public VideoPlayRole getVideoPlayRole() {
        return mVideoPlayRole;
    }

    public long getWatchedTimes() {
        return watchedTimes;
    }

    public boolean isHasFinishAudition() {
        return hasFinishAudition;
    }

    public boolean isHasFinishWatch() {
        return hasFinishWatch;
    }

    public boolean isHasLocalPlay() {
        return hasLocalPlay;
    }

    /**
     * Reports hasUpdata, which setPosition and setUpdataTime set and nothing in this class clears.
     */
    public boolean isHasUpdateInMemory() {
        return hasUpdata;
    }

    public VideoPlayInfoBean setBeginTime(long beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public VideoPlayInfoBean setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public VideoPlayInfoBean setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public VideoPlayInfoBean setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public VideoPlayInfoBean setHasFinishAudition(boolean hasFinishAudition) {
        this.hasFinishAudition = hasFinishAudition;
        return this;
    }

    public VideoPlayInfoBean setHasFinishWatch(boolean hasFinishWatch) {
        this.hasFinishWatch = hasFinishWatch;
        // endTime is stamped with the current time whether the flag is set to true or false.
        this.endTime = System.currentTimeMillis();
        //这个只做为一个 标志位 用于外面可以识别视频已经被看完
        return this;
    }

    public VideoPlayInfoBean setHasLocalPlay(boolean hasLocalPlay) {
        this.hasLocalPlay = hasLocalPlay;
        return this;
    }

    public VideoPlayInfoBean setMaxPosition(long maxPosition) {
        this.maxPosition = maxPosition;
        return this;
    }

    public VideoPlayInfoBean setPosition(long position) {
        // Marks the bean as changed in memory and keeps maxPosition as the largest position seen:
        // with max 5000, a position of 3000 leaves it at 5000, while 7000 lifts it to 7000.
        this.position = position;
        hasUpdata = true;
        this.maxPosition = Math.max(position, maxPosition);
        return this;
    }

    public VideoPlayInfoBean setPriceId(String priceId) {
        this.priceId = priceId;
        return this;
    }

    public VideoPlayInfoBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public VideoPlayInfoBean setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public VideoPlayInfoBean setUpdataTime(long updataTime) {
        // Besides storing the time, this marks the bean updated, copies the time into endTime and
        // resets the log record's begin time to now, not to the given value.
        this.updataTime = updataTime;
        hasUpdata = true;
        setEndTime(updataTime);
        mUserVideoInfo.setBeginTime(System.currentTimeMillis());
        return this;
    }

    public VideoPlayInfoBean setVideoId(String videoId) {
        this.videoId = videoId;
        // Keeps the log record's video id in step; the constructor goes through this too.
        mUserVideoInfo.setVideoId(videoId);
        return this;
    }

    public VideoPlayInfoBean setVideoPlayRole(VideoPlayRole mVideoPlayRole) {
        this.mVideoPlayRole = mVideoPlayRole;
        return this;
    }

    public VideoPlayInfoBean setWatchedTimes(long watchedTimes) {
        this.watchedTimes = watchedTimes;
        return this;
    }

    @Override
    public String toString() {
        // Serializes with Gson, so transient fields are left out of the text.
        return new Gson().toJson(this);
    }

}
