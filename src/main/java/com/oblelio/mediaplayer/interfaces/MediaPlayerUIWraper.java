/*
 * Lifecycle, back-press and control-visibility hooks for the player's UI layer; onBackPress
 * returns a boolean.
 */
package com.oblelio.mediaplayer.interfaces;

public interface MediaPlayerUIWraper {
    void onPause();

    void onResume();

    void onDestory();

    boolean onBackPress();

    void showControl();

    void hideControl();

    void resetAllViews();

}
