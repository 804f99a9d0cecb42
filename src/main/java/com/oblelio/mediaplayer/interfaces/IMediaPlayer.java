/*
 * Player abstraction covering data source setup, playback control, output surface, listener
 * registration and numeric info and error codes, so callers work against one interface whatever
 * engine implements it. Each event type has its own nested listener interface, registered through
 * a matching setter.
 */
package com.oblelio.mediaplayer.interfaces;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public interface IMediaPlayer {

    /**
     * IllegalStateException is unchecked, so declaring it here does not force callers to catch it;
     * it documents that the call can fail when the player is in the wrong state.
     */
    void pause() throws IllegalStateException;


    void start() throws IllegalStateException;

    void reset();

    void prepareAsync() throws IllegalStateException;


    /**
     * IOException is checked, so every caller of the setDataSource overloads must handle or
     * declare it.
     */
    void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * TargetApi only tells lint that this overload targets API 14 and up; it changes nothing at
     * run time.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException;

    void release();

    /**
     * Takes any stream type constant, such as AudioManager.STREAM_MUSIC, despite the parameter
     * name.
     */
    void setAudioStreamType(int streamMusic);

    void setLooping(boolean looping);

    void setVolume(float leftVol, float rightVol);

    void stop() throws IllegalStateException;
    //--------------------------------------

    boolean isLooping();

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    int getAudioSessionId();

    /**
     * The position is a long; IMediaPlayerCtrlWraper.seekTo names the same kind of value msec.
     */
    void seekTo(long l) throws IllegalStateException;

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener onCompletionListener);


    void setOnBufferingUpdateListener(OnBufferingUpdateListener startInterface);

    void setOnSeekCompleteListener(OnSeekCompleteListener l);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);//宽高变化

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnTimedTextListener(OnTimedTextListener listener);

    void setSurface(Surface surface);

    /**
     * Output can be handed over in two ways: as a bare Surface or as a SurfaceHolder.
     */
    void setDisplay(SurfaceHolder surfaceHolder);


    void setScreenOnWhilePlaying(boolean screenOn);

    int getVideoWidth();

    int getVideoHeight();

    /**
     * Sample aspect ratio as numerator and denominator; the displayed width is width times num
     * over den, so 720 * 4 / 3 = 960.
     */
    int getVideoSarNum();

    int getVideoSarDen();


    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    /**
     * Adds start and end callbacks to the usual percent update, so implementors must supply all
     * three.
     */
    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);

        void onBufferStart();

        void onBufferEnd();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnTimedTextListener {
        void onTimedText(IMediaPlayer mp, TimedText text);
    }

    /**
     * Deprecated members still have to be implemented; callers only get a compiler warning.
     */
    @Deprecated
    void setWakeMode(Context context, int mode);

    @Deprecated
    void setKeepInBackground(boolean keepInBackground);

    //--------------------------------------
    // Info code
    public static final int MEDIA_INFO_UNKNOWN = 1;
    public static final int MEDIA_INFO_STARTED_AS_NEXT = 2;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    /**
     * MediaPlayer is temporarily pausing playback internally in order to
     * buffer more data.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    /**
     * MediaPlayer is resuming playback after filling buffers.
     */
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    /**
     * Bandwidth in recent past
     */
    public static final int MEDIA_INFO_NETWORK_BANDWIDTH = 703;

    /**
     * Bad interleaving means that a media has been improperly interleaved or not interleaved
     * at all, e.g has all the video samples first then all the audio ones. Video is
     * playing but a lot of disk seeks may be happening.
     */
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;

    /**
     * The media cannot be seeked (e.g live stream)
     */
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;

    /**
     * A new set of metadata is available.
     */
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;

    public static final int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
    public static final int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

    public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;

    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;

    public static final int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    // ----------------------------------------
    // 1xx
    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;


    // ----------------------------------------
    // -xxx
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    /**
     * Together with MEDIA_ERROR_UNKNOWN above, these share one numeric space with the info codes,
     * where both unknown codes are 1, so a bare value cannot tell info from error.
     */
    public static final int MEDIA_ERROR_IO = -1004;
    public static final int MEDIA_ERROR_MALFORMED = -1007;
    public static final int MEDIA_ERROR_UNSUPPORTED = -1010;
    public static final int MEDIA_ERROR_TIMED_OUT = -110;

    void setOnNativeCrashListener(OnNativeCrashListener crashListener);

    /**
     * The native crash and hardware render failure listeners carry no arguments, so the receiver
     * learns only that the event happened.
     */
    interface OnNativeCrashListener {
        void onNativeCrash();
    }

    void setBufferSize(long length);

    void setOnHwRenderFailedListener(OnHWRenderFailedListener listener);

    interface OnHWRenderFailedListener {
        void onFailed();
    }

    void setPlaybackSpeed(float speed);

    boolean positionChangeListenerEnable();

    void setOnPositionChangeListener(OnPositionChangeListener listener);

    interface OnPositionChangeListener {
        void onPositionChange(long newPosition, long currentPosition);
    }

    @Deprecated
    boolean isPlayable();

    @Deprecated
    void setLogEnabled(boolean enable);

    String getDataSource();
}
