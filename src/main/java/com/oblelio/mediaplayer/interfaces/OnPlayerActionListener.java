/*
 * Engine-level player events: size change, errors, caching and buffering progress, position
 * updates and completion; onError returns a boolean, and the rest return nothing.
 */
package com.oblelio.mediaplayer.interfaces;

public interface OnPlayerActionListener {

    void onVideoSizeChanged(int width, int height);

    boolean onError(int what, int more);

    void onCachingSpeed(int caching);

    void onBufferingUpdate(int percent);

    void onBufferingStart();

    void onBufferingEnd(long duration);

    void onProgressUpdate(long currentPosition, long duration);

    void onCompletion();


}
