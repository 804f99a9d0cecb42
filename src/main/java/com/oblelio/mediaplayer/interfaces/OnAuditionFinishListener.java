/*
 * Single buy-click callback that returns a boolean.
 */
package com.oblelio.mediaplayer.interfaces;

/** 试用结束回调
 */

public interface OnAuditionFinishListener {
    boolean onBuyclick();
}
