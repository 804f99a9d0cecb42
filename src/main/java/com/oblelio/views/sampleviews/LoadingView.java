/*
 * Built-in loading view that runs its picture's animation only while the view is attached to a
 * window.
 */
package com.oblelio.views.sampleviews;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.oblelio.views.ViewStatus;

/**
 * 正在加载: 显示时播放加载动画
 */
public class LoadingView extends SampleStatusView {

    public LoadingView(Context context) {
        super(context, ViewStatus.LoadingView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Drawable drawable = mImageView.getDrawable();
        // Only a drawable that implements Animatable can be started; any other drawable is shown
        // still.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation is stopped before the superclass handles the detach, so it does not keep
        // running while the view is off screen.
        Drawable drawable = mImageView.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        super.onDetachedFromWindow();
    }
}
