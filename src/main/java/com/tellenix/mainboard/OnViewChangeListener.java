/*
 * Callback interface whose single method receives an int whichScreen.
 */
package com.tellenix.mainboard;

public interface OnViewChangeListener {
	void OnViewChange(int whichScreen);
}
