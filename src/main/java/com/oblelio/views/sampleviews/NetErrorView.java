/*
 * Network-error view with the same tap-to-reload behaviour as ErrorView, but with the drawable and
 * text of ViewStatus.NetErrorView.
 */
package com.oblelio.views.sampleviews;

import android.content.Context;

import com.oblelio.views.ViewStatus;

/**
 * 网络错误: 点击重新加载
 */
public class NetErrorView extends ErrorView {

    public NetErrorView(Context context) {
        super(context, ViewStatus.NetErrorView);
    }
}
