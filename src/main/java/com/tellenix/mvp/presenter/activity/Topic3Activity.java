package com.tellenix.mvp.presenter.activity;

import android.app.Activity;
import android.content.Intent;

import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeReviewDoorBell;
import com.tellenix.bean.doorbell.topic.HasChapterTopicDoorBell;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.exam.CommonData;
import com.tellenix.exam.TopicActivity;

/**
 * The course app's question screen for a chapter is the exam-practice program's TopicActivity:
 * the chapter id is its question bank number (bank group * 1000 + subject * 100 + number, the
 * group being its main-board page), practice mode its "试题练习" and test mode its "试题测试".
 * A course-map chapter's test is the chapter in test mode; looking at it again, practice mode,
 * which shows the answers.
 */
public class Topic3Activity {

    public static void start(Activity activity, HasChapterTopicDoorBell doorBell) {
        open(activity, doorBell.getChapterId(), doorBell.getTopicMode() == TopicMode.Practice);
    }

    public static void startChapterTopic(Activity activity, HasChapterTopicDoorBell doorBell) {
        start(activity, doorBell);
    }

    public static void startExtractMode(Activity activity, ExtractModeDoorBell doorBell) {
        // The id arrives as a String here. A non-numeric id throws NumberFormatException before
        // anything is set.
        open(activity, Integer.parseInt(doorBell.getChapterId()), false);
    }

    public static void startReview(Activity activity, ExtractModeReviewDoorBell doorBell) {
        open(activity, Integer.parseInt(doorBell.getChapterId()), true);
    }

    private static void open(Activity activity, int chapterId, boolean practice) {
        // Integer division gives the bank group, which is also the main-board page: chapter id
        // 2315 gives page 2.
        CommonData.SelectMain_tag_page = chapterId / 1000;
        CommonData.ExamMainActivity_tag_page = chapterId;
        // 1 opens the bank in practice mode, where the answers are shown. 0 opens it in test mode.
        CommonData.IspassTheTest = practice ? 1 : 0;
        // The bank and mode travel in static CommonData fields, not in the intent, so they must be
        // set before this start.
        activity.startActivity(new Intent(activity, TopicActivity.class));
    }
}
