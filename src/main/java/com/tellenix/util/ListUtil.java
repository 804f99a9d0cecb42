/*
 * Null-tolerant collection checks, a phone check passed to NameValidator, and a double-click guard
 * that keeps the previous click time in one static field.
 */
package com.tellenix.util;

import com.tellenix.text.NameValidator;

import java.util.Collection;

/**
 * 集合判断及几个常用的小判断
 */
public class ListUtil {

    private static long lastClickTime;

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** null 的集合为 0 条 */
    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isPhoneNumber(String phone) {
        return NameValidator.isPhoneNumber(phone);
    }

    /** 距上一次点击不到 500 毫秒时返回 true */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // Each call records its own time, even when it returns true, so calls at t, t+300 and
        // t+900 ms return false, true, false.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
