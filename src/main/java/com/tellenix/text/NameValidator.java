/*
 * Tells whether a user name matches PHONE as a whole string; null gives false, 13800000000 passes,
 * and +8613800000000 fails.
 */
package com.tellenix.text;

import java.util.regex.Pattern;

/**
 * 用户名格式判断
 */
public class NameValidator {

    /** 11 位、以 1 开头、第二位 3-9 的手机号 */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    public static boolean isPhoneNumber(String name) {
        return name != null && PHONE.matcher(name).matches();
    }
}
