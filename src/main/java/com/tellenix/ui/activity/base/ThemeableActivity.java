/*
 * Tints the support action bar with a flat colour and does nothing when the activity has no action
 * bar.
 */
package com.tellenix.ui.activity.base;

import android.graphics.drawable.ColorDrawable;

import com.tellenix.tools.BaseActivity;

/**
 * 可换皮肤的界面：SkinMode.switchSkin设置主题(setTheme)和标题栏颜色
 */
public class ThemeableActivity extends BaseActivity {

    public void setToolbarColor(int color) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        }
    }
}
