package com.sytatia.event;

/**
 * Base for events that build their own dialog. It carries the dialog's text in message2 and
 * whether it may be dismissed, and subclasses supply createDialog.
 */
public abstract class DialogEvent extends BaseEvent implements DialogFactory {
    public boolean dismissable;
    public String message2;

    //初始化对象
    public DialogEvent(String message, boolean dismissable) {
        this.message2 = message;
        this.dismissable = dismissable;
    }
}
