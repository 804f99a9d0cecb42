/*
 * Single callback reporting the new on/off value of a state that changed.
 */
package com.sytatia.genseelive.listener;

public interface SwitchListener {

    /**
     * 状态变更的回调
     */
    void onStateChanged(boolean enabled);

}
