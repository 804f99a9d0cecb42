/*
 * Callback that receives the status of the view whose reload was requested.
 */
package com.oblelio.views.interfaces;

import com.oblelio.views.ViewStatus;

/**
 * 点击错误页面重新加载
 */
public interface OnErrorReloadListener {
    void onReload(ViewStatus currentStatus);
}
