package com.oblelio.mediaplayer.view.pressanim;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks a view a little while it is pressed and restores it on release or cancel.
 */
public class PressScaleHelp {

    private static final float PRESSED_SCALE = 0.9f;

    /**
     * Disabled views are left alone. Only DOWN shrinks the view to 0.9, and only UP or CANCEL
     * brings it back to 1. Other actions change nothing.
     */
    public static void onTouchEvent(View view, MotionEvent event) {
        if (!view.isEnabled()) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(100).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                break;
        }
    }
}
