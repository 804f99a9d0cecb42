/*
 * Playback permission levels, each paired with an integer code that convert maps back to a
 * constant.
 */
package com.oblelio.mediaplayer.enums;

public enum VideoPlayRole {
    NoPermit(-1),
    Audition(0),
    Play(2),
    PlayAndDownload(1);

    private final int code;

    private VideoPlayRole(int code) {
        this.code = code;
    }

    /**
     * Every constant is checked and the last match wins; an unknown code, such as 5, falls back to
     * Audition.
     */
    public static VideoPlayRole convert(int code) {
        VideoPlayRole role = VideoPlayRole.Audition; //默认为试听
        for (VideoPlayRole playRole : values()) {
            role = code == playRole.getCode() ? playRole : role;
        }
        return role;
    }

    public int getCode() {
        return code;
    }
}
