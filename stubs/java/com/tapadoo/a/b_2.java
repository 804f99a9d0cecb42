/*
 * Stand-in for an obfuscated third-party top-banner class (not served by any registry; its names
 * are kept as the code calls them and nothing is decoded). a(Activity) starts a banner, a(String)
 * sets the text, b(String) the title, a(long) the time shown, c(int) the background colour
 * resource, and a() shows it: a plain text strip over the top of the screen, removed after that
 * time.
 */
package com.tapadoo.a;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class b_2 {
    private final Activity activity;
    private String text;
    private String title;
    private long duration = 3000;
    private int colorRes;

    private b_2(Activity activity) {
        this.activity = activity;
    }

    public static b_2 a(Activity activity) {
        return new b_2(activity);
    }

    public b_2 a(String text) {
        this.text = text;
        return this;
    }

    public b_2 b(String title) {
        this.title = title;
        return this;
    }

    public b_2 a(long duration) {
        this.duration = duration;
        return this;
    }

    public b_2 c(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public TextView a() {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final TextView banner = new TextView(activity);
        banner.setText(TextUtils.isEmpty(title) ? text : title + "\n" + text);
        banner.setTextColor(Color.WHITE);
        banner.setPadding(24, 24, 24, 24);
        if (colorRes != 0) {
            banner.setBackgroundColor(activity.getResources().getColor(colorRes));
        }
        content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(banner);
            }
        }, duration);
        return banner;
    }
}
