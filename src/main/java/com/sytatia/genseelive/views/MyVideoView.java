/*
 * GSVideoView subclass that only forwards the three standard view constructors and changes no
 * behaviour of its own.
 */
package com.sytatia.genseelive.views;

import android.content.Context;
import android.util.AttributeSet;

import com.gensee.view.GSVideoView;

public class MyVideoView extends GSVideoView {
    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
