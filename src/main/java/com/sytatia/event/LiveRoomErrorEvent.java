package com.sytatia.event;

import com.sytatia.genseelive.exception.LiveException;

/**
 * Reports a live-room error. It holds the exception, the action that raised it in the inherited
 * actionWhat field, and an ErrorLevel that tells receivers how to show it.
 */
public class LiveRoomErrorEvent extends BaseEvent {
    public LiveException liveRoomException;
    /**
     * The constructor always replaces the UnKnow default with its own argument, which may itself
     * be null.
     */
    public ErrorLevel errorLevel = ErrorLevel.UnKnow;

    public LiveRoomErrorEvent(String action, ErrorLevel errorLevel, LiveException liveRoomException) {
        this.actionWhat = action;
        this.errorLevel = errorLevel;
        this.liveRoomException = liveRoomException;
    }

    public enum ErrorLevel {
        UnKnow, Ignore, ShowToast, ShowInMessageArea, ShowDialog2ClickDismiss, ShowDialog2ClickActivityExit
    }

    /**
     * Prints only the level and the exception, leaving out actionWhat, code, message and data.
     */
    @Override
    public String toString() {
        return "LiveRoomErrorEvent{" +
                "errorLevel=" + errorLevel +
                ", liveRoomException=" + liveRoomException +
                '}';
    }
}
