package com.sytatia.event;

/**
 * Reports a switch between VideoMode layouts as previousMode and the new mode.
 */
public class VideoModeEvent extends BaseEvent {
    public enum VideoMode {
        VideoAndDoc, OnlyVideo, OnlyDoc, OnlyVoice
    }

    public VideoMode previousMode;
    public VideoMode mode;
}
