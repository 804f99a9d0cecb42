/*
 * Returns the trimmed decimal int, or the default for null, blank, non-numeric or out-of-range
 * input.
 */
package com.tellenix.util;

/**
 * 数字解析
 */
public class NumberUtil {

    /** 把 str 解析为整数，无法解析时返回 def */
    public static int parseInt(String str, int def) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
