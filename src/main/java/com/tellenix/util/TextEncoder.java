/*
 * URL-encodes text as UTF-8 form data, so a space becomes '+'.
 */
package com.tellenix.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 把文字编码成 URL 参数(UTF-8 URL 编码)
 */
public class TextEncoder {

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this rethrow is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
