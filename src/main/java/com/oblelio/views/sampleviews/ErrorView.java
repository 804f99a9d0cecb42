/*
 * Built-in error view that turns a tap anywhere on the view into a reload callback carrying the
 * view's own status.
 */
package com.oblelio.views.sampleviews;

import android.content.Context;
import android.view.View;

import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.oblelio.views.interfaces.RetryClickable;

/**
 * 错误: 点击重新加载
 */
public class ErrorView extends SampleStatusView implements RetryClickable {

    public ErrorView(Context context) {
        this(context, ViewStatus.ErrorView);
    }

    /**
     * Lets a subclass reuse the tap-to-reload behaviour under another status, as NetErrorView
     * does.
     */
    protected ErrorView(Context context, ViewStatus status) {
        super(context, status);
    }

    @Override
    public void setOnErrorReloadListener(final OnErrorReloadListener listener) {
        // Each call replaces the view's previous click listener, so only the most recently set
        // reload listener is notified.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReload(mStatus);
            }
        });
    }
}
