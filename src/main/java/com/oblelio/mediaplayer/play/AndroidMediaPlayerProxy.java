/*
 * Adapts a DWMediaPlayer to the IMediaPlayer and ICCVideoInfoSetAble interfaces by forwarding
 * playback calls and re-wrapping its MediaPlayer callbacks so that listeners receive this proxy
 * instead of the inner player. Each listener setter stores the listener in a field and registers a
 * bridge that reads that field when the event fires. The info bridge installed in the constructor
 * also turns buffering start and end into calls on the buffering listener. Several interface
 * features have no backing here and answer with fixed values or do nothing.
 */
package com.oblelio.mediaplayer.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.oblelio.mediaplayer.interfaces.ICCVideoInfoSetAble;
import com.oblelio.mediaplayer.interfaces.IMediaPlayer;
import com.oblelio.mediaplayer.util.MediaLog;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class AndroidMediaPlayerProxy implements ICCVideoInfoSetAble, IMediaPlayer {

    public static final String TAG = "AndroidMediaPlayerProxy";

    /**
     * 监听器
     */
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    /**
     * Each listener field is read at callback time by the bridge registered for it, so replacing a
     * listener takes effect from the next event; null makes that bridge do nothing.
     */
    private IMediaPlayer.OnCompletionListener mOncompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    private IMediaPlayer.OnTimedTextListener mOnTimedTextListener;

    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    private IMediaPlayer.OnHWRenderFailedListener mOnHwRendderFialedListener;

    private IMediaPlayer.OnNativeCrashListener mOnNativeCrashListener;


    /**
     * Created once in the constructor; every forwarding method acts on this single instance.
     */
    private final DWMediaPlayer mMediaPlayer;

    public AndroidMediaPlayerProxy() {
        mMediaPlayer = new DWMediaPlayer();

        // Registered once here rather than in setOnInfoListener because it also drives
        // onBufferStart and onBufferEnd; a later setOnInfoListener on the inner player would
        // replace it and stop those buffering notifications.
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                MediaLog.d(TAG, "onInfo: what:" + what + " extra:" + extra);
                // Buffering start and end go to the listener set through
                // setOnBufferingUpdateListener, and the event is then still passed to the info
                // listener below.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        if (mOnBufferingUpdateListener != null) {
                            mOnBufferingUpdateListener.onBufferStart();
                        }
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (mOnBufferingUpdateListener != null) {
                            mOnBufferingUpdateListener.onBufferEnd();
                        }
                        break;
                }

                // Returns the info listener's answer about whether it handled the event, or false
                // when no info listener has been stored.
                if (mOnInfoListener != null) {
                    return mOnInfoListener.onInfo(AndroidMediaPlayerProxy.this, what, extra);
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public int getAudioSessionId() {
        return mMediaPlayer.getAudioSessionId();
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    /**
     * No source string is kept, so callers get null here even after setDataSource.
     */
    @Override
    public String getDataSource() {
        return null;
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    /**
     * Sample aspect ratio is not read from the inner player; both this method and getVideoSarNum
     * return 0.
     */
    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return mMediaPlayer.isLooping();
    }

    /**
     * Fixed at false whatever the player state, unlike isPlaying, which asks the inner player.
     */
    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    /**
     * Pause, prepareAsync, start and stop pass straight through, so the inner player's state rules
     * and IllegalStateException apply unchanged.
     */
    @Override
    public void pause() throws IllegalStateException {
        mMediaPlayer.pause();
    }

    /**
     * False matches setOnPositionChangeListener ignoring its listener, so no position events come
     * from this player.
     */
    @Override
    public boolean positionChangeListenerEnable() {
        return false;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void release() {
        mMediaPlayer.release();
    }

    /**
     * Only the inner player is reset; the listener fields here are left untouched.
     */
    @Override
    public void reset() {
        mMediaPlayer.reset();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        // The long widens to float, so the float overload of Math.round is chosen and yields the
        // int the inner seekTo takes; for example, 90500 becomes 90500.
        int intMsec = Math.round(msec);
        mMediaPlayer.seekTo(intMsec);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mMediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setBufferSize(long bufSize) {
           /*AndroidMediaPlayer does nothing*/
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mMediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mMediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        mMediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mMediaPlayer.setDataSource(path);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mMediaPlayer.setDisplay(sh);
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
        /*AndroidMediaPlayer does nothing*/
    }

    @Override
    public void setLogEnabled(boolean enable) {

        /*AndroidMediaPlayer does nothing*/
    }

    @Override
    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    @Override
    public void setOnBufferingUpdateListener(final IMediaPlayer.OnBufferingUpdateListener listener) {
        // The info bridge from the constructor also reads this field, so buffering start and end
        // reach this listener only after it is set here.
        this.mOnBufferingUpdateListener = listener;
        // A new bridge is registered on every call; it ignores the inner MediaPlayer argument and
        // reports this proxy together with the percentage.
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(AndroidMediaPlayerProxy.this, percent);
                }
            }
        });
    }

    @Override
    public void setOnCompletionListener(final IMediaPlayer.OnCompletionListener listener) {

        this.mOncompletionListener = listener;
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOncompletionListener != null) {
                    mOncompletionListener.onCompletion(AndroidMediaPlayerProxy.this);
                }
            }
        });
    }

    /**
     * The bridge returns the listener's answer about handling the error, or false when none is
     * stored.
     */
    @Override
    public void setOnErrorListener(final IMediaPlayer.OnErrorListener listener) {

        this.mOnErrorListener = listener;
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                if (mOnErrorListener != null) {
                    return mOnErrorListener.onError(AndroidMediaPlayerProxy.this, what, extra);
                } else {
                    return false;
                }

            }
        });
    }

    @Override
    public void setOnHwRenderFailedListener(IMediaPlayer.OnHWRenderFailedListener onHwRenderFailedListener) {
        mOnHwRendderFialedListener = onHwRenderFailedListener;
    }

    /**
     * Only stored: the bridge installed in the constructor already forwards to this field, and
     * registering here again would replace the buffering start and end handling.
     */
    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.mOnInfoListener = listener;

    }

    @Override
    public void setOnNativeCrashListener(IMediaPlayer.OnNativeCrashListener nativeCrashListener) {
        mOnNativeCrashListener = nativeCrashListener;
    }

    @Override
    public void setOnPositionChangeListener(IMediaPlayer.OnPositionChangeListener listener) {
        /*AndroidMediaPlayer does nothing*/
    }

    @Override
    public void setOnPreparedListener(final IMediaPlayer.OnPreparedListener listener) {
        this.mOnPreparedListener = listener;

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Fires once prepareAsync completes, passing this proxy as the player so callers
                // can query it through IMediaPlayer.
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(AndroidMediaPlayerProxy.this);
                }
            }
        });

    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        this.mOnSeekCompleteListener = listener;

        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {

                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(AndroidMediaPlayerProxy.this);
                }

            }
        });
    }

    @Override
    public void setOnTimedTextListener(final IMediaPlayer.OnTimedTextListener listener) {
        this.mOnTimedTextListener = listener;

        mMediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer mp, TimedText text) {

                if (mOnTimedTextListener != null) {
                    // Timed text is passed on unchanged as the platform TimedText object.
                    mOnTimedTextListener.onTimedText(AndroidMediaPlayerProxy.this, text);
                }

            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final IMediaPlayer.OnVideoSizeChangedListener listener) {
        this.mOnVideoSizeChangedListener = listener;

        // Width and height are passed through as reported by the inner player, with this proxy as
        // the source.
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(AndroidMediaPlayerProxy.this, width, height);
                }
            }
        });
    }

    /**
     * Reads the current parameters and changes only the speed before writing them back, so other
     * playback settings already in effect are kept; the annotation only flags calls below API 23
     * at lint time, so callers must check the version.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setPlaybackSpeed(float speed) {
        PlaybackParams playbackParams = mMediaPlayer.getPlaybackParams();
        playbackParams.setSpeed(speed);
        mMediaPlayer.setPlaybackParams(playbackParams);


    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    /**
     * DWMediaPlayer takes the context last, so the arguments are reordered here.
     */
    @Override
    public void setVideoPlayInfo(Context context, String vid, String userId, String apikey) {
        mMediaPlayer.setVideoPlayInfo(vid, userId, apikey, context);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setWakeMode(Context context, int mode) {

        mMediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void start() throws IllegalStateException {
        mMediaPlayer.start();

    }

    @Override
    public void stop() throws IllegalStateException {
        mMediaPlayer.stop();

    }


}
