/*
 * Status views that accept a listener to be called when tapped to retry.
 */
package com.oblelio.views.interfaces;

/**
 * 点击后可重新加载的状态视图
 */
public interface RetryClickable {
    void setOnErrorReloadListener(OnErrorReloadListener listener);
}
