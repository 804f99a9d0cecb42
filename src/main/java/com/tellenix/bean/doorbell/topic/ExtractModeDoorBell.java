/*
 * Carries the ids and names needed to open a chapter's topics in extract mode, and a restart flag.
 * The constructors only assign fields. The chapter id is the only field besides the restart flag
 * that can be changed afterwards, through chainable setters.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.interfaces.ZoneIdProvider;
import com.tellenix.enumerate.TopicMode;

public class ExtractModeDoorBell extends BaseTopicDoorBell implements ZoneIdProvider {
    public ExtractModeDoorBell(String testId, String chapterId, String chapterName, String classId,
                               String courseName) {
        // The short constructor fixes the mode to ExtractMode; subclasses pass their own mode
        // through the long one.
        this(testId, chapterId, chapterName, classId, courseName, TopicMode.ExtractMode);
    }

    public ExtractModeDoorBell(String testId,
                               String chapterId,
                               String chapterName,
                               String classId,
                               String courseName,
                               TopicMode topicMode) {
        this.mClassId = classId;
        this.mTestId = testId;
        this.chapterId = chapterId;
        this.mChapterName = chapterName;
        this.courseName = courseName;
        // topicMode is not declared in this class, so this assigns the field inherited from
        // BaseTopicDoorBell.
        this.topicMode = topicMode;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getClassId() {
        return mClassId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTestId() {
        return mTestId;
    }

    /**
     * The test name is the chapter name given to the constructor; no separate test name is stored.
     */
    public String getTestName() {
        return mChapterName;
    }

    /**
     * Keyed by chapter id rather than test id, so doorbells for different tests in the same
     * chapter share a zone id.
     */
    @Override
    public String getZoneId() {
        return chapterId;
    }

    public boolean isReStart() {
        return reStart;
    }

    public ExtractModeDoorBell setChapterId(String chapterId) {
        this.chapterId = chapterId;
        return this;
    }

    /**
     * reStart starts false and changes only here; the setter returns this so it can be chained
     * after construction.
     */
    public ExtractModeDoorBell setReStart(boolean reStart) {
        this.reStart = reStart;
        return this;
    }

    private boolean reStart;
    private String mClassId;
    private String mTestId;
    private String chapterId;
    private String mChapterName;
    private String courseName;
}
