/*
 * An ImageButton with a transparent background that passes each touch event to
 * PressScaleHelp.onTouchEvent before the normal handling, and clears any running animation
 * whenever its visibility is set.
 */
package com.oblelio.mediaplayer.view.pressanim;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class PressScaleImageButton extends ImageButton {
    public PressScaleImageButton(Context context) {
        super(context);
        // Each constructor calls init after super, so the transparent background replaces whatever
        // background the style or XML attributes gave.
        init();
    }

    public PressScaleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PressScaleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees each event before ImageButton does; the returned value is ImageButton's
        // own result.
        PressScaleHelp.onTouchEvent(this, event);
        return super.onTouchEvent(event);
    }

    @Override
    public void setVisibility(int visibility) {
        clearAnimation();
        super.setVisibility(visibility);
    }
}
