/*
 * Stand-in for the Polyv video SDK's "video prepared" callback.
 */
package com.easefun.polyvsdk.view;

import android.media.MediaPlayer;

public interface OnPreparedListener {
	void onPrepared(MediaPlayer mp);
}
