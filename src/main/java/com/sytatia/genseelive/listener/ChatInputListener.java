/*
 * Callbacks for a chat input box: receiving the ChatEditText, text changes with an empty flag,
 * send, and clear.
 */
package com.sytatia.genseelive.listener;

import android.text.Editable;

import com.gensee.view.ChatEditText;

public interface ChatInputListener {

    void setChatEditor(ChatEditText et);

    void onInputChanged(boolean isEmpty, Editable s);

    void onSend();

    void onInputClear();

}
