/*
 * Tracks one daily-training session. It is seeded from a DailyTrainingDoorBell with a test id and
 * an item bean, and keeps a status that starts at NoStart. It derives the remaining time from the
 * bean's duration and begin time, and calcIsTimeOut relies on that value. Submission is read
 * through the status, so isHasSubmit is true only once the status is FinishSubmitSuccess, and the
 * test id doubles as the zone id.
 */
package com.tellenix.bean.topicInfo;

import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.enumerate.DailyTraningStatus;
import com.tellenix.interfaces.ZoneIdProvider;
import com.tellenix.util.LogUtil;

/**
 * 每日一练进行中的一些状态的记录
 */
public class DailyTrainingInfo extends DoTopicInfo implements DoTopicInfo.NeedSubmitAnswer, ZoneIdProvider {
    private String testId;
    private DailyTraningStatus mDailyTraningStatus = DailyTraningStatus.NoStart;
    private DailyTrainingItemBean mListBean;

    public DailyTrainingInfo(DailyTrainingDoorBell doorBell) {
        this.testId = doorBell.getTestId();
        this.mListBean = doorBell.getListBean();
    }

    /**
     * True when the remaining time is zero or negative. A session whose begin time is 0 reports
     * the full total, so it is not timed out.
     */
    public boolean calcIsTimeOut() {
        return obtainRemainTime() <= 0;
    }

    public DailyTraningStatus getDailyTraningStatus() {
        return mDailyTraningStatus;
    }

    public DailyTrainingItemBean getListBean() {
        return mListBean;
    }

    public String getTestId() {
        return testId;
    }

    @Override
    public String getZoneId() {
        return testId;
    }

    @Override
    public boolean isHasSubmit() {
        return mDailyTraningStatus == DailyTraningStatus.FinishSubmitSuccess;
    }

    /**
     * Returns milliseconds left. The total is the bean's duration in minutes times 60000, with the
     * fixed 1200000 default used when there is no bean or the duration is 0. For example, duration
     * 30 gives 1800000, and a begin time 600000 ms ago leaves 1200000.
     */
    public long obtainRemainTime() {
        //时长单位为分钟，换成毫秒
        int totalTime = mListBean == null ? 0 : mListBean.getDuration() * 60 * 1000;

        if (totalTime == 0) {
            totalTime = 1200000;
        }
        long second;
        // With no bean, or a begin time of 0, the session counts as not started and the full total
        // is returned; otherwise the result goes negative once the time is used up.
        if (mListBean == null) {
            second = totalTime;
        } else if (mListBean.getBeginTime() == 0) {
            second = totalTime;
        } else {
            second = (totalTime - (System.currentTimeMillis() - mListBean.getBeginTime()));
            LogUtil.d("obtainRemainTime", "remainTime" + second);
        }
        return second;
    }

    public void setDailyTraningStatus(DailyTraningStatus mDailyTraningStatus) {
        this.mDailyTraningStatus = mDailyTraningStatus;
    }

    @Override
    public void setHasSubmit(boolean hasSubmit) {
        mDailyTraningStatus = DailyTraningStatus.FinishSubmitSuccess;
    }

    public DailyTrainingInfo setListBean(DailyTrainingItemBean listBean) {
        mListBean = listBean;
        return this;
    }

    public DailyTrainingInfo setTestId(String testId) {
        this.testId = testId;
        return this;
    }
}
