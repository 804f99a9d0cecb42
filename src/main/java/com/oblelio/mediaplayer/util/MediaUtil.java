/*
 * Formats millisecond times as clock strings, and stores the playback speed in a private
 * SharedPreferences file named by TAG, separate from the file CCSpUtil uses.
 */
package com.oblelio.mediaplayer.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Formatter;
import java.util.Locale;

/**
 * 播放相关的util
 */
public class MediaUtil {

    public static final String PLAYBACK_SPEED = "PlaybackSpeed";
    public static final String TAG = "com.oblelio.mediaplayer.MediaUtil";

    /**
     * Zero or less, or a full day (86,400,000 ms) or more, gives "00:00". Hours appear only when
     * non-zero: 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, so "1:02:05"; 65000 ms gives
     * "01:05".
     */
    public static String stringForTime(int timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;

        int minutes = (totalSeconds / 60) % 60;

        int hours = totalSeconds / 3600;

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }

    }

    /**
     * Follows the same rules as the int version, for callers that hold long positions, such as
     * SeekPopWindow.
     */
    public static String stringForTime(long timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;

        long seconds = totalSeconds % 60;

        long minutes = (totalSeconds / 60) % 60;

        long hours = totalSeconds / 3600;

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }

    }

    /**
     * 获取播放速度
     */
    public static float getPlaybackSpeed(Context context) {
        // Returns 1f when no speed has been saved yet.
        return context.getSharedPreferences(MediaUtil.TAG, Context.MODE_PRIVATE).getFloat(
                MediaUtil.PLAYBACK_SPEED, 1f);
    }

    public static DisplayMetrics getWindowSize(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * 保存播放速度设置
     */
    public static void savePlaybackSpeed(Context context, float playbackSpeed) {
        // apply writes to disk in the background, while getPlaybackSpeed sees the new in-memory
        // value right away.
        context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putFloat(PLAYBACK_SPEED, playbackSpeed).apply();
    }
}
