/*
 * Holds the custom layout resource id chosen for one ViewStatus. It starts unset, and setLayoutId
 * returns the bean so that calls can be chained.
 */
package com.oblelio.views.bean;

import com.oblelio.views.ViewStatus;

/**
 * 状态对应的自定义布局, -1 表示没有
 */
public class CustomViewStatusBean {

    private final ViewStatus status;
    private int layoutId = -1;

    public CustomViewStatusBean(ViewStatus status) {
        this.status = status;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public CustomViewStatusBean setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }
}
