/*
 * Records one chapter session for the log: start and end times, chapter, counts and user. The
 * creation time reported to LogBean is the start time passed to the constructor, and the log type
 * is fixed to ChapterInfo.
 */
package com.tellenix.bean.eslog;

import android.content.Context;

import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.enumerate.LogType;

public class UserChapterInfo extends LogBean {
    public UserChapterInfo(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    /**
     * The int fields are boxed on return, so these getters never return null.
     */
    public Integer getChapterId() {
        return chapterId;
    }

    @Override
    public long getCreateTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Integer getId() {
        return id;
    }

    @Override
    public LogType getLogType() {
        return logType;
    }

    public Integer getQcount() {
        return qcount;
    }

    public Integer getTimes() {
        return times;
    }

    public String getUsername() {
        return username;
    }

    /**
     * wcount is the only Integer field, so this returns null until setWcount is called.
     */
    public Integer getWcount() {
        return wcount;
    }

    public void recordeEsLogWhenOnPause(Context context, DoTopicInfo doTopicInfo) {
    }

    /**
     * Changing the begin time also changes getCreateTime, which returns the same field.
     */
    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQcount(int qcount) {
        this.qcount = qcount;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWcount(int wcount) {
        this.wcount = wcount;
    }

    /**
     * Has no setter, so every instance reports ChapterInfo; the field exists so Gson writes the
     * type into the JSON.
     */
    private LogType logType = LogType.ChapterInfo;
    private long beginTime;
    private long endTime;
    private int chapterId;
    private int times;
    private int id;
    private String username;
    private int qcount;
    /**
     * Default Gson leaves out null fields, so wcount is missing from toString output until it is
     * set.
     */
    private Integer wcount;


}
