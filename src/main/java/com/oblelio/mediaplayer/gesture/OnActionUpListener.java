/*
 * Touch lifecycle callbacks plus an enable switch, driven by MyGestureDetector.
 */
package com.oblelio.mediaplayer.gesture;

public interface OnActionUpListener {

    void onActionDown();

    void onActionUp();

    void onActionCancel();

    void setEnable(boolean enable);

}
