/*
 * Built-in empty-state view, using the drawable and text that ViewStatus.EmptyView supplies.
 */
package com.oblelio.views.sampleviews;

import android.content.Context;

import com.oblelio.views.ViewStatus;

/**
 * 没有数据
 */
public class EmptyView extends SampleStatusView {

    public EmptyView(Context context) {
        super(context, ViewStatus.EmptyView);
    }
}
