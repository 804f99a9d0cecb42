/*
 * Carries a topic mode and one daily-training item into a topic screen, and exposes that item's
 * test id as the zone id. Callers can build it with the mode alone and attach the item later
 * through the chainable setListBean.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.interfaces.ZoneIdProvider;
import com.tellenix.enumerate.TopicMode;

public class DailyTrainingDoorBell extends BaseTopicDoorBell implements ZoneIdProvider {
    public DailyTrainingDoorBell(TopicMode topicMode) {
        mTopicMode = topicMode;
    }

    /**
     * Supplies the item up front, so getTestId and getZoneId can be called right away.
     */
    public DailyTrainingDoorBell(TopicMode topicMode, DailyTrainingItemBean listBean) {
        mTopicMode = topicMode;
        mListBean = listBean;
    }

    public DailyTrainingItemBean getListBean() {
        return mListBean;
    }

    /**
     * Reads straight from mListBean, so with the one-argument constructor setListBean must be
     * called first or this throws NullPointerException.
     */
    public String getTestId() {
        return mListBean.getTestId();
    }

    @Override
    public TopicMode getTopicMode() {
        return mTopicMode;
    }

    @Override
    public String getZoneId() {
        // The zone id is the test id of the attached item.
        return getTestId();
    }

    public DailyTrainingDoorBell setListBean(DailyTrainingItemBean listBean) {
        mListBean = listBean;
        return this;
    }

    @Override
    public DailyTrainingDoorBell setTopicMode(TopicMode topicMode) {
        mTopicMode = topicMode;
        return this;
    }

    TopicMode mTopicMode;
    DailyTrainingItemBean mListBean;
}
