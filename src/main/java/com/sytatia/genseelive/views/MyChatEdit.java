/*
 * Chat edit box that caps its content with an input filter and converts its text with SpanResource
 * for sending. Every constructor installs the filter. getChatText and getRichText convert the
 * whole text, and insertAvatar puts an expression span at the cursor, where it also passes through
 * the filter.
 */
package com.sytatia.genseelive.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import com.gensee.chat.gif.SpanResource;
import com.gensee.view.ChatEditText;

public class MyChatEdit extends ChatEditText {
    public MyChatEdit(Context context) {
        super(context);
        initFilters();
    }

    public MyChatEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFilters();
    }

    public MyChatEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFilters();
    }

    private void initFilters() {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Chat length is the string length minus element 1 plus element 0 of the counts,
                // e.g. 20 characters with counts {2, 10} give 20 - 10 + 2 = 12.
                int destCount[] = SpanResource.getAvatarCount(dest.toString());
                int destChatLength = dest.toString().length() - destCount[1] + destCount[0];
                int sourceCount[] = SpanResource.getAvatarCount(source.toString());
                int sourceChatLength = source.toString().length() - sourceCount[1] + sourceCount[0];
                // An insertion is refused whole, by returning an empty string, when element 0 of
                // the two counts sums past 30 or the combined chat length exceeds 30; otherwise it
                // is kept unchanged.
                if (destCount[0] + sourceCount[0] > 30 || destChatLength + sourceChatLength > 30) {
                    return "";
                }
                return source;
            }
        };
        // setFilters replaces the whole filter array, so this is the only filter on the box.
        setFilters(new InputFilter[]{filter});
    }

    @Override
    public String getChatText() {
        String text = getText().toString();
        // An empty box returns "" without calling SpanResource.
        if ("".equals(text)) {
            return "";
        } else {
            return SpanResource.convertToSendText(text);
        }
    }

    @Override
    public String getRichText() {
        String text = getText().toString();
        if ("".equals(text)) {
            return "";
        } else {
            return SpanResource.convertToSendRichText(text);
        }
    }

    @Override
    public void insertAvatar(String key, int maxWidth) {
        Editable edit = getText();
        int selectionStart = this.getSelectionStart();
        CharSequence expression = SpanResource.convetToSpan(key.toString(), this.getContext());
        edit.insert(selectionStart, expression);
    }
}
