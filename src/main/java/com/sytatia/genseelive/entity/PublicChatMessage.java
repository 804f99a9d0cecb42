/*
 * Public chat message that also records whether its sender is a presenter, as ChatFragment sets on
 * receipt.
 */
package com.sytatia.genseelive.entity;

import com.gensee.chat.msg.PublicMessage;

public class PublicChatMessage extends PublicMessage {
    //是否是教师
    private boolean isPresenter;

    public void setPresenter(boolean presenter) {
        isPresenter = presenter;
    }

    public boolean getPresenter(){
        return isPresenter;
    }
}
