package com.tellenix.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView of the course list on the video tab.
 */
public class CcRecyclerView extends RecyclerView {

    public CcRecyclerView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument constructor; keep it.
     */
    public CcRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
