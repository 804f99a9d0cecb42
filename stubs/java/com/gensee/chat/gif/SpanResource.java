/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * the chat emoji table. Each emoji is a key written in the text, such as "[e1]", shown as a
 * plain coloured dot; messages are sent as the text with the keys in it.
 */
package com.gensee.chat.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpanResource {
    private static final int[] COLORS = {0xFFFFC107, 0xFFFF5722, 0xFF4CAF50, 0xFF2196F3,
            0xFF9C27B0, 0xFFE91E63, 0xFF795548, 0xFF607D8B};

    private static String key(int i) {
        return "[e" + (i + 1) + "]";
    }

    private static Drawable dot(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        d.setSize(48, 48);
        d.setBounds(0, 0, 48, 48);
        return d;
    }

    /** The emoji keys in table order, each with its picture. */
    public static Map<String, Drawable> getBrowMap() {
        Map<String, Drawable> map = new LinkedHashMap<>();
        for (int i = 0; i < COLORS.length; i++) {
            map.put(key(i), dot(COLORS[i]));
        }
        return map;
    }

    /** [0] the number of emoji keys in the text, [1] the characters they take. */
    public static int[] getAvatarCount(String text) {
        int[] count = new int[2];
        for (int i = 0; i < COLORS.length; i++) {
            String key = key(i);
            for (int at = text.indexOf(key); at >= 0; at = text.indexOf(key, at + key.length())) {
                count[0]++;
                count[1] += key.length();
            }
        }
        return count;
    }

    public static String convertToSendText(String text) {
        return text;
    }

    public static String convertToSendRichText(String text) {
        return text;
    }

    public static CharSequence convetToSpan(String key, Context context) {
        SpannableString span = new SpannableString(key);
        for (int i = 0; i < COLORS.length; i++) {
            if (key(i).equals(key)) {
                span.setSpan(new ImageSpan(dot(COLORS[i])), 0, key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
