/*
 * Lists the sources a gathered question can come from, each with a numeric id and a string
 * resource. getDesc resolves the label through the given context's resources on every call, so the
 * text follows the current resource configuration.
 */
package com.tellenix.enumerate;

import android.content.Context;

import com.sytatia.escode.R;

/**
 * 题目的来源分类
 */
@SuppressWarnings("unused")
public enum GatherTopicSource {
    All(0, R.string.all),   //各种来源的题目
    FreeTopic(1, R.string.chapter_practice),    //章节测试题
    MockExam(2, R.string.practice_exams),   //模拟试题
    HistoryTopic(3, R.string.calendar_years_exams),   //历年真题
    ForecastTopic(4, R.string.high_exams);    //高频考点
    private final int id;
    private final int stringId;

    GatherTopicSource(int id, int stringId) {
        this.id = id;
        this.stringId = stringId;
    }

    public int getId() {
        return id;
    }

    public String getDesc(Context context) {
        return context.getResources().getString(stringId);
    }
}
