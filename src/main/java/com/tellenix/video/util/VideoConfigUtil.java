/*
 * Holds the video directory in a static field, set to FileUtil.getVideoDir() on the first
 * GetVideoPath and created with mkdirs whenever it is set. DeleteSingleVideoFile looks for
 * <title>.mp4 there and returns true when no such file remains, including when none existed.
 */
package com.tellenix.video.util;

import com.tellenix.util.FileUtil;

import java.io.File;

/**
 * 视频下载目录；视频文件名为 标题.mp4
 */
public class VideoConfigUtil {

    private static String videoPath;

    public static synchronized void SetVideoPath(String path) {
        videoPath = path;
        new File(path).mkdirs();
    }

    /** 没有设置过时为 {@link FileUtil#getVideoDir()} */
    public static synchronized String GetVideoPath() {
        if (videoPath == null) {
            SetVideoPath(FileUtil.getVideoDir());
        }
        return videoPath;
    }

    public static boolean DeleteSingleVideoFile(String title) {
        File file = new File(GetVideoPath(), title + ".mp4");
        return !file.exists() || file.delete();
    }
}
