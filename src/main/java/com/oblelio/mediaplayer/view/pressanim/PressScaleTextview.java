/*
 * A TextView that passes each touch event to PressScaleHelp.onTouchEvent before the normal
 * TextView handling, and clears any running view animation whenever its visibility is set.
 */
package com.oblelio.mediaplayer.view.pressanim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class PressScaleTextview extends TextView {
    public PressScaleTextview(Context context) {
        super(context);
    }

    public PressScaleTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressScaleTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper runs first; whether the event is consumed is decided only by TextView's own
        // handling.
        PressScaleHelp.onTouchEvent(this, event);
        return super.onTouchEvent(event);
    }

    @Override
    public void setVisibility(int visibility) {
        clearAnimation();
        super.setVisibility(visibility);
    }
}
