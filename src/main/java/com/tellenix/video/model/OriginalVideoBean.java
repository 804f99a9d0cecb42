/*
 * Holds the basic record of a course video: course, unit and chapter ids, the video id, title,
 * teacher, image, duration, an audition value and an int role code. It is filled either from JSON
 * through Gson or, in reduced form, from a VideoDownloadInfo, and buildVideoInfo turns it into a
 * VideoInfo carrying the converted role and the parsed audition value.
 */
package com.tellenix.video.model;

import com.google.gson.Gson;
import com.oblelio.mediaplayer.enums.VideoPlayRole;
import com.tellenix.bean.God;
import com.tellenix.bean.VideoInfo;
import com.tellenix.util.NumberUtil;

/**
 * 底层的video 类
 *
 */

public class OriginalVideoBean extends God {

    protected String audition;
    protected String chapterId;
    protected String courseId;

    protected String duration;
    protected String img;
    protected String polyvId;
    protected int role;
    protected String teacher;
    protected String title;
    protected String unitId;

    /**
     * Copies only the title, video id and course, unit and chapter ids from the download record;
     * role stays 0, so haveDownloadRole() returns false, and audition, teacher, image and duration
     * stay null.
     */
    public static OriginalVideoBean create(VideoDownloadInfo videoDownloadInfo) {
        OriginalVideoBean originalVideoBean = new OriginalVideoBean();
        originalVideoBean.setTitle(videoDownloadInfo.getTitle());
        originalVideoBean.setPolyvId(videoDownloadInfo.getVideoId());
        originalVideoBean.setCourseId(videoDownloadInfo.getCourseId());
        originalVideoBean.setUnitId(videoDownloadInfo.getUnitId());
        originalVideoBean.setChapterId(videoDownloadInfo.getChapterId());
        return originalVideoBean;
    }

    /**
     * Gson maps the JSON keys straight onto these fields, with role arriving as its int code.
     */
    public static OriginalVideoBean objectFromData(String str) {

        return new Gson().fromJson(str, OriginalVideoBean.class);
    }

    /**
     * Audition is read as a number, 10 when it is not one, before being set on the VideoInfo.
     */
    public VideoInfo buildVideoInfo() {
        // The int role goes through VideoPlayRole.convert before construction.
        VideoInfo videoInfo = new VideoInfo(VideoPlayRole.convert(role), courseId, unitId, chapterId, title, polyvId);
        videoInfo.setAudition(NumberUtil.parseInt(audition, 10));
        return videoInfo;
    }

    public String getAudition() {
        return audition;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getDuration() {
        return duration;
    }

    public String getImg() {
        return img;
    }

    public String getPolyvId() {
        return polyvId;
    }

    public int getRole() {
        return role;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTitle() {
        return title;
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * True only when role is exactly 1; any other code, including the default 0, returns false.
     */
    public boolean haveDownloadRole() {
        return role == 1;
    }

    public void setAudition(String audition) {
        this.audition = audition;
    }

    /**
     * The chapter, course and unit setters return this so they can be chained; the other setters
     * return void.
     */
    public OriginalVideoBean setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public OriginalVideoBean setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPolyvId(String polyvId) {
        this.polyvId = polyvId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public OriginalVideoBean setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }
}
