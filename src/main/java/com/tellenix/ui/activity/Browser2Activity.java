package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.exam.CompassContent;

/**
 * The course app's web page screen is the exam-practice program's CompassContent, which shows the
 * page at the url under its title.
 */
public class Browser2Activity {

    public static void start(Context context, Browser2DoorBell doorBell) {
        // CompassContent reads the "Title" and "url" extras, so these keys must match what it
        // expects.
        context.startActivity(new Intent(context, CompassContent.class)
                .putExtra("Title", doorBell.getTitle())
                .putExtra("url", doorBell.getUrl()));
    }

    /** from a live lesson's row (from 1): the page shows the same way */
    public static void start(Context context, Browser2DoorBell doorBell, int from) {
        start(context, doorBell);
    }
}
