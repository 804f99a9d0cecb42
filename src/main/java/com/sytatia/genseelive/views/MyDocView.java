/*
 * Document view that, before setting its surface's z-order, moves its direct GSPduView children,
 * other than GSDocViewEx ones, to the end of its child order.
 */
package com.sytatia.genseelive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gensee.view.GSDocViewEx;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSPduView;

/*重写GSDocViewGx*/
public class MyDocView extends GSDocViewGx {
    public MyDocView(Context context) {
        super(context);
    }

    public MyDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDocView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void bringPduViewsToFront() {
        if (this.getChildCount() != 0) {
            int count = this.getChildCount();
            // Runs count steps; a moved child goes to the end, so the same index then holds the
            // next child and i only advances past others, e.g. [A pdu, B, C pdu] becomes [B, A,
            // C].
            for (int i = 0, n = 0; n < count; ++n) {
                View child = this.getChildAt(i);
                if (!(child instanceof GSDocViewEx) && child instanceof GSPduView) {
                    child.bringToFront();
                } else {
                    ++i;
                }
            }
        }
    }

    @Override
    public void setZOrderOnTop(boolean onTop) {
        bringPduViewsToFront();
        super.setZOrderOnTop(onTop);
    }
}
