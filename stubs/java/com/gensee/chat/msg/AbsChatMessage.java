/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * a chat message.
 */
package com.gensee.chat.msg;

public abstract class AbsChatMessage {
    private String text;
    private String rich;
    private long time;
    private long sendUserId;
    private String sendUserName;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setRich(String rich) {
        this.rich = rich;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public long getSendUserId() {
        return sendUserId;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendUserName() {
        return sendUserName;
    }
}
