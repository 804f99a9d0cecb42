/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * the video view, a plain view showing its default colour (no stream is drawn).
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View implements IVideoIndication {
    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setZOrderOnTop(boolean onTop) {
    }

    public void setDefColor(int color) {
        setBackgroundColor(color);
    }

    public void renderDefault() {
        invalidate();
    }
}
