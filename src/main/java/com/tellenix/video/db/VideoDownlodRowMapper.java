/*
 * Turns one row of the download table into a VideoDownloadInfo for VideoSQLiteTemplate queries. It
 * first rebuilds the object from the serialized progressText column. If that yields nothing, it
 * creates a fresh object from videoId and title. It then sets the fields from their own columns,
 * so those columns override the serialized copy.
 */
package com.tellenix.video.db;

import android.database.Cursor;

import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.util.LogUtil;
import com.tellenix.video.model.VideoDownloadInfo;

public class VideoDownlodRowMapper implements VideoSQLiteTemplate.RowMapper<VideoDownloadInfo> {

    public final static String TAG = "VideoDownlodRowMapper";

    @Override
    public VideoDownloadInfo mapRow(Cursor cursor, int index) {
        final String progressText = cursor.getString(cursor.getColumnIndex("progressText"));
        VideoDownloadInfo data = null;
        // Any exception from parsing or status conversion is logged and swallowed. If parsing
        // succeeded but the status conversion threw, the parsed object is still kept.
        try {
            data = VideoDownloadInfo.objectFromData(progressText);
            data.setDownloadStatus(DownloadStatus.convertFromStatusCode(cursor.getInt(cursor
                    .getColumnIndex("status"))));
        } catch (Exception e) {
            LogUtil.logError(TAG, e);
        }
        String videoTitle = cursor.getString(cursor
                .getColumnIndex("title"));
        String videoId = cursor.getString(cursor.getColumnIndex("videoId"));
        long latestPlayTime = cursor.getLong(cursor.getColumnIndex(
                "UpdateTime"));
        // Covers both a parse failure and objectFromData returning null.
        if (data == null) {
            data = new VideoDownloadInfo(videoId, videoTitle);
        }
        data.setId(cursor.getInt(cursor.getColumnIndex("id")));
        data.setVideoId(videoId);
        data.setTitle(videoTitle);
        data.setProgress(cursor.getInt(cursor
                .getColumnIndex("progress")));
        // The status column is read twice: above as a DownloadStatus enum, here as the raw integer
        // state.
        data.setState(cursor.getInt(cursor.getColumnIndex("status")));
        data.setFileSize(cursor.getLong(cursor.getColumnIndex("FileSize")));
        data.setImgUrl(cursor.getString(cursor.getColumnIndex("ImageUrl")));
        data.setUpdateTime(latestPlayTime);
        data.setDuration(cursor.getLong(cursor.getColumnIndex("Duration")));
        return data;
    }

}
