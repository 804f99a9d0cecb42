/*
 * Receives Android touch MotionEvents and key events along with their key codes.
 */
package com.sytatia.genseelive.listener;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface TouchKeyListener {

    void onTouchEvent(MotionEvent ev);

    void onKeyEvent(int keyCode, KeyEvent event);

}
