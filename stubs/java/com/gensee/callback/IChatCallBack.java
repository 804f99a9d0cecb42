/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * chat callbacks.
 */
package com.gensee.callback;

import com.gensee.routine.UserInfo;

public interface IChatCallBack {
    void onChatEnable(boolean enable);

    void onChatJoinConfirm(boolean ok);

    /** Own private message, echoed back once sent. */
    void onChatToPersion(long toUserId, String plain, String rich);

    void onChatWithPersion(UserInfo from, String plain, String rich);

    void onChatWithPublic(UserInfo from, String plain, String rich);
}
