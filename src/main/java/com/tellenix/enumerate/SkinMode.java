/*
 * Selects the question screen's day or night skin: saveSkinMode stores the mode under the
 * "TopicSkinMode" preference key, and switchSkin applies the matching theme and toolbar color to a
 * themeable activity.
 */
package com.tellenix.enumerate;

import android.app.Activity;

import com.tellenix.ui.activity.base.ThemeableActivity;
import com.tellenix.util.SharedPrefs;
import com.sytatia.escode.R;

/**
 * 皮肤的类型
 */
public enum SkinMode {
    /** 夜晚模式 **/
    Night,
    Day;

    public boolean isNightMode() {
        return this == Night;
    }

    public static void saveSkinMode(Activity act, SkinMode skin) {

        // The enum name ("Night" or "Day") is stored, so it can be restored with valueOf; renaming
        // a constant changes the stored text.
        SharedPrefs.putString("TopicSkinMode", skin.name());
    }

    /**
     * Day falls through to default, so any mode other than Night gets the day theme and the
     * primary color. Activity.setTheme only affects views inflated after it, so call this before
     * the content view is set.
     */
    public static void switchSkin(ThemeableActivity act, SkinMode mode) {
        switch (mode) {
            case Night:
                act.setTheme(R.style.TopicThemeNight);
                act.setToolbarColor(act.getResources().getColor(R.color.toolbarBackground_night));
                break;
            case Day:
            default:
                act.setTheme(R.style.TopicThemeDay);
                act.setToolbarColor(act.getResources().getColor(com.oblelio.ccvideo.R.color.colorPrimary));
                break;
        }

    }
}
