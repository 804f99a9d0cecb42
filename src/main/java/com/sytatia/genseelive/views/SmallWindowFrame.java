/*
 * FrameLayout subclass that only forwards the three standard view constructors and adds nothing of
 * its own.
 */
package com.sytatia.genseelive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/*小窗口框架*/
public class SmallWindowFrame extends FrameLayout {
    public SmallWindowFrame(Context context) {
        super(context);
    }

    public SmallWindowFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallWindowFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
