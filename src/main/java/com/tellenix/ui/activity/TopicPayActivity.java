package com.tellenix.ui.activity;

import com.tellenix.mainboard.SoftRegister;

/**
 * The course app's question-bank purchase is the exam-practice program's (SoftRegister: activation
 * code or payment).
 */
public class TopicPayActivity extends SoftRegister {
}
