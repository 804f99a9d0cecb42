/*
 * Describes the five main tabs, each with a position index, a title string resource and an icon
 * selector drawable resource; the fields are set once in the constructor and only read through
 * getters.
 */
package com.tellenix.enumerate;

import com.sytatia.escode.R;

/**
 * 菜单类型
 */
public enum MainTab {
    /**
     * Indexes run 0 to 4 in declaration order, so getIdx equals ordinal() for every constant.
     */
    TopicLib(0, R.string.Main_TopicLib, R.drawable.selector_main_topiclib),
    Video(1, R.string.Main_Video, R.drawable.selector_main_video),
    News(2, R.string.Main_News, R.drawable.selector_main_news),
    Circle(3, R.string.Main_Group, R.drawable.selector_main_circle),
    Mine(4, R.string.Main_Mine, R.drawable.selector_main_mine);

    private int idx;
    private int resName;
    private int resIcon;
    MainTab(int idx, int resName, int resIcon) {
        this.idx =idx;
        this.resName = resName;
        this.resIcon = resIcon;
    }

    public int getIdx() {
        return idx;
    }

    public int getResIcon() {
        return resIcon;
    }

    public int getResName() {
        return resName;
    }
}
