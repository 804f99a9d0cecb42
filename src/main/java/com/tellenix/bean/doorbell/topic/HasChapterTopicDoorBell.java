/*
 * Carries a numeric chapter id, chapter name and course name with a topic mode, and exposes the
 * chapter id as a string zone id. The PageSet parameter of both constructors is accepted but never
 * stored. Chapter id and name have chainable setters, while the course name's setter returns
 * nothing.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.interfaces.ZoneIdProvider;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HasChapterTopicDoorBell extends BaseTopicDoorBell implements ZoneIdProvider {
    @Deprecated
    public HasChapterTopicDoorBell(int chapterId,
                                   String chapterName,
                                   @Deprecated PageSet pageSet,
                                   TopicMode topicMode) {
        // pageSet is ignored, and courseName stays null with this constructor until setCourseName
        // is called.
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.topicMode = topicMode;
    }

    public HasChapterTopicDoorBell(int chapterId, String chapterName, String courseName,
                                   @Deprecated PageSet pageSet, TopicMode topicMode) {
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.topicMode = topicMode;
        this.courseName = courseName;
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

    @Override
    public String getZoneId() {
        // Concatenating with an empty string turns the int into decimal text, for example 12
        // becomes "12".
        return chapterId + "";
    }

    public HasChapterTopicDoorBell setChapterId(int chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    public HasChapterTopicDoorBell setChapterName(String chapterName) {
        this.chapterName = chapterName;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot end a chain.
     */
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * chapterId and chapterName are protected, so subclasses can read and change them directly.
     */
    protected int chapterId;
    protected String chapterName;
    private String courseName;

    /**
     * SOURCE retention means the compiler drops this annotation, so it cannot be found by
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EntrancePagesetLimit {
    }

}
