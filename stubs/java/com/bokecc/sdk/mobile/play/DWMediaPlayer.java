// Stand-in for the bokecc (CC video) SDK's DWMediaPlayer, which no registry serves. Video decoding
// and CC streaming are not rebuilt: this player decodes nothing. Given a CC video id or an existing
// local file it reports prepared, a 1280x720 size, a playback clock (on the main looper's clock,
// at the set speed) and completion at the end of a fixed 30-minute length; a missing local file
// or no source gives an error on prepare.
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileDescriptor;
import java.util.Map;

public class DWMediaPlayer extends MediaPlayer {

    static final int LENGTH_MS = 30 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String source;
    private boolean prepared, playing, looping;
    private long position, startedAt;
    private float speed = 1f;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSize;
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = LENGTH_MS;
            playing = false;
            if (looping) { seekTo(0); start(); return; }
            if (onCompletion != null) onCompletion.onCompletion(DWMediaPlayer.this);
        }
    };

    public DWMediaPlayer() {
    }

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
        source = videoId == null || videoId.isEmpty() ? null : "cc:" + videoId;
    }

    @Override public void setDataSource(String path) { source = new File(path).isFile() ? path : null; }
    @Override public void setDataSource(Context context, Uri uri) { setDataSource(uri.getPath()); }
    @Override public void setDataSource(Context context, Uri uri, Map<String, String> headers) { setDataSource(uri.getPath()); }
    @Override public void setDataSource(FileDescriptor fd) { source = fd != null && fd.valid() ? "fd" : null; }

    @Override
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (source == null) {
                    if (onError != null) onError.onError(DWMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    return;
                }
                prepared = true;
                if (onVideoSize != null) onVideoSize.onVideoSizeChanged(DWMediaPlayer.this, 1280, 720);
                if (onPrepared != null) onPrepared.onPrepared(DWMediaPlayer.this);
            }
        });
    }

    @Override
    public void start() {
        if (!prepared || playing) return;
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        handler.postDelayed(completion, (long) ((LENGTH_MS - position) / speed));
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    @Override public void stop() { pause(); prepared = false; }
    @Override public void reset() { stop(); source = null; position = 0; }
    @Override public void release() { reset(); }

    @Override
    public void seekTo(int msec) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(msec, LENGTH_MS));
        if (wasPlaying) start();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekComplete != null) onSeekComplete.onSeekComplete(DWMediaPlayer.this);
            }
        });
    }

    @Override
    public int getCurrentPosition() {
        long p = playing ? position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed) : position;
        return (int) Math.min(p, LENGTH_MS);
    }

    @Override public int getDuration() { return prepared ? LENGTH_MS : 0; }
    @Override public boolean isPlaying() { return playing; }
    @Override public int getVideoWidth() { return prepared ? 1280 : 0; }
    @Override public int getVideoHeight() { return prepared ? 720 : 0; }
    @Override public boolean isLooping() { return looping; }
    @Override public void setLooping(boolean looping) { this.looping = looping; }
    @Override public int getAudioSessionId() { return 0; }

    @Override public PlaybackParams getPlaybackParams() { return new PlaybackParams().setSpeed(speed); }

    @Override
    public void setPlaybackParams(PlaybackParams params) {
        boolean wasPlaying = playing;
        pause();
        speed = params.getSpeed();
        if (wasPlaying) start();
    }

    @Override public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
    @Override public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }
    @Override public void setOnErrorListener(OnErrorListener l) { onError = l; }
    @Override public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }
    @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { onVideoSize = l; }
    /**
     * Buffering and timed-text listeners are dropped here, so they never fire, unlike a streaming
     * player.
     */
    @Override public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { }
    @Override public void setOnTimedTextListener(OnTimedTextListener l) { }
    @Override public void setAudioStreamType(int streamtype) { }
    /**
     * Surface and display are ignored and nothing is drawn, where a real player renders frames to
     * them.
     */
    @Override public void setSurface(Surface surface) { }
    @Override public void setDisplay(SurfaceHolder sh) { }
    @Override public void setScreenOnWhilePlaying(boolean screenOn) { }
    /**
     * Volume is ignored here, since no audio is produced.
     */
    @Override public void setVolume(float left, float right) { }
    @Override public void setWakeMode(Context context, int mode) { }
}
