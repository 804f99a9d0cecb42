package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.tellenix.global.AppProductManager;
import com.tellenix.exam.CompassContent;
import com.tellenix.network.ApiUrls;

/**
 * The course app's coursewares: the product's courseware page, shown by the exam-practice
 * program's web page screen CompassContent (as Browser2Activity does).
 */
public class CourseWareActivity {

    public static void start(Context context) {
        // Uses the same extra keys as Browser2Activity. The url depends on the current product
        // type.
        context.startActivity(new Intent(context, CompassContent.class)
                .putExtra("Title", context.getString(com.sytatia.escode.R.string.video_courseware))
                .putExtra("url", ApiUrls.coursewaresUrl(AppProductManager.getInstance().getAppProduct().getProductType())));
    }
}
