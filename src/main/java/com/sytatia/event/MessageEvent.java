/*
 * Builds the inherited message from title and content: "A" and "B" give "A\nB", and an empty or
 * null title gives the content alone.
 */
package com.sytatia.event;

import android.text.TextUtils;

public class MessageEvent extends BaseEvent {
    public String senderName;

    public MessageEvent(String title, String content) {
        this.message = TextUtils.isEmpty(title) ? content : title + "\n" + content;
    }


}
