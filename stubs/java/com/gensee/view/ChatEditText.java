/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * the chat input box. Text goes out as typed; an emoji is inserted as its key.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ChatEditText extends EditText {
    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getChatText() {
        return getText().toString();
    }

    public String getRichText() {
        return getText().toString();
    }

    public void insertAvatar(String key, int maxWidth) {
        getText().insert(Math.max(0, getSelectionStart()), key);
    }
}
