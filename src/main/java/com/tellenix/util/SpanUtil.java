/*
 * Builds colored or sized spannable text, masks part of a string such as a phone number, and
 * checks for empty text, where the literal "null" also counts as empty. colorText, colorize and
 * colored delegate to spanColor, and mask, isEmpty and isNotEmpty delegate in the same way.
 */
package com.tellenix.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 文本处理帮助类
 */
public class SpanUtil {

    /**
     * 对文本进行颜色处理
     *
     * @param str  需要上色的文本
     * @param color	颜色值
     */
    public static SpannableString spanColor(CharSequence str, int color) {
        // Null or empty input becomes "", so the span covers 0 to 0 and the result is an empty
        // SpannableString instead of a crash.
        if (TextUtils.isEmpty(str))
            str = "";
        SpannableString spanStr = new SpannableString(str);
        spanStr.setSpan(new ForegroundColorSpan(color), 0, str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * 重复一个字符用于指定长度的字符串
     */
    public static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder();
        // A count of zero or less yields "".
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();

    }

    /**
     * 掩盖字符串的中间位，用于手机号 身份证号等代码
     *
     * @param startIndex
     *            包括
     * @param endIndex
     *            包括
     */
    public static final String maskMiddle(String str, int startIndex,
                                          int endIndex) {
        // Indexes are 1-based and inclusive; str must be non-null and startIndex at least 1. For
        // example, "13812345678" with 4 and 7 keeps "138", adds "XXXX" and appends substring(7),
        // "5678", giving "138XXXX5678".
        int len = str.length();

        if (len >= startIndex) {
            // When the string ends before endIndex, masking runs to the end: "12345" with 3 and 7
            // gives "12" plus three X's. A string shorter than startIndex comes back unchanged.
            if (len < endIndex) {
                int count = len - startIndex + 1;
                str = str.substring(0, startIndex - 1) + repeat('X', count);
            } else {
                int count = endIndex - startIndex + 1;
                str = str.substring(0, startIndex - 1) + repeat('X', count)
                        + str.substring(endIndex);
            }
        }

        return str;
    }

    /**
     * cs是否为空或"null"字符串
     */
    public static boolean isNullText(CharSequence cs) {
        boolean nullText = TextUtils.isEmpty(cs);
        if(!nullText){
            // Non-empty text counts as null only when it equals "null" exactly; "NULL" or " null"
            // do not.
            nullText = TextUtils.equals("null",cs);
        }
        return nullText;
    }

    /**
     * 是否是http URL
     */
    public static boolean isHttpUrl(String urlInDb) {
        // Matches both "http" and "https" prefixes, and the check is case-sensitive.
        return !isNullText(urlInDb) && urlInDb.startsWith("http");
    }

    public static CharSequence colorText(CharSequence str, int color) {
        return spanColor(str, color);
    }

    public static CharSequence colorize(CharSequence str, int color) {
        return spanColor(str, color);
    }

    public static CharSequence colored(String str, int color) {
        return spanColor(str, color);
    }

    /**
     * 指定字号(dp)和颜色的文本
     */
    public static CharSequence createSpan(String str, int sizeDp, int color) {
        SpannableString spanStr = spanColor(str, color);
        // The true flag makes AbsoluteSizeSpan read sizeDp in density-independent pixels.
        spanStr.setSpan(new AbsoluteSizeSpan(sizeDp, true), 0, spanStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    public static String mask(String str, int startIndex, int endIndex) {
        return maskMiddle(str, startIndex, endIndex);
    }

    public static boolean isEmpty(CharSequence cs) {
        return isNullText(cs);
    }

    public static boolean isNotEmpty(String str) {
        return !isNullText(str);
    }

    public static boolean isBlank(String str) {
        // Unlike isEmpty, this treats whitespace-only text as blank but does not treat "null" as
        // blank.
        return str == null || str.trim().length() == 0;
    }
}
