package com.tellenix;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a link with its title and description through the system's share chooser; extra is not
 * used.
 */
public class ShareHelper {
    /**
     * The text is title, description and url, each on its own line.
     */
    public static void share(Context context, String url, String title, String desc, Object extra) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + url);
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // chooser.
        context.startActivity(Intent.createChooser(intent, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
