package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;

import com.tellenix.business.ChapterRepository;
import com.tellenix.enumerate.PageSet;
import com.tellenix.exam.CommonData;
import com.tellenix.exam.ExamDatabaseActivity;
import com.tellenix.exam.PreviousListActivity;
import com.tellenix.tools.XMLParse;

import java.util.List;

/**
 * The course app's paper lists are the exam-practice program's: chapter practice is its
 * ExamDatabaseActivity, mock exams, past papers and forecast papers its PreviousListActivity.
 * start() sets the program's page state the way its main board does, then opens the screen.
 */
public class PapersActivity {

    /** a paper of the course map: the list that holds it (lastPoint, its place there, is not taken by the list) */
    public static void start(Context context, PageSet pageSet, Point lastPoint) {
        if (pageSet != null) {
            start(context, pageSet);
        }
    }

    public static void start(Context context, PageSet pageSet) {
        // Only its side effect matters here, and it must run before the chapters are read.
        ChapterRepository.getInstance(context);
        // Needs at least four chapters in this order: practice, mock, past, forecast. Fewer throws
        // IndexOutOfBoundsException.
        List<XMLParse.Chapter> chapters = XMLParse.getChapters();
        CommonData.DATABASETESTString = chapters.get(0).getName();
        CommonData.EMULATETESTString = chapters.get(1).getName();
        CommonData.PASTYEARTESTString = chapters.get(2).getName();
        CommonData.PREGUESSTESTString = chapters.get(3).getName();
        int page;
        Class<?> screen = PreviousListActivity.class;
        // A null pageSet throws here; only the three-argument start() skips null.
        switch (pageSet) {
            case FreeTopic:
                page = CommonData.MAINPAGEDATABASETEST;
                screen = ExamDatabaseActivity.class;
                break;
            case MockExam:
                page = CommonData.MAINPAGEEMULATETEST;
                break;
            case HistoryTopic:
                page = CommonData.MAINPAGEPASTYEARTEST;
                break;
            case ForecastTopic:
                page = CommonData.MAINPAGEPREGUESSTEST;
                break;
            default:
                // Other page sets open nothing, but the chapter names above are already set.
                return;
        }
        // These globals are set only after a page is chosen, so an unknown pageSet leaves them
        // untouched.
        CommonData.IspassTheTest = 0;
        CommonData.SelectMain_tag_page = page;
        CommonData.ExamMainActivity_tag_page = page;
        context.startActivity(new Intent(context, screen));
    }
}
