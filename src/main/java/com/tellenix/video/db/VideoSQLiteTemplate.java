/*
 * Guards access to the VideoDbOpenHelper.getInstance() database with the shared lock
 * VideoDBManager.mylock. Writes go through writeDb, which runs a BaseOpenDB callback in one
 * transaction; insertInto and deleteByField are such callbacks. Reads go through queryForList,
 * which hands each row to a RowMapper, and queryForObject keeps the first row. Errors are logged
 * and become 0, an empty list or null instead of being thrown.
 */
package com.tellenix.video.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频数据库(VideoDbOpenHelper)的读写模板：查询结果交给RowMapper逐行转换，写操作持VideoDBManager.mylock在事务中执行。
 */
public class VideoSQLiteTemplate {
    public static final String TAG = "VideoSQLiteTemplate";

    /**
     * Converts the cursor's current row; rowIndex is the cursor position, starting at 0.
     */
    public interface RowMapper<T> {
        T mapRow(Cursor cursor, int rowIndex);
    }

    /**
     * Runs with the lock and transaction held; its return value becomes writeDb's result.
     */
    public interface BaseOpenDB {
        long operatorDbWhatNeedLockDb(SQLiteDatabase db);
    }

    public long insertInto(final String table, final String nullColumnHack, final ContentValues values) {
        return writeDb(new BaseOpenDB() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                long rowId = db.insert(table, nullColumnHack, values);
                // insert reports failure as -1, which is mapped to 0 so callers see the same value
                // as when writeDb catches an exception.
                return rowId == -1 ? 0 : rowId;
            }
        });
    }

    public int deleteByField(final String table, final String field, final String value) {
        return (int) writeDb(new BaseOpenDB() {
            @Override
            public long operatorDbWhatNeedLockDb(SQLiteDatabase db) {
                // The value is bound as a ? argument, but field is joined into the clause text, so
                // it must be a column name.
                return db.delete(table, field + " = ?", new String[]{value});
            }
        });
    }

    /** 在锁和事务内执行op，返回它的结果；出错时返回0 */
    public long writeDb(BaseOpenDB op) {
        // Locked before the database is opened and unlocked in finally, so other holders of the
        // same lock wait, and the lock is released even when op throws.
        VideoDBManager.mylock.lock();
        SQLiteDatabase db = null;
        try {
            db = VideoDbOpenHelper.getInstance().getWritableDatabase();
            db.beginTransaction();
            long result = op.operatorDbWhatNeedLockDb(db);
            // Reached only if op returned normally; otherwise endTransaction rolls back everything
            // op did.
            db.setTransactionSuccessful();
            return result;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return 0;
        } finally {
            // db stays null if getWritableDatabase threw, and the transaction is ended only if one
            // was begun.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
            VideoDBManager.mylock.unlock();
        }
    }

    public <T> T queryForObject(RowMapper<T> mapper, String table, String[] columns, String selection, String[] selectionArgs,
                                String groupBy, String having, String orderBy, String limit) {
        List<T> list = queryForList(mapper, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> queryForList(RowMapper<T> mapper, String table, String[] columns, String selection, String[] selectionArgs,
                                    String groupBy, String having, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        VideoDBManager.mylock.lock();
        Cursor cursor = null;
        try {
            cursor = VideoDbOpenHelper.getInstance().getReadableDatabase()
                    .query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            while (cursor.moveToNext()) {
                list.add(mapper.mapRow(cursor, cursor.getPosition()));
            }
        } catch (Exception e) {
            // On an error the rows mapped so far are kept and returned.
            LogUtil.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            VideoDBManager.mylock.unlock();
        }
        return list;
    }
}
