package com.tellenix.enumerate;

/**
 * How a page is being loaded.
 */
public enum LoadingType {
    /**
     * ordinal() follows declaration order. Append new kinds at the end.
     */
    FirstLoading, //首次加载
    Refreshing, //刷新
    LoadingMore //翻页加载
}
