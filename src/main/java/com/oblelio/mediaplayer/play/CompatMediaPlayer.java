/*
 * Presents one IMediaPlayer that delegates to either AndroidMediaPlayerProxy or
 * VitamioMediaPlayerProxy, chosen once in the constructor from
 * Config.USE_ANDROID_DEFAULT_MEDIAPLAYER. Nearly every call is forwarded unchanged, so listeners,
 * state rules and exceptions are those of the chosen player. Three methods add behaviour of their
 * own: seekTo clamps the target against the duration, setVideoPlayInfo rejects an empty video id
 * with a toast, and setKeepInBackground is dropped instead of forwarded.
 */
package com.oblelio.mediaplayer.play;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.oblelio.mediaplayer.Config;
import com.oblelio.mediaplayer.interfaces.ICCVideoInfoSetAble;
import com.oblelio.mediaplayer.interfaces.IMediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * 通用播放器
 */
public class CompatMediaPlayer implements ICCVideoInfoSetAble, IMediaPlayer {


    /**
     * Final, so the choice of player cannot change for the life of this object; a different
     * backend needs a new CompatMediaPlayer.
     */
    private final IMediaPlayer mIMediaPlayer;

    /**
     * The context is passed only to VitamioMediaPlayerProxy; the Android proxy is built without
     * one.
     */
    public CompatMediaPlayer(Context context) {

        // 使用AndroidMediaPlayer
        if (Config.USE_ANDROID_DEFAULT_MEDIAPLAYER) {
            mIMediaPlayer = new AndroidMediaPlayerProxy();
        } else {
            //使用VitamioMediaPlayerProxy
            mIMediaPlayer = new VitamioMediaPlayerProxy(context);
        }
    }

    @Override
    public int getAudioSessionId() {
        return mIMediaPlayer.getAudioSessionId();
    }

    @Override
    public long getCurrentPosition() {
        return mIMediaPlayer.getCurrentPosition();
    }

    /**
     * With the Android proxy this is null, since that proxy keeps no source string.
     */
    @Override
    public String getDataSource() {
        return mIMediaPlayer.getDataSource();
    }

    @Override
    public long getDuration() {
        return mIMediaPlayer.getDuration();
    }

    @Override
    public int getVideoHeight() {
        return mIMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoSarDen() {
        return mIMediaPlayer.getVideoSarDen();
    }

    @Override
    public int getVideoSarNum() {
        return mIMediaPlayer.getVideoSarNum();
    }

    @Override
    public int getVideoWidth() {
        return mIMediaPlayer.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return mIMediaPlayer.isLooping();
    }

    /**
     * With the Android proxy this is always false.
     */
    @Override
    public boolean isPlayable() {
        return mIMediaPlayer.isPlayable();
    }

    @Override
    public boolean isPlaying() {
        return mIMediaPlayer.isPlaying();
    }

    @Override
    public void pause() throws IllegalStateException {
        mIMediaPlayer.pause();
    }

    /**
     * Callers can check this before relying on setOnPositionChangeListener; the Android proxy
     * answers false and ignores that listener.
     */
    @Override
    public boolean positionChangeListenerEnable() {
        return mIMediaPlayer.positionChangeListenerEnable();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mIMediaPlayer.prepareAsync();
    }

    @Override
    public void release() {
        mIMediaPlayer.release();
    }

    @Override
    public void reset() {
        mIMediaPlayer.reset();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        long msecTarget = msec;
        //处理seekTo 越界
        long durationMs = getDuration();

        // A duration of zero or less skips the clamp and passes the request through unchanged.
        if (durationMs > 0) {
            // Keeps the target at least one second before the end: with a 60000 ms duration, a
            // seek to 65000 becomes 59000, while 30000 stays 30000.
            msecTarget = Math.min(msec, durationMs - 1000);
        }
        mIMediaPlayer.seekTo(msecTarget);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mIMediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setBufferSize(long bufSize) {
        mIMediaPlayer.setBufferSize(bufSize);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mIMediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mIMediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        mIMediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mIMediaPlayer.setDataSource(path);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mIMediaPlayer.setDisplay(sh);
    }

    /**
     * Unlike the other setters, this one is not forwarded, so the wrapped player's own
     * keep-in-background handling is never called from here.
     */
    @Override
    public void setKeepInBackground(boolean isKeepInBackground) {
        /*CompatMediaPlayer does nothing*/
    }

    @Override
    public void setLogEnabled(boolean enable) {
        mIMediaPlayer.setLogEnabled(enable);
    }

    @Override
    public void setLooping(boolean looping) {
        mIMediaPlayer.setLooping(looping);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mIMediaPlayer.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mIMediaPlayer.setOnCompletionListener(listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mIMediaPlayer.setOnErrorListener(listener);
    }

    @Override
    public void setOnHwRenderFailedListener(OnHWRenderFailedListener listener) {
        mIMediaPlayer.setOnHwRenderFailedListener(listener);
    }

    /**
     * With the Android proxy, buffering start and end events go to the buffering listener before
     * reaching this one.
     */
    @Override
    @Deprecated
    public void setOnInfoListener(OnInfoListener listener) {
        mIMediaPlayer.setOnInfoListener(listener);
    }

    @Override
    public void setOnNativeCrashListener(OnNativeCrashListener listener) {
        mIMediaPlayer.setOnNativeCrashListener(listener);
    }

    @Override
    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        mIMediaPlayer.setOnPositionChangeListener(listener);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mIMediaPlayer.setOnPreparedListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mIMediaPlayer.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        mIMediaPlayer.setOnTimedTextListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mIMediaPlayer.setOnVideoSizeChangedListener(listener);
    }

    /**
     * With the Android proxy this needs API 23, since that implementation changes PlaybackParams.
     */
    @Override
    public void setPlaybackSpeed(float speed) {
        mIMediaPlayer.setPlaybackSpeed(speed);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mIMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSurface(Surface surface) {
        mIMediaPlayer.setSurface(surface);
    }

    @Override
    public void setVideoPlayInfo(Context context, String vid, String userId, String apikey) {
        // TextUtils.isEmpty covers both null and the empty string; the user then sees a short
        // toast and the call returns before the wrapped player is given any info. This must run on
        // a thread with a Looper, as Toast requires.
        if (TextUtils.isEmpty(vid)) {
            Toast.makeText(context,"视频信息错误，请重试",Toast.LENGTH_SHORT).show();
            return;
        }
        // Players that do not implement ICCVideoInfoSetAble ignore the request silently;
        // AndroidMediaPlayerProxy implements it and reorders the arguments for its inner player.
        if (mIMediaPlayer instanceof ICCVideoInfoSetAble) {
            ((ICCVideoInfoSetAble) mIMediaPlayer).setVideoPlayInfo(context, vid, userId, apikey);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mIMediaPlayer.setVolume(leftVolume,rightVolume);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mIMediaPlayer.setWakeMode(context,mode);
    }


    @Override
    public void start() throws IllegalStateException {
        mIMediaPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mIMediaPlayer.stop();
    }
}
