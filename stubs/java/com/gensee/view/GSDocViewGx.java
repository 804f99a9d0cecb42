/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * the document view, a plain frame (no document is drawn). While touch is forbidden it takes
 * no touches, so they reach the view around it.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class GSDocViewGx extends FrameLayout {
    private boolean touchForbidden;

    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSDocViewGx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setZOrderOnTop(boolean onTop) {
    }

    public void setZOrderMediaOverlay(boolean overlay) {
    }

    public void setTouchforbidden(boolean forbidden) {
        touchForbidden = forbidden;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return !touchForbidden && super.dispatchTouchEvent(ev);
    }
}
