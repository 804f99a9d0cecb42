package com.sytatia.event;

import com.gensee.routine.State;

/**
 * Reports a change of the live session's State from previousState to currentState. The action name
 * and message go into the inherited actionWhat and message fields.
 */
public class LiveStateEvent extends BaseEvent {
    public State currentState;
    public State previousState;

    /**
     * The current state comes before the previous one in the arguments.
     */
    public LiveStateEvent(String action, String message, State currentState, State previousState) {
        this.actionWhat = action;
        this.message = message;
        this.previousState = previousState;
        this.currentState = currentState;
    }
}
