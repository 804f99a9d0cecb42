/*
 * Instance wrapper around TextEncoder.encode, so a phone number's '+' becomes %2B.
 */
package com.tellenix.util.tools;

import com.tellenix.util.TextEncoder;

/**
 * 把手机号放进 URL 时的编码(URL 编码)
 */
public class PhoneNumberEncoder {

    public String encode(String phoneNumber) {
        return TextEncoder.encode(phoneNumber);
    }
}
