/*
 * Reuses all of ExtractModeDoorBell's fields and accessors, differing only in fixing the topic
 * mode to ExtractReviewMode through the parent's six-argument constructor.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.enumerate.TopicMode;

public class ExtractModeReviewDoorBell extends ExtractModeDoorBell {
    public ExtractModeReviewDoorBell(String testId, String chapterId, String chapterName, String classId,
                                     String courseName) {
        super(testId, chapterId, chapterName, classId, courseName, TopicMode.ExtractReviewMode);
    }
}
