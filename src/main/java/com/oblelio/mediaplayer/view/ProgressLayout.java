/*
 * A ProgressBar used as a loading indicator that is only shown or hidden: the show methods make it
 * visible and hide makes it gone. setProgress is overridden with an empty body, so any value
 * passed to it, including the 0 from reset, has no effect.
 */
package com.oblelio.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressLayout extends ProgressBar {

    private boolean mNeedShowprogress;

    public ProgressLayout(Context context) {
        super(context);
        init();
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    private void reset() {
        setProgress(0);
    }

    public void showBufferLoading(int bufferPercent, int time) {
    }

    public void showBufferLoading() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void setProgress(int progress) {
    }

    public void destory() {
    }

    public void showInitLoading(String callFrom) {
        setVisibility(VISIBLE);
    }
}
