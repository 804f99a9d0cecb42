/*
 * Image loading hook: shows a URL in an ImageView, with pause, resume and reset controls.
 */
package com.oblelio.mediaplayer.interfaces;

import android.widget.ImageView;

public interface ImageLoaderIml {
	void displayImage(String url, ImageView imageView);
	
	void resume();

	void reset();

	void pause();
}
