/*
 * Holds the question-page display settings: the skin mode and full-screen flag are loaded from
 * SharedPrefs in the constructor and written back by their setters. The answer-area and page-slip
 * flags live only in this object and start false.
 */
package com.tellenix.bean;

import com.tellenix.enumerate.SkinMode;
import com.tellenix.util.SharedPrefs;

/**
 * 主要用于记录用户不同的主题，做显示背景的皮肤。
 */
@Deprecated
public class TopicUiConfig extends God {

    private SkinMode mSkinMode;
    private boolean mShowAnswerArea;
    private boolean mIsSlipPage;
    private boolean mIsFullScreenMode;

    public TopicUiConfig() {
        // The stored name must match a SkinMode constant, because valueOf throws otherwise; when
        // nothing is stored it falls back to Day.
        mSkinMode = SkinMode.valueOf(SharedPrefs.getString("TopicSkinMode", SkinMode.Day.name()));
        mIsFullScreenMode = SharedPrefs.getBoolean("isFullScreenOpen",false);
    }


    public SkinMode getSkinMode() {
        return mSkinMode;
    }

    public boolean isFullScreenMode() {
        return mIsFullScreenMode;
    }

    public boolean isShowAnswerArea() {
        return mShowAnswerArea;
    }

    public boolean isSlipPage() {
        return mIsSlipPage;
    }

    public void setFullScreenMode(boolean fullScreenMode) {
        mIsFullScreenMode = fullScreenMode;
        SharedPrefs.putBoolean("isFullScreenOpen",fullScreenMode);
    }

    public void setShowAnswerArea(boolean showAnswerArea) {
        mShowAnswerArea = showAnswerArea;
    }

    public void setSkinMode(SkinMode skinMode) {
        mSkinMode = skinMode;
        SharedPrefs.putString("TopicSkinMode",skinMode.name());
    }

    public void setSlipPage(boolean slipPage) {
        mIsSlipPage = slipPage;
    }

    /**
     * Sets the answer-area flag to showAnswer and returns that same value; like setShowAnswerArea,
     * the change is not persisted.
     */
    public boolean toggleShowAnswerArea(boolean showAnswer) {
        return mShowAnswerArea = showAnswer;
    }
}
