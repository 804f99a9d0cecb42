/*
 * Lets a caller swap the picture that a status view shows.
 */
package com.oblelio.views.interfaces;

import android.graphics.drawable.Drawable;

/**
 * 可以更换图片的状态视图
 */
public interface DrawableChangeable {
    void setDrawable(Drawable drawable);
}
