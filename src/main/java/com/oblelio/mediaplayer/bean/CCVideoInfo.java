/*
 * Serializable record of one video's identity, file location and playback progress, with an
 * audition limit applied according to its role. Identity is the video id alone: equals and
 * hashCode both use it. Most setters return this so calls can be chained.
 * getResonableCurrentPosition and getVideoPlayRole write back the values they compute, so reading
 * them changes state. The arithmetic treats audition as a count of minutes and positions as
 * milliseconds, since audition is multiplied by 60 000.
 */
package com.oblelio.mediaplayer.bean;

import android.text.TextUtils;

import com.oblelio.mediaplayer.enums.VideoPlayRole;

import java.io.Serializable;

public class CCVideoInfo implements Serializable {
    protected long audition;
    protected String chapterId;
    protected String courseId;
    protected long currentPosition;
    protected long duration;

    protected String fileAbsPath;

    protected boolean hasAuditionFinish;
    protected boolean hasFinish;
    /**
     * Transient, so Java serialization skips it and a deserialized copy starts with false.
     */
    private transient boolean hasNoticeAudition;
    protected boolean isLocalPlay;
    protected VideoPlayRole mVideoPlayRole;
    protected String title;
    protected String unitId;
    protected String videoId;
    protected boolean assessPermission = true;

    /**
     * Two infos are equal when their video ids are equal, with two null ids counting as equal
     * under TextUtils.equals. Every other field is ignored, and VideoListAdapter relies on this to
     * mark the current row.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CCVideoInfo
                && TextUtils.equals(((CCVideoInfo) o).getVideoId(), getVideoId());
    }

    @Override
    public int hashCode() {
        String id = getVideoId();
        // A null id hashes to 0, which keeps hashCode consistent with equals treating two null ids
        // as equal.
        return id == null ? 0 : id.hashCode();
    }

    public long getAudition() {
        return audition;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getCourseId() {
        return courseId;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getDuration() {
        return duration;
    }

    public String getFileAbsPath() {
        return fileAbsPath;
    }

    /**
     * Clamps the stored position in place and returns the clamped value, so later reads of
     * currentPosition see the change.
     */
    public long getResonableCurrentPosition() {
        // A null role is handled as audition here, although getVideoPlayRole reports null as Play.
        // Example: audition 3 gives a cap of 60 000 × 2 = 120 000, so a position of 200 000
        // becomes 120 000. Audition 0 gives a negative cap, which the next step raises to 0.
        if (mVideoPlayRole == null || mVideoPlayRole == VideoPlayRole.Audition) {
            currentPosition = Math.min(currentPosition, 60l * 1000 * (audition - 1));
        }
        currentPosition = Math.max(0, currentPosition);
        // A duration of 0 skips the upper clamp. setDuration ignores non-positive values, so
        // duration stays 0 until a positive one is set.
        if (duration != 0)
            currentPosition = Math.min(currentPosition, duration);
        return currentPosition;
    }

    public String getTitle() {
        return title;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getVideoId() {
        return videoId;
    }

    public VideoPlayRole getVideoPlayRole() {
        // A null role is replaced with Play and stored. After this call,
        // getResonableCurrentPosition and isTime2NoticeAudition no longer treat the video as
        // audition.
        if (mVideoPlayRole == null) {
            mVideoPlayRole = VideoPlayRole.Play;
        }
        return mVideoPlayRole;
    }

    public boolean isAssessPermission() {
        return assessPermission;
    }

    public boolean isHasAuditionFinish() {
        return hasAuditionFinish;
    }

    public boolean isHasFinish() {
        return hasFinish;
    }

    public boolean isHasNoticeAudition() {
        return hasNoticeAudition;
    }

    public boolean isLocalPlay() {
        return isLocalPlay;
    }

    /**
     * Reads the role field directly, so a null role never qualifies. The parameter shadows the
     * stored position. Example: audition 1 gives a threshold of 3 × 60 000 = 180 000, so 180 001
     * qualifies when totalDuration is at least 20 000. The method returns false once
     * hasNoticeAudition is true.
     */
    public boolean isTime2NoticeAudition(long currentPosition, long totalDuration) {
        return (!hasNoticeAudition
                && mVideoPlayRole == VideoPlayRole.Audition
                && (audition + 2) * 60 * 1000 < currentPosition
                && totalDuration >= 20000);
    }

    /**
     * Restarts progress by clearing the position and all three finish and notice flags. Id, role,
     * duration and audition stay as they are.
     */
    public void resetVideoInfo() {
        setCurrentPosition(0);
        setHasNoticeAudition(false);
        setHasFinish(false);
        setHasAuditionFinish(false);
    }

    public CCVideoInfo setAssessPermission(boolean assessPermission) {
        this.assessPermission = assessPermission;
        return this;
    }

    public void setAudition(long audition) {
        this.audition = audition;
    }

    public CCVideoInfo setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public CCVideoInfo setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public CCVideoInfo setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public CCVideoInfo setDuration(long duration) {
        // Zero or negative durations are ignored and the earlier value is kept.
        if (duration > 0) {
            this.duration = duration;
        }
        return this;
    }

    public CCVideoInfo setFileAbsPath(String fileAbsPath) {
        this.fileAbsPath = fileAbsPath;
        return this;
    }

    public CCVideoInfo setHasAuditionFinish(boolean hasAuditionFinish) {
        this.hasAuditionFinish = hasAuditionFinish;
        return this;
    }

    public CCVideoInfo setHasFinish(boolean hasFinish) {
        this.hasFinish = hasFinish;
        return this;
    }

    public CCVideoInfo setHasNoticeAudition(boolean hasNoticeAudition) {
        this.hasNoticeAudition = hasNoticeAudition;
        return this;
    }

    public CCVideoInfo setLocalPlay(boolean localPlay) {
        isLocalPlay = localPlay;
        return this;
    }

    public CCVideoInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public CCVideoInfo setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public CCVideoInfo setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public CCVideoInfo setVideoPlayRole(VideoPlayRole videoPlayRole) {
        mVideoPlayRole = videoPlayRole;
        return this;
    }

    @Override
    public String toString() {
        return "CCVideoInfo{" +
                "title='" + title + '\'' +
                ", videoId='" + videoId + '\'' +
                ", currentPosition=" + currentPosition +
                ", duration=" + duration +
                ", hasFinish=" + hasFinish +
                ", audition=" + audition +
                ", isLocalPlay=" + isLocalPlay +
                ", fileAbsPath='" + fileAbsPath + '\'' +
                ", mVideoPlayRole=" + mVideoPlayRole +
                ", hasAuditionFinish=" + hasAuditionFinish +
                ", hasNoticeAudition=" + hasNoticeAudition +
                ", assessPermission=" + assessPermission +
                '}';
    }
}
