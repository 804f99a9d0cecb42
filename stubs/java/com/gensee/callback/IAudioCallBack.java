/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * audio callbacks.
 */
package com.gensee.callback;

public interface IAudioCallBack {
    void onAudioJoinConfirm(boolean ok);

    void onAudioLevel(int level, long userId);

    void onAudioMicAvailable(boolean available);

    void onAudioMicClosed();

    void onAudioMicOpened();

    void onAudioSpeakerClosed();

    void onAudioSpeakerOpened();
}
