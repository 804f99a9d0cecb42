package com.sytatia.event;

import com.gensee.room.RtSdk;

/**
 * Carries whether audio and video are on, plus a ModeCallback that a receiver can call with an
 * RtSdk. All three are set at construction and read only through getters.
 */
public class MediaStateEvent extends BaseEvent {

    private ModeCallback mode;
    private boolean audioEnabled;
    private boolean videoEnabled;

    public MediaStateEvent(boolean audioEnabled, boolean videoEnabled, ModeCallback modeCallBack) {
        this.mode = modeCallBack;
        this.audioEnabled = audioEnabled;
        this.videoEnabled = videoEnabled;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public ModeCallback getMode() {
        return mode;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    /**
     * The sender supplies this callback; the event only stores it and never calls it.
     */
    public interface ModeCallback {
        void onSdkReady(RtSdk rtSdk);
    }
}
