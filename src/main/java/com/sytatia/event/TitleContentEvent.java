package com.sytatia.event;

/**
 * Keeps title and content as separate public fields, unlike MessageEvent, which merges them into
 * message.
 */
public class TitleContentEvent extends BaseEvent {
    public String content;
    public String title;

    public TitleContentEvent(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
