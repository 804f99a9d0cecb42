/*
 * Exam session tied to a chapter. The door-bell constructor copies the chapter id, chapter name
 * and course name, and fixes the mode to Exam. It adds a score, which calclateTopicCountInfo sets
 * equal to the correct count after the base tally, and a plain submitted flag for
 * NeedSubmitAnswer. The other overrides read and write the same inherited counters.
 */
package com.tellenix.bean.topicInfo;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.enumerate.TopicMode;

import java.util.List;

public class ExamInfo extends HasChapterTopicInfo implements DoTopicInfo.NeedSubmitAnswer {
    private boolean mHasSubmit;
    private int mScore;

    /**
     * Leaves the chapter fields and topicMode at their defaults.
     */
    public ExamInfo() {

    }

    public ExamInfo(HasChapterTopicDoorBell doorBell) {
        super(doorBell.getChapterId(), doorBell.getChapterName(),doorBell.getCourseName());
        this.topicMode = TopicMode.Exam;
    }

    @Override
    public void calclateTopicCountInfo(List<TopicEntity> topicEntities) {
        super.calclateTopicCountInfo(topicEntities);
        // One point per correct topic, so 3 correct answers give a score of 3. On an empty list
        // the base returns early, and the score copies whatever correct count was already stored.
        mScore = mCorrectCount;
    }

    @Override
    public int getCorrectCount() {
        return mCorrectCount;
    }

    @Override
    public long getElapsedTime() {
        return mElapsedTime;
    }

    @Override
    public int getNotAnswerCount() {
        return mNotAnswerCount;
    }

    public int getScore() {
        return mScore;
    }

    @Override
    public int getTopicCount() {
        return mTopicCount;
    }

    @Override
    public boolean isHasSubmit() {
        return mHasSubmit;
    }

    @Override
    public void setCorrectCount(int correctCount) {
        mCorrectCount = correctCount;
    }

    @Override
    public void setElapsedTime(long elapsedTime) {
        mElapsedTime = elapsedTime;
    }

    @Override
    public void setHasSubmit(boolean hasSubmit) {
        mHasSubmit = hasSubmit;
    }

    @Override
    public void setNotAnswerCount(int notAnswerCount) {
        mNotAnswerCount = notAnswerCount;
    }

    public void setScore(int score) {
        mScore = score;
    }

    @Override
    public void setTopicCount(int topicCount) {
        mTopicCount = topicCount;
    }
}
