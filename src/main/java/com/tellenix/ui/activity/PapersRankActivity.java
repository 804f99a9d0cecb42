package com.tellenix.ui.activity;

import android.os.Bundle;

import com.tellenix.exam.CommonData;
import com.tellenix.mainboard.PaperrankMainPage;

/**
 * The course app's paper ranking is the exam-practice program's (PaperrankMainPage), opened with
 * the page state its main board sets for it.
 */
public class PapersRankActivity extends PaperrankMainPage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.IspassTheTest = 0;
        CommonData.SelectMain_tag_page = CommonData.MAINPAGETESTRANKING;
        CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGETESTRANKING;
        super.onCreate(savedInstanceState);
    }
}
