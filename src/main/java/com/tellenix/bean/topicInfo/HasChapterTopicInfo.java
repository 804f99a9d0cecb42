/*
 * Session record tied to a chapter, adding a chapter id, chapter name, course name and topic mode
 * to the base counters. PracticeInfo and ExamInfo set the mode in their door-bell constructors;
 * otherwise it stays null until setTopicMode. The chapter id, as a string, serves as the zone id,
 * and objectFromData rebuilds an instance from Gson JSON.
 */
package com.tellenix.bean.topicInfo;

import com.google.gson.Gson;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.interfaces.ZoneIdProvider;

/**
 * 带章节信息的做题记录
 */
public class HasChapterTopicInfo extends DoTopicInfo implements ZoneIdProvider {
    protected int chapterId;
    protected String chapterName;
    protected TopicMode topicMode;
    protected String courseName;
    /**
     * Two-argument form that leaves courseName null.
     */
    @Deprecated
    public HasChapterTopicInfo(int chapterId, String chapterName) {
        this.chapterId = chapterId;
        this.chapterName = chapterName;
    }

    public HasChapterTopicInfo() {
    }

    public HasChapterTopicInfo(int chapterId, String chapterName, String courseName) {
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.courseName = courseName;
    }

    /**
     * Parses JSON into this concrete class, and fields absent from the JSON keep their Java
     * defaults.
     */
    public static HasChapterTopicInfo objectFromData(String str) {
        return new Gson().fromJson(str, HasChapterTopicInfo.class);
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getCourseName() {
        return courseName;
    }

    @Deprecated
    public PageSet getEntrancePage() {
        return null;
    }

    public TopicMode getTopicMode() {
        return topicMode;
    }

    @Override
    public String getZoneId() {
        // A chapter id that was never set is 0, giving the zone id "0".
        return String.valueOf(chapterId);
    }

    public HasChapterTopicInfo setChapterId(int chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public HasChapterTopicInfo setChapterName(String chapterName) {
        this.chapterName = chapterName;
        return this;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public HasChapterTopicInfo setTopicMode(TopicMode topicMode) {
        this.topicMode = topicMode;
        return this;
    }
}
