/*
 * Reports control area and control function visibility, each with the fullscreen state.
 */
package com.oblelio.mediaplayer.interfaces;

public interface OnVideoViewUiChangeListener {
    void onPlayControlAreaVisableChange(boolean visible, boolean isFullScreen);

    void onPlayControlFunctionVisableChange(boolean visible, boolean isFullScreen);

}
