package com.oblelio.views.sampleviews;

import android.content.Context;
import android.view.View;

import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.OnErrorReloadListener;
import com.oblelio.views.interfaces.RetryClickable;

/**
 * 网络错误: 点击重新加载
 */
public class NetErrorView extends SampleStatusView implements RetryClickable {

    public NetErrorView(Context context) {
        super(context, ViewStatus.NetErrorView);
    }

    @Override
    public void setOnErrorReloadListener(final OnErrorReloadListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReload(mStatus);
            }
        });
    }
}
