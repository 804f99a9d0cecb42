/*
 * Carries the drawable and message text chosen for one built-in status view, keyed by the
 * ViewStatus given at construction. Both values stay null until set, and each setter returns the
 * bean so that calls can be chained.
 */
package com.oblelio.views.bean;

import android.graphics.drawable.Drawable;

import com.oblelio.views.ViewStatus;

/**
 * 内置状态视图(加载/错误/网络错误/空)的文案和图片
 */
public class SampleViewStatusBean {

    private final ViewStatus status;
    private Drawable drawable;
    private String message;

    public SampleViewStatusBean(ViewStatus status) {
        this.status = status;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public SampleViewStatusBean setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public SampleViewStatusBean setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * ChangingFaces的状态名,即ViewStatus.name()
     */
    public String getState() {
        // Returns the enum constant's name, so for example ViewStatus.ErrorView gives "ErrorView".
        return status.name();
    }
}
