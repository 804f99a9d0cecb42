/*
 * Builds paths of the form "<name>.mp4" under VideoConfigUtil.GetVideoPath, then checks, deletes
 * and resolves those files. getVideoFilePathAndQueryDb ties them to the download database: a
 * finished record with a large enough file gets its header restored by MediaEncrypt.decode and its
 * path returned, and a finished record without a usable file is removed. It also extracts a first
 * frame through MediaMetadataRetriever, found by reflection, and loads a cover image through
 * VideoInfoDownloader and Picasso.
 */
package com.tellenix.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.widget.ImageView;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.squareup.picasso.Picasso;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.CCVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.sytatia.escode.R;

import java.io.File;
import java.lang.reflect.Method;

public class MediaUtil {

    public static String GetFilePath() {
        File file = new File(VideoConfigUtil.GetVideoPath());
        if (file != null && !file.exists()) {
            // mkdir creates only the final directory level, so a missing parent leaves the
            // directory uncreated.
            file.mkdir();
        }
        // The trailing "/" lets callers such as MediaEncrypt append a name and ".mp4" directly.
        return file + "/";
    }


    public static File createFile(String fileName) {
        String temp = String.format("%s.mp4", fileName);
        return new File(VideoConfigUtil.GetVideoPath(), temp);
    }

    public static boolean deleteFile(String fileName) {
        File video = createFile(fileName);
        // Returns false both when the file is absent and when deletion fails.
        return video.exists() && video.delete();
    }


    /**
     * 返回视频的绝对路径
     */
    public static String getVideoAbsFileNames(String fileName) {

        // E.g. a directory "/videos" and name "clip" give "/videos/clip.mp4", the same file that
        // createFile and MediaEncrypt address.
        return VideoConfigUtil.GetVideoPath() + File.separator + String.format("%s.mp4", fileName);

    }

    /**
     * 判断视频文件是否存在
     */
    public static boolean videoExists(String fileName) {
        File video = new File(getVideoAbsFileNames(fileName));
        return video.exists();

    }

    /**
     * 获取下载的视频文件路径
     *
     * @return 视频文件路径
     */
    @WorkerThread
    public static String getVideoFilePathAndQueryDb(CCVideoInfo videoInfo, Context context) {
        // Clears the old path first, so the info object holds a path only when this call finds a
        // usable file.
        videoInfo.setFileAbsPath(null);
        String fileAbsPath = null;

        // The record is found by video id, but the file is found by title.
        VideoDownloadInfo info = VideoDBManager.getInstance().getDownloadInfo(videoInfo.getVideoId());
        // With no record or an unfinished download, the method returns null and leaves the
        // database unchanged.
        if (info != null && info.getDownloadStatus() == DownloadStatus.Finished) {
            File videoFile = new File(getVideoAbsFileNames(videoInfo.getTitle()));
            // Files under 10,000,000 bytes count as missing, e.g. a 9,999,999-byte file triggers
            // the toast and removal of the record.
            if (videoFile.exists() && videoFile.length() >= 10000000) {
                videoInfo.setFileAbsPath(getVideoAbsFileNames(videoInfo.getTitle()));
                // Rewrites the file's first 32 bytes before the path is returned; decode's boolean
                // result is not checked.
                MediaEncrypt.decode(videoInfo.getTitle());
                fileAbsPath = videoInfo.getFileAbsPath();
            } else {
                ToastUtil.show(context.getApplicationContext().getString(R.string.videoFileNotExists));
                VideoDBManager.getInstance().removeDownloadInfo(videoInfo.getVideoId());
            }
        }

        return fileAbsPath;
    }

    public static Bitmap getVideoFirstFrame(Context context, Uri uri) {
        Bitmap bitmap = null;
        Object mmr = null;
        Method release = null;
        try {
            // Any failure during lookup, setDataSource or frame extraction is printed and returns
            // null.
            mmr = Class.forName("android.media.MediaMetadataRetriever").newInstance();
            release = Class.forName("android.media.MediaMetadataRetriever").getMethod("release");
            Class.forName("android.media.MediaMetadataRetriever").getMethod("setDataSource", Context.class, Uri.class).invoke(mmr, context, uri);
            bitmap = (Bitmap) Class.forName("android.media.MediaMetadataRetriever").getMethod("getFrameAtTime").invoke(mmr);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // release is resolved before setDataSource, so the retriever is released even if
            // reading fails, and this block still runs after the early return.
            if (release != null)
                try {
                    release.invoke(mmr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return bitmap;
    }

    public static void loadVideoCoverImage(final ImageView imageView, String videoId) {
        if (imageView != null) {
            VideoInfoDownloader.getInstance(imageView.getContext()).load(imageView, videoId, new VideoInfoDownloader.Listener() {
                @Override
                public void onComplete(CCVideoBean bitmap, String videoId) {
                    String imageUrl = bitmap.getLargeImage();
                    // The large image URL is loaded only when SpanUtil.isNotEmpty accepts it; the
                    // cancel and failure callbacks leave the view unchanged.
                    if (SpanUtil.isNotEmpty(imageUrl) && imageView != null) {
                        Picasso.with(imageView.getContext())
                                .load(imageUrl)
                                .into(imageView);
                    }
                }

                @Override
                public void onCancel(String videoId) {
                }

                @Override
                public void onFail(String videoId) {
                }
            });
        }
    }
}
