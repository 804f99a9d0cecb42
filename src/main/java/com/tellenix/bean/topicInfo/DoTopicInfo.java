/*
 * Base record for a topic-answering session, shared by every session subclass. It holds the total,
 * correct and unanswered counts, elapsed time, the current topic position and a timestamp.
 * calclateTopicCountInfo recomputes the counts from the topic list, getSafePosition clamps the
 * stored position against that list, and reset zeroes everything. The nested NeedSubmitAnswer
 * interface lets session types expose a submitted flag.
 */
package com.tellenix.bean.topicInfo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.bean.God;
import com.tellenix.bean.TopicEntity;
import com.tellenix.enumerate.TopicType;
import com.tellenix.util.ListUtil;

import java.util.List;

public abstract class DoTopicInfo extends God {
    protected int mCorrectCount;
    protected long mElapsedTime;
    protected int mNotAnswerCount;
    /**
     * 做题时单道题目的位置
     */
    protected int mPosition;
    protected int mTopicCount;
    protected long timeStamp;

    public static DoTopicInfo objectFromData(String str) {
        return new Gson().fromJson(str, DoTopicInfo.class);
    }

    /**
     * Recomputes the counts from the topic list, and a null or empty list returns early with all
     * counts unchanged. An Analysis topic counts as correct whatever was answered, and an empty
     * answer counts as unanswered. Any other answer counts as correct only on an exact string
     * match with the right answer, while Mix, Cooperate and A3A4 answers add to neither count. For
     * example, one Analysis, one blank, one matching TrueOrFalse and one answered Mix give total
     * 4, correct 2, unanswered 1.
     */
    public void calclateTopicCountInfo(List<TopicEntity> topicEntities) {
        if (ListUtil.isEmpty(topicEntities)) {
            return;
        }
        mTopicCount = topicEntities.size();
        // The correct and unanswered counts are zeroed before the loop, so repeated calls recount
        // rather than accumulate.
        mCorrectCount = 0;
        mNotAnswerCount = 0;
        for (TopicEntity topicEntity : topicEntities) {
            String userAnswer = topicEntity.getUserAnswer();
            if (topicEntity.getType() == TopicType.Analysis) {
                mCorrectCount++;
                continue;
            } else if (TextUtils.isEmpty(userAnswer)) {
                mNotAnswerCount++;
                continue;
            } else {
                switch (topicEntity.getType()) {
                    default:
                        if (TextUtils.equals(userAnswer, topicEntity.getRightAnswer())) {
                            mCorrectCount++;
                        }
                        break;
                    case TrueOrFalse:
                        if (TextUtils.equals(userAnswer, topicEntity.getRightAnswer())) {
                            mCorrectCount++;
                        }
                        break;
                    case Mix:
                        break;
                    case Cooperate:
                        break;
                    case MultipleChoices:
                        if (TextUtils.equals(userAnswer, topicEntity.getRightAnswer())) {
                            mCorrectCount++;
                        }
                        break;
                    case Analysis:
                        mCorrectCount++;
                        break;
                    case A3A4:
                        break;
                }
            }
        }
    }

    public int getCorrectCount() {
        return mCorrectCount;
    }

    public long getElapsedTime() {
        return mElapsedTime;
    }

    public int getNotAnswerCount() {
        return mNotAnswerCount;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * 获取不越界的position值，列表为空时返回0
     */
    public int getSafePosition(List<TopicEntity> topicEntities) {
        if (ListUtil.isEmpty(topicEntities)) {
            return 0;
        } else {
            // Only the upper bound is clamped, and the clamped value is written back: position 7
            // with 5 topics becomes 4 and stays 4. An empty list returns 0 and leaves the stored
            // position as it was.
            mPosition = Math.min(mPosition, topicEntities.size() - 1);
            return mPosition;
        }
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getTopicCount() {
        return mTopicCount;
    }

    /**
     * Zeroes the counts, elapsed time, position and timestamp.
     */
    public void reset() {
        mCorrectCount = 0;

        mElapsedTime = 0;
        mNotAnswerCount = 0;

        mPosition = 0;
        mTopicCount = 0;

        mCorrectCount = 0;
        timeStamp = 0;
    }

    public void setCorrectCount(int correctCount) {
        mCorrectCount = correctCount;
    }

    public void setElapsedTime(long elapsedTime) {
        mElapsedTime = elapsedTime;
    }

    public void setNotAnswerCount(int notAnswerCount) {
        mNotAnswerCount = notAnswerCount;
    }

    public DoTopicInfo setPosition(int position) {
        mPosition = position;
        return this;
    }

    public DoTopicInfo setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public void setTopicCount(int topicCount) {
        mTopicCount = topicCount;
    }

    /**
     * 需要提交标志，这个对象是否需要提交
     */
    public interface NeedSubmitAnswer {
        /**
         * Tells whether the session's answers were already submitted. ExamInfo stores this as a
         * plain flag, DailyTrainingInfo as a status value.
         */
        boolean isHasSubmit();

        void setHasSubmit(boolean hasSubmit);
    }
}
