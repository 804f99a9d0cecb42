/*
 * A Button that passes each touch event to PressScaleHelp.onTouchEvent before the normal Button
 * handling, and clears any running view animation whenever its visibility is set.
 */
package com.oblelio.mediaplayer.view.pressanim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class PressScaleButton extends Button {
    public PressScaleButton(Context context) {
        super(context);
    }

    public PressScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressScaleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper runs before super, so it sees each event first; the return value still comes
        // from Button's own handling.
        PressScaleHelp.onTouchEvent(this, event);
        return super.onTouchEvent(event);
    }

    @Override
    public void setVisibility(int visibility) {
        // Clearing first means a running animation does not carry on once the view is hidden or
        // shown again.
        clearAnimation();
        super.setVisibility(visibility);
    }
}
