/*
 * Plain FrameLayout subclass that only forwards the three standard view constructors and adds no
 * behaviour of its own.
 */
package com.sytatia.genseelive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MainWindowFrame extends FrameLayout {

    public MainWindowFrame(Context context) {
        super(context);
    }

    public MainWindowFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainWindowFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
