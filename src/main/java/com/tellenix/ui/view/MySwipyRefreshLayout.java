/*
 * Gives SwipyRefreshLayout a four-color progress spinner and a trigger distance of 100, in both
 * constructors.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.oblelio.ccvideo.R;

public class MySwipyRefreshLayout extends SwipyRefreshLayout {

    public MySwipyRefreshLayout(Context context) {
        super(context);
        setupColors();
    }

    public MySwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupColors();
    }

    private void setupColors() {
        setColorSchemeColors(
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.yellow),
                getResources().getColor(com.sytatia.escode.R.color.purple),
                getResources().getColor(com.sytatia.escode.R.color.wechatGreen));
        setDistanceToTriggerSync(100);
    }

    // 只把请求转交给父布局，自身不处理
    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        // The request climbs the parent chain. At the root the parent is null and the request
        // simply stops.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(b);
        }
    }
}
