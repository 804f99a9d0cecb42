/*
 * Reports a Surface becoming available and the surface going away.
 */
package com.oblelio.mediaplayer.interfaces;

import android.view.Surface;

public interface OnSurfaceStateChagneListener {
    void onSurfaceAvailble(Surface surface);

    void onSurfaceDestory();
}
