package com.tellenix.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tellenix.exam.CommonData;
import com.tellenix.mainboard.DoctorText;
import com.tellenix.mainboard.PaperrankMainPage;
import com.tellenix.util.tools.ActivityNavigator;

/**
 * The course app's paper ranking is the exam-practice program's (PaperrankMainPage), opened with
 * the page state its main board sets for it, once the server's most marked questions are fetched
 * as DoctorText fetches them at its start.
 */
public class PapersRankActivity extends PaperrankMainPage {

    public static void start(final Activity activity) {
        new DoctorText.TestRanking(activity) {
            @Override
            public void run() {
                // super.run() fetches on this thread; the screen opens, on the UI thread, only
                // after it returns.
                super.run();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityNavigator.navigateTo(activity, PapersRankActivity.class);
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the page state is in place when the base screen builds.
        CommonData.IspassTheTest = 0;
        CommonData.SelectMain_tag_page = CommonData.MAINPAGETESTRANKING;
        CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGETESTRANKING;
        super.onCreate(savedInstanceState);
    }
}
