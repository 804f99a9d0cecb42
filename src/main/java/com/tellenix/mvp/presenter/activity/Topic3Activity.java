package com.tellenix.mvp.presenter.activity;

import android.app.Activity;
import android.content.Intent;

import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.exam.CommonData;
import com.tellenix.exam.TopicActivity;

/**
 * The course app's question screen for a chapter is the exam-practice program's TopicActivity:
 * the chapter id is its question bank number (bank group * 1000 + subject * 100 + number, the
 * group being its main-board page), practice mode its "试题练习" and test mode its "试题测试".
 */
public class Topic3Activity {

    public static void start(Activity activity, HasChapterTopicDoorBell doorBell) {
        CommonData.SelectMain_tag_page = doorBell.getChapterId() / 1000;
        CommonData.ExamMainActivity_tag_page = doorBell.getChapterId();
        CommonData.IspassTheTest = doorBell.getTopicMode() == TopicMode.Practice ? 1 : 0;
        activity.startActivity(new Intent(activity, TopicActivity.class));
    }
}
