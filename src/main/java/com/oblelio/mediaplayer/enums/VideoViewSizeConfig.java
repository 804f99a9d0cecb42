/*
 * Which view sizes are allowed: both, small only or fullscreen only.
 */
package com.oblelio.mediaplayer.enums;

public enum VideoViewSizeConfig {
    Both,
    SmallOnly,
    FullScreenOnly
}
