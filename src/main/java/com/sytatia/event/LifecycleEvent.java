package com.sytatia.event;

/**
 * Reports a lifecycle transition as the previous and the current stage; both start as null.
 */
public class LifecycleEvent extends BaseEvent {
    public enum LifecycleType {
        OnCreate, OnPause, OnResume, OnDestory
    }

    public LifecycleType lastLifecycle;
    public LifecycleType lifecycle;

}
