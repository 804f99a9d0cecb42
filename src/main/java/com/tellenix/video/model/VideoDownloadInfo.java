/*
 * Tracks one video download: ids, title, sizes, progress, duration, path, image URL, retry count
 * and status, created from an OriginalVideoBean or restored from JSON with Gson. Status is held
 * twice, as a DownloadStatus and as its int code; setDownloadStatus keeps both in step and raises
 * a volatile changed flag that readers clear with markDownloadStatusHaveNotChange. Equality and
 * hashing depend only on videoId, while the Comparator orders entries by update time, and
 * copyProperties moves state into another instance in place of cloning.
 */
package com.tellenix.video.model;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.google.gson.Gson;
import com.tellenix.bean.God;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.global.PelmeRioApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.video.download.DownloaderVideoImgThreadPool;
import com.tellenix.video.download.VideoInfoDownloadRunnalbe;

import java.io.File;
import java.util.Comparator;

public class VideoDownloadInfo extends God implements Comparator<VideoDownloadInfo> {

    // 视频的ID
    private String videoId;
    private int id;
    // 视频的名称
    private String title;
    // 进度
    private int progress;
    // 视频大小
    private long fileSize;
    /**
     * Bytes downloaded so far; setCurrentFileSize ignores 0, so this setter never sets it back to
     * 0.
     */
    private long currentFileSize;
    // 比如 超清 高清 标清
    private int definition;
    // 下载者用户名的MD5
    private String downloadUserId;
    private String chapterId;
    private String unitId;
    private String courseId;
    private long createTimeStamp;
    private String path;
    private long duration;
    /**
     * Raw status code kept alongside mDownloadStatus; getDownloadStatus falls back to it when the
     * enum is null.
     */
    private int state;
    private DownloadStatus mDownloadStatus;
    /**
     * Transient, so Gson neither writes nor restores it.
     */
    private transient DreamwinException mDreamwinException;//用于出错 的情况
    /**
     * Raised by addErrorRetryTimes and zeroed by resetErrorRetryTimes, both returning this for
     * chaining.
     */
    private int errorRetryTimes;

    /**
     * Definition starts at -1 and keeps that value until setDefinition is called.
     */
    public VideoDownloadInfo(String videoId, String title) {
        this.videoId = videoId;
        this.title = title;
        this.definition = -1;
    }

    private VideoDownloadInfo(String videoId, String title, long updateTime) {
        this.videoId = videoId;
        this.title = title;
        this.definition = -1;
        this.updateTime = updateTime;
    }

    /**
     * Uses getPolyvId() as the video id, stores the MD5 of the username from PelmeRioApplication.c
     * as downloadUserId, and stamps update and creation times from two separate clock reads, which
     * can differ by a millisecond.
     */
    public static VideoDownloadInfo create(OriginalVideoBean stringVideo) {
        VideoDownloadInfo videoDownloadInfo = new VideoDownloadInfo(stringVideo.getPolyvId(), stringVideo.getTitle(),
                System.currentTimeMillis());
        videoDownloadInfo.setCourseId(stringVideo.getCourseId());
        videoDownloadInfo.setUnitId(stringVideo.getUnitId());
        videoDownloadInfo.setDownloadUserId(UserInfo.Md5(PelmeRioApplication.c.getUsername()));
        videoDownloadInfo.setChapterId(stringVideo.getChapterId());
        videoDownloadInfo.setCreateTimeStamp(System.currentTimeMillis());
        return videoDownloadInfo;
    }

    /**
     * Gson fills the fields from JSON; the transient exception, speed and changed flag are neither
     * read nor written.
     */
    public static VideoDownloadInfo objectFromData(String str) {

        return new Gson().fromJson(str, VideoDownloadInfo.class);
    }

    private long updateTime;
    /**
     * Starts true, so an entry built by a constructor counts as changed until
     * markDownloadStatusHaveNotChange is called; volatile so a write on one thread is seen by
     * others.
     */
    private transient volatile boolean mDownloadStatusHasChange = true;//默认下载状态 发生了改变

    private transient long downloadSpeed;//下载 速度

    public VideoDownloadInfo addErrorRetryTimes() {
        this.errorRetryTimes++;
        return this;
    }

    @Override
    public int compare(VideoDownloadInfo o1, VideoDownloadInfo o2) {
        return Long.compare(o1.getUpdateTime(), o2.getUpdateTime());
    }

    /**
     * 考虑到列表中提供了一个副本，进行复制 代替 clone
     *
     * @param videoDownloadInfo
     */
    public void copyProperties(VideoDownloadInfo videoDownloadInfo) {
        // Copies from this object into the argument; setCurrentFileSize, setFileSize and
        // setDuration ignore 0, so a zero here leaves the target's value, e.g. a target fileSize
        // of 5000 stays 5000.
        videoDownloadInfo.setCourseId(this.courseId);
        videoDownloadInfo.setChapterId(this.chapterId);
        videoDownloadInfo.setUnitId(this.unitId);
        videoDownloadInfo.setId(this.id);
        videoDownloadInfo.setVideoId(this.videoId);
        videoDownloadInfo.setTitle(this.title);
        videoDownloadInfo.setProgress(this.progress);
        videoDownloadInfo.setDownloadUserId(this.downloadUserId);
        // State is copied before status: setState always raises the target's changed flag, and
        // setDownloadStatus rewrites state only when the target's status differs.
        videoDownloadInfo.setState(this.state);
        videoDownloadInfo.setCurrentFileSize(this.currentFileSize);
        videoDownloadInfo.setCreateTimeStamp(this.createTimeStamp);
        videoDownloadInfo.setDownloadStatus(this.mDownloadStatus);
        videoDownloadInfo.setImgUrl(this.imgUrl);
        videoDownloadInfo.setDownloadSpeed(this.downloadSpeed);
        videoDownloadInfo.setFileSize(this.fileSize);
        videoDownloadInfo.setPath(this.path);
        videoDownloadInfo.setUpdateTime(this.updateTime);
        videoDownloadInfo.setDefinition(this.definition);
        videoDownloadInfo.setDuration(this.duration);
        // No setter exists for the retry count, so it is assigned directly; the exception is not
        // copied.
        videoDownloadInfo.errorRetryTimes = this.errorRetryTimes;
    }

    @Deprecated
    public void downloadImageUrlAgaing() {
        // Queues a VideoInfoDownloadRunnalbe for this entry on DownloaderVideoImgThreadPool.
        DownloaderVideoImgThreadPool.execute(new VideoInfoDownloadRunnalbe(this));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VideoDownloadInfo)) {
            return false;
        }
        // Two entries with the same videoId are equal even if other fields differ, and hash alike.
        return TextUtils.equals(((VideoDownloadInfo) obj).getVideoId(), videoId);
    }

    @Override
    public int hashCode() {
        // A null videoId hashes to 0, matching equals, where TextUtils.equals treats two null ids
        // as equal.
        return videoId == null ? 0 : videoId.hashCode();
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getCourseId() {
        return courseId;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public long getCurrentFileSize() {
        return currentFileSize;
    }

    public int getDefinition() {
        return definition;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public DownloadStatus getDownloadStatus() {

        // Derives the enum from the int state when none is set, e.g. after JSON without a status,
        // and caches it.
        if (mDownloadStatus == null) {
            mDownloadStatus = DownloadStatus.convertFromStatusCode(state);
        }
        return mDownloadStatus;
    }

    public String getDownloadUserId() {
        return downloadUserId;
    }

    public DreamwinException getDreamwinException() {
        return mDreamwinException;
    }

    public long getDuration() {
        return duration;
    }

    public int getErrorRetryTimes() {
        return errorRetryTimes;
    }

    public String getFielSizeDesc(Context context) {
        return Formatter.formatFileSize(context, fileSize);
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    private String imgUrl;

    public String getPath() {
        return path;
    }

    public int getProgress() {
        return progress;
    }

    public String getProgressText(Context context) {
        // Joins the formatted downloaded and total sizes with File.separator, which is "/" on
        // Android, giving "downloaded/total".
        return Formatter.formatFileSize(context, currentFileSize) + File.separator + Formatter.formatFileSize(context,
                fileSize);
    }

    @Deprecated
    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getUnitId() {
        return unitId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isDownloadStatusHasChange() {
        return mDownloadStatusHasChange;
    }

    // 是否与当前状态相匹配，主要是针对离线缓存
    public boolean isUsernameMatch(String username) {

        // An entry with no recorded owner matches every user; otherwise the MD5 of the given name
        // must equal downloadUserId.
        return TextUtils.isEmpty(downloadUserId) || TextUtils.equals(downloadUserId, UserInfo.Md5(username));
    }

    public void markDownloadStatusHasChange() {

        mDownloadStatusHasChange = true;
    }

    public void markDownloadStatusHaveNotChange() {
        mDownloadStatusHasChange = false;
    }

    public VideoDownloadInfo resetErrorRetryTimes() {
        this.errorRetryTimes = 0;
        return this;
    }

    public VideoDownloadInfo setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public VideoDownloadInfo setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public VideoDownloadInfo setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
        return this;
    }

    public void setCurrentFileSize(long currentFileSize) {
        // A 0 is ignored, so reports of 4096 then 0 leave 4096.
        if (currentFileSize != 0) {
            this.currentFileSize = currentFileSize;
        }
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        // Only a real change updates the int state code and raises the changed flag; passing the
        // current status again does nothing.
        if (downloadStatus != mDownloadStatus) {
            this.mDownloadStatus = downloadStatus;
            this.state = downloadStatus.getStateCode();
            markDownloadStatusHasChange();
        }
    }

    public VideoDownloadInfo setDownloadUserId(String downloadUserId) {
        this.downloadUserId = downloadUserId;
        return this;
    }

    public VideoDownloadInfo setDreamwinException(DreamwinException dreamwinException) {
        mDreamwinException = dreamwinException;
        return this;
    }

    public void setDuration(long duration) {
        // As with the size setters, 0 is ignored and the previous duration kept.
        if (duration != 0) {
            this.duration = duration;
        }
    }

    public void setFileSize(long fileSize) {
        if (fileSize != 0) {
            this.fileSize = fileSize;
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Deprecated
    public void setState(int state) {
        // Unlike setDownloadStatus, this raises the flag even when the code is unchanged, and it
        // leaves mDownloadStatus as it was.
        this.state = state;
        markDownloadStatusHasChange();//只要后续用到 就标记 为 状态已经改变

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public VideoDownloadInfo setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public interface OnImageUrlAlreadyObserver {

        void onImageUrlalready(VideoDownloadInfo videoDownloadInfo);

    }
}
