/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * a message to one user.
 */
package com.gensee.chat.msg;

public class PrivateMessage extends AbsChatMessage {
    private long receiveUserId;

    public void setReceiveUserId(long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }
}
