/*
 * List adapter over chat messages taken from PublicChatCache or UserChatCache. loadMessages and
 * loadHistory each replace the whole backing list, and neither calls notifyDataSetChanged, so the
 * caller has to. Each row is a reused TextView. Its text is an optional teacher tag, the sender's
 * name or 我 for the user set through setSelfUserId, a colon, and then the message with each emoji
 * key replaced by its picture span.
 */
package com.sytatia.genseelive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gensee.chat.gif.SpanResource;
import com.gensee.chat.msg.AbsChatMessage;
import com.sytatia.genseelive.chat.PublicChatCache;
import com.sytatia.genseelive.chat.UserChatCache;
import com.sytatia.genseelive.entity.PublicChatMessage;
import com.sytatia.genseelive.livetop.ChatFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat list rows "sender: text"; the teacher's messages are marked and in colour, one's own are
 * from "我".
 */
public class ChatMessageAdapter extends BaseAdapter {
    private final Context context;
    private List<AbsChatMessage> messages = new ArrayList<>();
    /**
     * Stays 0 until setSelfUserId is called, so before that a sender id of 0 would be shown as 我.
     */
    private long selfUserId;

    public ChatMessageAdapter(Context context) {
        this.context = context;
    }

    public void setSelfUserId(long selfUserId) {
        this.selfUserId = selfUserId;
    }

    /**
     * Only the public messages the given user sent.
     */
    public void loadMessages(long selfUserId) {
        messages = PublicChatCache.getInstance().getMessagesBySender(selfUserId);
    }

    /**
     * The public chat, or the private chat with the given user.
     */
    public void loadHistory(long chatUserId) {
        messages = chatUserId == ChatFragment.PUBLIC_CHAT_ID ? PublicChatCache.getInstance().getMessages()
                : UserChatCache.getInstance().getMessages(chatUserId);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public AbsChatMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            row.setPadding(20, 12, 20, 12);
        }
        AbsChatMessage message = getItem(position);
        // Only a PublicChatMessage carries the presenter flag, so private messages are never
        // tagged or coloured.
        boolean presenter = message instanceof PublicChatMessage && ((PublicChatMessage) message).getPresenter();
        String sender = message.getSendUserId() == selfUserId ? "我" : message.getSendUserName();
        SpannableStringBuilder text = new SpannableStringBuilder((presenter ? "[老师]" : "") + sender + ": ");
        // The emoji search starts at this index, so keys inside the sender prefix are never
        // replaced.
        int start = text.length();
        text.append(message.getText());
        // each emoji key in the text is shown as its picture
        for (String key : SpanResource.getBrowMap().keySet()) {
            // The string is rebuilt on every step because each replace changes the builder's
            // content and the positions after it; searching from at+1 moves past the spot just
            // replaced.
            for (int at = text.toString().indexOf(key, start); at >= 0; at = text.toString().indexOf(key, at + 1)) {
                text.replace(at, at + key.length(), SpanResource.convetToSpan(key, context));
            }
        }
        row.setText(text);
        // Presenter rows use red (211, 47, 47); all other rows use dark grey.
        row.setTextColor(presenter ? Color.rgb(0xD3, 0x2F, 0x2F) : Color.DKGRAY);
        return row;
    }
}
