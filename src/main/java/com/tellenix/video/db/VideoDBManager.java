/*
 * Stores video download records and per-video play progress in two SQLite tables: "downloadinfo",
 * holding one row per download, and "VideoPlayInfo", where each row keeps a serialized
 * VideoPlayInfoBean alongside its id columns. Most calls build a VideoSQLiteTemplate with a row
 * mapper, while several play-info queries open the static helper's database directly. One lazily
 * created instance is shared, and every getInstance call reloads the static helper from
 * VideoDbOpenHelper, so direct queries use the helper current at the last call. The static lock
 * serializes the batch play-info write and the status reset, and play-info writes can post the
 * written beans on EventBus.
 */
package com.tellenix.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.util.ListUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SharedPrefs;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.model.VideoPlayInfoBean;
import com.tellenix.video.util.MediaEncrypt;
import com.tellenix.video.util.MediaUtil;
import com.tellenix.video.util.VideoDownloadInfoProperty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class VideoDBManager {
    public static final String TAG = "VideoDBManager";
    /**
     * Shared instance, created once inside the class-level synchronized block in
     * getInstance(Context).
     */
    private static VideoDBManager mVideoDbManager;
    /**
     * Helper used by the methods that query directly; both the constructor and every getInstance
     * call overwrite it, while cleanDb asks VideoDbOpenHelper itself instead.
     */
    private static SQLiteOpenHelper sqLiteOpenHelper;
    /**
     * Held only by resetDownloadingDownloadInfo2Pause and updateOrInsertVideoPlayInfos, around
     * their writes; being reentrant, a thread that already holds it can take it again.
     */
    static Lock mylock = new ReentrantLock();

    /**
     * The context argument is ignored; the helper comes from VideoDbOpenHelper.
     */
    private VideoDBManager(Context context) {
        sqLiteOpenHelper = VideoDbOpenHelper.getInstance();
    }

    /**
     * Maps a download record to a downloadinfo row: status holds the enum's state code and
     * progressText holds the record's JSON from toJson. Used by both the insert and the update
     * paths.
     */
    @NonNull
    private ContentValues createContentValues4DownloadInfo(VideoDownloadInfo downloadInof) {
        ContentValues contentValues = new ContentValues();
        // An id of 0 leaves the id column out, so an update never overwrites a stored id with 0
        // and an insert lets the table fill it.
        if (downloadInof.getId() != 0) {
            contentValues.put("id", downloadInof.getId());
        }
        contentValues.put("videoId", downloadInof.getVideoId());
        contentValues.put("title", downloadInof.getTitle());
        contentValues.put("progress", downloadInof.getProgress());
        contentValues.put("progressText", downloadInof.toJson());
        contentValues.put("status", downloadInof.getDownloadStatus().getStateCode());
        contentValues.put("FileSize", downloadInof.getFileSize());
        contentValues.put("ImageUrl", downloadInof.getImgUrl());
        contentValues.put("UpdateTime", downloadInof.getUpdateTime());
        contentValues.put("Duration", downloadInof.getDuration());
        return contentValues;
    }

    /**
     * Forwards with a null context, so it also refreshes the static helper.
     */
    public static VideoDBManager getInstance() {
        return getInstance(null);
    }

    /**
     * @param context the context is deprecated and no longer initialize VideoDbOpenHelper instance;
     *                Use {@link #getInstance()} instead.
     * @return the singleton instance of {@link VideoDBManager}
     */
    @Deprecated
    public static VideoDBManager getInstance(@Nullable Context context) {
        // Checked again inside the lock so that two threads racing past the first check still
        // create only one instance.
        if (mVideoDbManager == null) {
            synchronized (VideoDBManager.class) {
                if (mVideoDbManager == null) {
                    // Null is passed because the constructor does not read its context.
                    mVideoDbManager = new VideoDBManager(null);
                }
            }
        }

        // The current product's helper: a product switch drops it (VideoDbOpenHelper.resetDbName).
        sqLiteOpenHelper = VideoDbOpenHelper.getInstance();
        return mVideoDbManager;
    }

    /**
     * Posts on the default EventBus, so any subscriber to VideoPlayInfoMessage receives the list
     * of beans just written.
     */
    private void sendMessage2RefreshVideofgt(ArrayList<VideoPlayInfoBean> list) {
        EventBus.getDefault().post(new VideoPlayInfoMessage().setVideoPlayInfoBeanList(list));
    }

    public boolean addDownloadInfo(VideoDownloadInfo videoDownloadInof) {
        ContentValues contentValues = createContentValues4DownloadInfo(videoDownloadInof);
        VideoSQLiteTemplate sqLiteTemplate = new VideoSQLiteTemplate();
        return sqLiteTemplate.insertInto("downloadinfo", null, contentValues) != 0;

    }

    /**
     * Drops and recreates VideoPlayInfo in one transaction; downloadinfo is not touched.
     */
    public void cleanDb() {

        SQLiteDatabase db = VideoDbOpenHelper.getInstance().getWritableDatabase();
        try {
            db.beginTransaction();
            db.execSQL("DROP TABLE IF EXISTS " + "VideoPlayInfo");
            db.execSQL(Table_VideoPlayInfo.getCreateTableSqlNew());
            db.setTransactionSuccessful();
            // Runs only if both statements succeeded, because an exception jumps past it to the
            // catch.
            SharedPrefs.get().edit().remove("SyncVideoPlayInfoTimeStamp").apply();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            // Commits only when setTransactionSuccessful was reached; otherwise the drop is rolled
            // back and the old table stays.
            db.endTransaction();
        }
    }

    /**
     * Checks each record's file on disk. A record whose file is missing is deleted from the table
     * and the cache, and is also removed from the given list in place. The same list object is
     * returned, and a null or empty list comes back unchanged.
     */
    public List<VideoDownloadInfo> filterFileNotExistsItem(List<VideoDownloadInfo> downlodList) {
        if (!ListUtil.isEmpty(downlodList)) {
            List<VideoDownloadInfo> needRemove = new ArrayList<>();
            for (VideoDownloadInfo in : downlodList) {

                // The file path is derived from the title, not from the videoId.
                String videoAbsFileNames = MediaUtil.getVideoAbsFileNames(in.getTitle());
                File file = new File(videoAbsFileNames);
                if (!file.exists()) {
                    // Missing entries are collected and removed after the loop, because removing
                    // while the for-each runs would throw ConcurrentModificationException.
                    needRemove.add(in);
                    removeDownloadInfo(in.getVideoId());
                } else {
                    if (in.getFileSize() == 0) {
                        // Fills in a missing size from the file's length on the in-memory record
                        // only; the row is not rewritten.
                        in.setFileSize(file.length());
                    }

                }

            }
            if (!ListUtil.isEmpty(needRemove)) {

                downlodList.removeAll(needRemove);
            }
        }

        return downlodList;
    }

    /**
     * Matches one row by videoId, bound as a parameter, and maps it with VideoDownlodRowMapper.
     */
    public VideoDownloadInfo getDownloadInfo(String videoId) {
        VideoSQLiteTemplate sqLiteTemplate = new VideoSQLiteTemplate();
        String selection = "videoId" + " = ?";
        VideoDownlodRowMapper rowMapper = new VideoDownlodRowMapper();
        return sqLiteTemplate.queryForObject(rowMapper, "downloadinfo", null, selection, new String[]{videoId}, null, null, null, null);
    }

    public ConcurrentHashMap<String, VideoDownloadInfo> getDownloadInfoMap(String ids) {

        ConcurrentHashMap<String, VideoDownloadInfo> values = new ConcurrentHashMap<>();
        // ids is spliced verbatim into the IN clause, so it must already be valid SQL list text;
        // for example "'a','b'" gives " videoId in ('a','b')".
        String selection = " videoId in (" + ids + ")";
        VideoSQLiteTemplate sqLiteTemplate = new VideoSQLiteTemplate();
        VideoDownlodRowMapper rowMapper = new VideoDownlodRowMapper();
        List<VideoDownloadInfo> list = sqLiteTemplate.queryForList(rowMapper, "downloadinfo", null, selection, null, null, null, null, null);

        if (!ListUtil.isEmpty(list)) {

            for (VideoDownloadInfo v : list) {
                // Keyed by videoId; if two rows share an id, the later one read wins.
                values.put(v.getVideoId(), v);
            }

        }

        return values;
    }


    /**
     * Every download row, with no filter or ordering.
     */
    public List<VideoDownloadInfo> getDownloadInfos() {
        VideoSQLiteTemplate sqLiteTemplate = new VideoSQLiteTemplate();
        VideoDownlodRowMapper rowMapper = new VideoDownlodRowMapper();
        return sqLiteTemplate.queryForList(rowMapper, "downloadinfo", null, null, null, null, null, null, null);
    }

    public List<VideoDownloadInfo> getDownloadedInfos() {
        VideoSQLiteTemplate sqLiteTemplate = new VideoSQLiteTemplate();
        // The state code is inlined as a literal, so it needs no selection args.
        String selection = "status" + " = " + DownloadStatus.Finished.getStateCode();
        VideoDownlodRowMapper rowMapper = new VideoDownlodRowMapper();
        return sqLiteTemplate.queryForList(rowMapper, "downloadinfo", null, selection, null, null, null, null, null);
    }

    /**
     * Same file check as filterFileNotExistsItem, applied to the finished downloads.
     */
    public List<VideoDownloadInfo> getDownloadedInfosAndCheckFileExists() {
        List<VideoDownloadInfo> downlodList = getDownloadedInfos();

        List<VideoDownloadInfo> needRemove = new ArrayList<>();
        for (VideoDownloadInfo in : downlodList) {

            String videoAbsFileNames = MediaUtil.getVideoAbsFileNames(in.getTitle());
            File file = new File(videoAbsFileNames);
            if (!file.exists()) {
                needRemove.add(in);
                removeDownloadInfo(in.getVideoId());
            } else {
                if (in.getFileSize() == 0) {
                    in.setFileSize(file.length());
                }

            }

        }
        if (!ListUtil.isEmpty(needRemove)) {

            downlodList.removeAll(needRemove);
        }

        return downlodList;
    }

    /**
     * <p>
     * 查询没有缓存完成的下载信息
     * </p>
     */
    public List<VideoDownloadInfo> getHasnotFinishDownloadInfos() {
        VideoSQLiteTemplate sqLiteTemplate = new VideoSQLiteTemplate();
        // Keeps every status except Finished and Canceled, such as Waiting, Downloading and
        // Paused.
        String selection = "status" + " != " + DownloadStatus.Finished.getStateCode() + " AND " + "status" + " != " + DownloadStatus.Canceled.getStateCode();
        VideoDownlodRowMapper rowMapper = new VideoDownlodRowMapper();
        return sqLiteTemplate.queryForList(rowMapper, "downloadinfo", null, selection, null, null, null, null, null);
    }

    /**
     * <p>
     * 查询没有缓存完成的下载信息,并检查文件是否已存在
     * </p>
     */
    public List<VideoDownloadInfo> getHasnotFinishDownloadInfosAndCheckFileExists() {
        List<VideoDownloadInfo> downlodList = getHasnotFinishDownloadInfos();
        // The filter edits the list in place, so its return value is not needed here.
        filterFileNotExistsItem(downlodList);
        return downlodList;
    }


    /**
     * 不存在则插入，否则更新
     *
     * @return 插入为true，更新为false
     */
    public boolean insertOrReplace(VideoDownloadInfo videoDownloadInfo) {

        // The result tells which branch ran; the results of add and update are not consulted.
        boolean ret = false;
        VideoDownloadInfo dbVideoDownloadInfo = getDownloadInfo(videoDownloadInfo.getVideoId());
        if (dbVideoDownloadInfo == null) {    //如果还没下过，直接插入
            ret = true;
            addDownloadInfo(videoDownloadInfo);
        } else {//若之前已经下过视频，则更新
            ret = false;
            updateDownloadInfo(videoDownloadInfo);
        }
        return ret;
    }

    public void markVideoPlayInfosHasSync(final List<VideoPlayInfoBean> videoPlayInfoBeanList) {
        if (ListUtil.isEmpty(videoPlayInfoBeanList)) {
            return;
        }
        // Runs the per-bean updates inside the template's writeDb callback.
        new VideoSQLiteTemplate().writeDb(new VideoSQLiteTemplate.BaseOpenDB() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {

                for (VideoPlayInfoBean v : videoPlayInfoBeanList) {
                    // A row matches only when both ChapterId and VideoId equal the bean's values.
                    String where = String.format("%s=? AND %s=?", "ChapterId", "VideoId");
                    String[] whereArgs = new String[]{String.valueOf(v.getChapterId()), String.valueOf(v.getVideoId())};

                    ContentValues values = new ContentValues();
                    values.put("ChapterId", v.getChapterId());
                    values.put("VideoId", v.getVideoId());
                    // Stored as the text "true", which is the value the unsynced query compares
                    // against; with CONFLICT_IGNORE, an update that hits a constraint is skipped
                    // and the loop goes on.
                    values.put("HasSync2Server", "true");
                    db.updateWithOnConflict("VideoPlayInfo", values, where, whereArgs,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }

                // Reports the list size, not the number of rows that matched.
                return videoPlayInfoBeanList.size();
            }
        });

    }

    /**
     * Returns beans whose HasSync2Server is not the text 'true'; rows written with hasSync2Server
     * false hold "false" and are included, while SQL NULL values are excluded by the !=
     * comparison.
     */
    public List<VideoPlayInfoBean> queryHasnotSyncVideoPlayInfos() {

        VideoSQLiteTemplate.RowMapper<VideoPlayInfoBean> rowMapper = new VideoSQLiteTemplate.RowMapper<VideoPlayInfoBean>() {
            @Override
            public VideoPlayInfoBean mapRow(Cursor cursor, int raw) {
                // Column 0 is VideoInfoBean, the only column projected.
                String videoPlayInfoString = cursor.getString(0);
                return VideoPlayInfoBean.objectFromData(videoPlayInfoString);
            }
        };
        return new VideoSQLiteTemplate().queryForList(rowMapper, "VideoPlayInfo", new String[]{"VideoInfoBean"},
                "HasSync2Server !='true' ", null, null, null, null, null);
    }

    @Deprecated
    public VideoPlayInfoBean queryLastVideoPlayInfoByPriceId(String priceId) {

        VideoPlayInfoBean videoInfoBean = null;
        Cursor cursor = null;
        SQLiteDatabase database;
        // The subquery finds the newest UpdateTime for the price id, the outer query matches on
        // that UpdateTime alone, and only the first row is read.
        String sql = "SELECT VideoInfoBean FROM VideoPlayInfo WHERE UpdateTime = ( SELECT MAX( UpdateTime ) FROM VideoPlayInfo WHERE PriceId = ? )";
        try {
            database = sqLiteOpenHelper.getReadableDatabase();
            cursor = database.rawQuery(sql, new String[]{String.valueOf(priceId)});
            if (cursor.moveToNext()) {
                String videoPlayInfoString = cursor.getString(cursor.getColumnIndex("VideoInfoBean"));
                videoInfoBean = VideoPlayInfoBean.objectFromData(videoPlayInfoString);
            }

        } catch (Exception e) {
            // Any exception is logged and null is returned; the cursor is still closed in finally.
            LogUtil.e(VideoDBManager.class, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoInfoBean;
    }

    /**
     * Looks up by videoId alone; a row with empty content maps to null instead of being parsed.
     */
    public VideoPlayInfoBean queryVideoPlayInfo(String videoId) {

        VideoSQLiteTemplate sqLiteTemplate = new VideoSQLiteTemplate();
        VideoSQLiteTemplate.RowMapper<VideoPlayInfoBean> rowMapper = new VideoSQLiteTemplate.RowMapper<VideoPlayInfoBean>() {
            @Override
            public VideoPlayInfoBean mapRow(Cursor cursor, int rowNum) {

                String content = cursor.getString(0);
                VideoPlayInfoBean it = null;
                if (!TextUtils.isEmpty(content)) {
                    it = VideoPlayInfoBean.objectFromData(content);
                }
                return it;
            }
        };
        // String.valueOf turns a null videoId into the text "null".
        return sqLiteTemplate.queryForObject(rowMapper, "VideoPlayInfo", new String[]{"VideoInfoBean"}, "VideoId" + " = ?", new String[]{String.valueOf(videoId)}, null, null, null, null);
    }

    @Nullable
    public VideoPlayInfoBean queryVideoPlayInfo(String chapterId, String videoId) {
        String selection = String.format("%s=? AND %s=?", "ChapterId", "VideoId");
        VideoSQLiteTemplate sqLiteTemplate = new VideoSQLiteTemplate();
        VideoSQLiteTemplate.RowMapper<VideoPlayInfoBean> rowMapper = new VideoSQLiteTemplate.RowMapper<VideoPlayInfoBean>() {
            @Override
            public VideoPlayInfoBean mapRow(Cursor cursor, int rowNum) {

                String content = cursor.getString(0);
                // Unlike the one-argument overload, this one parses the content without an empty
                // check.
                return VideoPlayInfoBean.objectFromData(content);
            }
        };

        return sqLiteTemplate.queryForObject(rowMapper, "VideoPlayInfo", new String[]{"VideoInfoBean"},
                selection, new String[]{chapterId, videoId}, null, null, null, null);
    }

    /**
     * Query VideoPlayInfoBean by videoId
     *
     * @param ids videoId list
     * @return query result is a map,the key is videoId,and value is the instance of {@link VideoPlayInfoBean}.
     * <p>
     * When ids is null or empty, return null.
     * When there is no data matched return an empty {@link ConcurrentHashMap}.
     */
    public ConcurrentHashMap<String, VideoPlayInfoBean> queryVideoPlayInfoLists(ArrayList<String> ids) {

        // Null marks empty input, so callers can tell it apart from an empty map when nothing
        // matched.
        ConcurrentHashMap<String, VideoPlayInfoBean> videoPlayInfoBeanConcurrentHashMap = null;
        if (!ListUtil.isEmpty(ids)) {
            videoPlayInfoBeanConcurrentHashMap = new ConcurrentHashMap<>();
            Cursor cursor = null;
            SQLiteDatabase database;
            VideoPlayInfoBean videoInfoBean;
            String videoPlayInfoString;
            StringBuilder arrayIdsSb = new StringBuilder();
            String[] selectionArgs = new String[ids.size()];

            // Builds one placeholder per id; for example, three ids give "?,?,?," and the
            // substring trims the last comma. This is safe because the list is non-empty here.
            for (int i = 0; i < ids.size(); i++) {
                arrayIdsSb.append("?").append(",");
                selectionArgs[i] = String.valueOf(ids.get(i));
            }
            String arrayString = arrayIdsSb.substring(0, arrayIdsSb.length() - 1);

            try {
                database = sqLiteOpenHelper.getReadableDatabase();
                String selection = "VideoId" + " in(" + arrayString + ")";
                cursor = database.query("VideoPlayInfo", new String[]{"VideoInfoBean"},
                        selection, selectionArgs, null, null, null, null);
                // Rows whose text is empty or fails to parse are skipped, and entries are keyed by
                // the parsed bean's own videoId.
                while (cursor.moveToNext()) {
                    videoInfoBean = null;
                    videoPlayInfoString = cursor.getString(0);
                    if (!TextUtils.isEmpty(videoPlayInfoString)) {
                        videoInfoBean = VideoPlayInfoBean.objectFromData(videoPlayInfoString);
                    }
                    if (videoInfoBean != null) {
                        videoPlayInfoBeanConcurrentHashMap.put(videoInfoBean.getVideoId(), videoInfoBean);
                    }
                }

            } catch (Exception e) {
                // After an exception the map keeps whatever rows were read before it, and is still
                // returned.
                LogUtil.e(VideoDBManager.class, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return videoPlayInfoBeanConcurrentHashMap;

    }


    /**
     * Same cursor loop as queryVideoPlayInfoLists, filtered on ChapterId; an empty or null
     * chapterId returns null.
     */
    public ConcurrentHashMap<String, VideoPlayInfoBean> queryVideoPlayInfoListsByChapterId(String chapterId) {
        ConcurrentHashMap<String, VideoPlayInfoBean> videoPlayInfoBeanConcurrentHashMap = null;
        if (!TextUtils.isEmpty(chapterId)) {
            videoPlayInfoBeanConcurrentHashMap = new ConcurrentHashMap<>();
            Cursor cursor = null;
            VideoPlayInfoBean videoInfoBean;
            String videoPlayInfoString;
            try {
                cursor = sqLiteOpenHelper.getReadableDatabase().query("VideoPlayInfo", new String[]{"VideoInfoBean"}, "ChapterId" + " =?", new String[]{chapterId}, null, null, null);
                while (cursor.moveToNext()) {
                    videoInfoBean = null;
                    videoPlayInfoString = cursor.getString(0);
                    if (!TextUtils.isEmpty(videoPlayInfoString)) {

                        videoInfoBean = VideoPlayInfoBean.objectFromData(videoPlayInfoString);
                    }
                    if (videoInfoBean != null) {
                        videoPlayInfoBeanConcurrentHashMap.put(videoInfoBean.getVideoId(), videoInfoBean);
                    }
                }

            } catch (Exception e) {
                LogUtil.e(VideoDBManager.class, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return videoPlayInfoBeanConcurrentHashMap;
    }

    /**
     * Same loop as the chapter variant, filtered on PriceId.
     */
    @Deprecated
    public ConcurrentHashMap<String, VideoPlayInfoBean> queryVideoPlayInfoListsByPriceId(String priceId) {
        ConcurrentHashMap<String, VideoPlayInfoBean> videoPlayInfoBeanConcurrentHashMap = null;
        if (!TextUtils.isEmpty(priceId)) {
            videoPlayInfoBeanConcurrentHashMap = new ConcurrentHashMap<>();
            Cursor cursor = null;
            VideoPlayInfoBean videoInfoBean;
            String videoPlayInfoString;
            try {
                cursor = sqLiteOpenHelper.getReadableDatabase().query("VideoPlayInfo", new String[]{"VideoInfoBean"}, "PriceId" + " =?", new String[]{priceId}, null, null, null);
                while (cursor.moveToNext()) {
                    videoInfoBean = null;
                    videoPlayInfoString = cursor.getString(0);
                    if (!TextUtils.isEmpty(videoPlayInfoString)) {

                        videoInfoBean = VideoPlayInfoBean.objectFromData(videoPlayInfoString);
                    }
                    if (videoInfoBean != null) {
                        videoPlayInfoBeanConcurrentHashMap.put(videoInfoBean.getVideoId(), videoInfoBean);
                    }
                }

            } catch (Exception e) {
                LogUtil.e(VideoDBManager.class, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return videoPlayInfoBeanConcurrentHashMap;
    }


    /**
     * Deletes the row and also drops the cached entry in VideoDownloadInfoProperty, whether or not
     * a row was deleted; returns true when the template reports a non-zero count.
     */
    public boolean removeDownloadInfo(String videoId) {

        VideoSQLiteTemplate sqLiteTemplate = new VideoSQLiteTemplate();
        int ret = sqLiteTemplate.deleteByField("downloadinfo", "videoId", videoId);
        //清除缓存
        VideoDownloadInfoProperty.getInstance().deleteDownloadInfo(videoId);
        return ret != 0;
    }

    /**
     * Moves every Downloading or Waiting row to Paused in one update, under the shared lock.
     */
    public void resetDownloadingDownloadInfo2Pause() {
        try {
            mylock.lock();
            SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("status", DownloadStatus.Paused.getStateCode());
            // The state codes are passed as string arguments to match the two placeholders.
            db.update("downloadinfo", contentValues, "status =? OR  status =?",
                    new String[]{"" + DownloadStatus.Downloading.getStateCode() + "", "" + DownloadStatus.Waiting.getStateCode() + ""});
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        } finally {
            mylock.unlock();
        }

    }

    /**
     * Rewrites the whole downloadinfo row for the record's videoId from the same values used for
     * inserts.
     */
    public boolean updateDownloadInfo(final VideoDownloadInfo downloadInfo) {
        final ContentValues contentValues = createContentValues4DownloadInfo(downloadInfo);

        long result = new VideoSQLiteTemplate().writeDb(new VideoSQLiteTemplate.BaseOpenDB() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                db.update("downloadinfo", contentValues, "videoId" + " =? ", new String[]{downloadInfo.getVideoId()});
                // The callback reports 1 once update has returned, so the result depends on what
                // writeDb returns.
                return 1;
            }
        });
        return result != 0;

    }

    /**
     * <p>
     * 增加或更新
     * </p>
     *
     * @return 写入一条成功为true，否则为false
     */
    public boolean updateOrInsertVideoPlayInfo(VideoPlayInfoBean videoInfoBean, boolean isNeedEncode, boolean isNeedRefreshVideoFg) {

        // Wraps one bean in a list and delegates with hasSync2Server false, so the row is stored
        // as unsynced.
        if (videoInfoBean != null) {

            ArrayList<VideoPlayInfoBean> videoPlayInfoBeen = new ArrayList<>();
            videoPlayInfoBeen.add(videoInfoBean);
            if (isNeedEncode) {
                String title = videoInfoBean.getTitle();
                MediaEncrypt.encode(title);
            }
            long ret = updateOrInsertVideoPlayInfos(videoPlayInfoBeen, false, isNeedRefreshVideoFg);

            // True only when exactly one row was written; a failed batch returns 0.
            if (ret == 1) {
                return true;
            } else {
                return false;
            }

        }
        return false;
    }

    /**
     * @param videoPlayInfoBeanList
     * @param hasSync2Server        是否同步标识符
     * @param isNeedRefreshVideoFg  是否发送刷新消息
     * @return 写入的条数
     * @see VideoDBManager#updateOrInsertVideoPlayInfo(VideoPlayInfoBean, boolean, boolean)
     */
    public int updateOrInsertVideoPlayInfos(List<VideoPlayInfoBean> videoPlayInfoBeanList, boolean hasSync2Server, boolean isNeedRefreshVideoFg) {
        // Writes every bean in one transaction under the shared lock and returns how many were
        // written, or 0 if any statement failed.
        SQLiteDatabase database = null;
        int ret = 0;
        if (!ListUtil.isEmpty(videoPlayInfoBeanList)) {
            ArrayList<VideoPlayInfoBean> updateSuccessBeanList = new ArrayList<>();
            // REPLACE deletes any row that collides with the new one on a unique key of
            // VideoPlayInfo and inserts the new values.
            String sql = "REPLACE INTO " + "VideoPlayInfo"
                    + " ( " + "UpdateTime" + " , " + "PriceId" + " , "
                    + "VideoId" + " , " + "UnitId" + " , "
                    + "ChapterId" + " , " + "HasSync2Server" + " , " + "VideoInfoBean"
                    + " ) VALUES (?,?,?,?,?,?,?)";

            try {
                // The lock is held across the whole transaction and released in finally.
                mylock.lock();
                database = sqLiteOpenHelper.getReadableDatabase();
                database.beginTransaction();

                SQLiteStatement stat = database.compileStatement(sql);
                String hasSyncString = String.valueOf(hasSync2Server);
                for (VideoPlayInfoBean videoInfoBean : videoPlayInfoBeanList) {
                    // The bean is changed before it is serialized, so a finished video is stored
                    // at position 0 and the caller's object changes too.
                    if (videoInfoBean.isHasFinishWatch()) {
                        //上次看完了则清空播放位置
                        videoInfoBean.setPosition(0);
                    }
                    stat.bindLong(1, videoInfoBean.getUpdataTime());
                    // bindString rejects null, so a null price id is stored as "0" and null unit
                    // and chapter ids as the text "null"; a null videoId has no fallback and fails
                    // the batch.
                    stat.bindString(2, videoInfoBean.getPriceId() == null ? "0" : videoInfoBean.getPriceId());
                    stat.bindString(3, videoInfoBean.getVideoId());
                    stat.bindString(4, videoInfoBean.getUnitId() == null ? "null" : videoInfoBean.getUnitId());
                    stat.bindString(5, videoInfoBean.getChapterId() == null ? "null" : videoInfoBean.getChapterId());
                    stat.bindString(6, hasSyncString);
                    // The bean's toString is the text that objectFromData parses when it is read
                    // back.
                    stat.bindString(7, videoInfoBean.toString());
                    stat.execute();
                    // Clears the bindings so each bean starts from empty bindings in the reused
                    // statement.
                    stat.clearBindings();
                    ++ret;
                    updateSuccessBeanList.add(videoInfoBean);
                }

                database.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.e(TAG, e);
                // Any failure skips setTransactionSuccessful, so the whole batch rolls back and no
                // refresh message is sent.
                ret = 0;
            } finally {
                // The database stays null when getReadableDatabase threw, so there is no
                // transaction to end.
                if (database != null) {
                    database.endTransaction();
                }
                mylock.unlock();
            }
            // On success, the message carries every bean written.
            if (ret != 0 && isNeedRefreshVideoFg) {

                sendMessage2RefreshVideofgt(updateSuccessBeanList);
            }
        }

        return ret;

    }
}
