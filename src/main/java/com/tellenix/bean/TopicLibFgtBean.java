/*
 * Gathers counters for the topic library: row counts of the MyWrongSet, MyNote and MyFavorite
 * tables, plus the last-done chapter info, all read through TableRowCounter with a Context.
 * getDataFromDb is the only code shown that fills them. It never sets rankToday, which stays 0
 * unless setRankToday is called.
 */
package com.tellenix.bean;

import android.content.Context;

import com.tellenix.db.dao.TableRowCounter;
import com.tellenix.bean.topicInfo.HasChapterTopicInfo;
import com.tellenix.util.LogUtil;

public class TopicLibFgtBean {
    private int myWrongTopicCounts;//错题库条数
    private int myCollecionCounts;//我收藏的条数
    private int myNotesCounts;//我的笔记的条数
    private int rankToday;//今日排名
    private HasChapterTopicInfo hasChapterTopicInfo;  //最近做题的章节信息
    /**
     * The four reads run in order inside one try block. If one throws, the error is logged and the
     * bean is still returned: values read before the failure are kept, and later ones stay at 0 or
     * null. Example: if the MyNote count fails, the wrong-topic count is kept, but notes,
     * favorites and chapter info stay empty. The chapter info is also printed to standard output.
     */
    public static TopicLibFgtBean getDataFromDb(Context mContext) {
        TopicLibFgtBean topicLibFgtBean = new TopicLibFgtBean();
        try {
            topicLibFgtBean.setMyWrongTopicCounts(TableRowCounter.countRows(mContext, "MyWrongSet"));
            topicLibFgtBean.setMyNotesCounts(TableRowCounter.countRows(mContext, "MyNote"));
            topicLibFgtBean.setMyCollecionCounts(TableRowCounter.countRows(mContext, "MyFavorite"));
            topicLibFgtBean.setHasChapterTopicInfo(TableRowCounter.getLastDoTopicInfo(mContext));
            System.out.println("LastDoTopicInfo" + topicLibFgtBean.getHasChapterTopicInfo());
        } catch (Exception e) {
            LogUtil.logError(TopicLibFgtBean.class, e);
        }
        return topicLibFgtBean;
    }
    public HasChapterTopicInfo getHasChapterTopicInfo() {
        return hasChapterTopicInfo;
    }

    public int getMyCollecionCounts() {
        return myCollecionCounts;
    }

    public int getMyNotesCounts() {
        return myNotesCounts;
    }

    public int getMyWrongTopicCounts() {
        return myWrongTopicCounts;
    }

    public int getRankToday() {
        return rankToday;
    }

    public TopicLibFgtBean setHasChapterTopicInfo(HasChapterTopicInfo hasChapterTopicInfo) {
        this.hasChapterTopicInfo = hasChapterTopicInfo;
        return this;
    }

    public void setMyCollecionCounts(int myCollecionCounts) {
        this.myCollecionCounts = myCollecionCounts;
    }

    public void setMyNotesCounts(int myNotesCounts) {
        this.myNotesCounts = myNotesCounts;
    }

    public void setMyWrongTopicCounts(int myWrongTopicCounts) {
        this.myWrongTopicCounts = myWrongTopicCounts;
    }

    public void setRankToday(int rankToday) {
        this.rankToday = rankToday;
    }
}
