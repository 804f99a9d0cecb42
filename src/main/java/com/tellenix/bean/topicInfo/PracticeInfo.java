/*
 * Practice session with chapter data copied from a door bell and the mode fixed to Practice.
 */
package com.tellenix.bean.topicInfo;

import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.enumerate.TopicMode;

public class PracticeInfo extends HasChapterTopicInfo {
    public PracticeInfo(HasChapterTopicDoorBell doorBell) {
        super(doorBell.getChapterId(), doorBell.getChapterName(),doorBell.getCourseName());
        this.topicMode = TopicMode.Practice;
    }
}
