/*
 * Enumerates the question-bank pages, each with a numeric value and a title string resource;
 * convert maps a value back to its page and getStr resolves the title through a context.
 */
package com.tellenix.enumerate;

import android.content.Context;

import com.sytatia.escode.R;

/**
 * The values skip 6 and 7, so they are not contiguous and do not equal the ordinals.
 */
public enum PageSet {
    //tab1
    FreeTopic(1, R.string.chapter_practice), //章节练习
    MockExam(2, R.string.practice_exams), //模拟考试
    HistoryTopic(3, R.string.calendar_years_exams), //历年真题
    ForecastTopic(4, R.string.forecase_exams), //预测试题
    //刷题记录
    MyWrongTopic(5, R.string.wrong_redo), //错题重做
    MyCollection(8, R.string.myfavorite), //我的收藏
    MyNote(9, R.string.challenging_exercises), //疑难笔记
    //排行榜
    TopicRank(10, R.string.high_test), //试题排行
    MyRank(11, R.string.my_ranking),//我的排名
    CourseMap(12, R.string.course_map)//课程导图
    ;


    private final int value;
    private final int stringId;

    PageSet(int value, int stringId) {

        this.value = value;
        this.stringId = stringId;
    }

    /**
     * Linear scan over the constants; a value with no page, such as 6, 7 or anything above 12,
     * returns null, so callers must check the result before use.
     */
    public static PageSet convert(int value) {

        for (PageSet pageSet : PageSet.values()) {
            if (pageSet.getValue() == value) {
                return pageSet;
            }
        }
        return null;
    }

    public int getStringId() {
        return stringId;
    }

    public String getStr(Context context) {
        return context.getResources().getString(stringId);
    }

    public int getValue() {
        return value;
    }

}
