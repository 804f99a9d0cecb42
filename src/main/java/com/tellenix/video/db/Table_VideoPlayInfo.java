/*
 * Defines the play-record table for videos and the steps that migrate it. The old schema made
 * VideoId unique; the new one keys rows on the pair (ChapterId, VideoId) and adds HasSync2Server.
 * updateTableStructure rebuilds the table by copying rows out to a temp table, dropping and
 * recreating it, then copying the rows back. fillColumns_ChapterId7UnitId fills UnitId and
 * ChapterId in each row from that row's stored VideoInfoBean JSON.
 */
package com.tellenix.video.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tellenix.util.LogUtil;
import com.tellenix.video.model.VideoPlayInfoBean;

public final class Table_VideoPlayInfo {

	public static final String TableName = "VideoPlayInfo";

	public static final String ChapterId = "ChapterId";
	public static final String PriceId = "PriceId";
	public static final String UpdateTime = "UpdateTime";

	public static final String UnitId = "UnitId";


	public static final String VideoId = "VideoId";

	public static final String HasSync2Server = "HasSync2Server";

	public static final String VideoInfoBean = "VideoInfoBean";

	@Deprecated
	public static String getCreateTableSql() {
		StringBuilder  sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TableName).append(" ( ");
		sql.append(UpdateTime).append(" LONG , ");
		sql.append(PriceId).append(" VARCHAR , ");
		sql.append(UnitId).append(" VARCHAR , ");
		sql.append(ChapterId).append(" VARCHAR , ");
		sql.append(VideoId).append(" VARCHAR UNIQUE, ");
		sql.append(VideoInfoBean).append(" VARCHAR )");
		return sql.toString();
	}

	public static String getCreateTableSqlNew() {
		StringBuilder  sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TableName).append(" ( ");
		sql.append(UpdateTime).append(" LONG , ");
		sql.append(PriceId).append(" VARCHAR , ");
		sql.append(UnitId).append(" VARCHAR , ");
		sql.append(ChapterId).append(" VARCHAR , ");
		sql.append(VideoId).append(" VARCHAR , ");
		sql.append(HasSync2Server).append(" Boolean ,");
		sql.append(VideoInfoBean).append(" VARCHAR  ,");
		sql.append(" PRIMARY KEY");
		sql.append(" ( ").append(ChapterId).append(" , ").append(VideoId).append(" ) ");
		sql.append(" ) ");
		return sql.toString();
	}

	public static void updateTableStructure(SQLiteDatabase db) {

		// A failure at any step is logged and not rethrown, so the caller isn't told whether the
		// rebuild finished.
		try {
			String sql = " CREATE TEMP TABLE " + TableName + "Temp AS SELECT * FROM " + TableName;
			db.execSQL(sql);
			// The table is dropped and recreated because SQLite's ALTER TABLE cannot change a
			// primary key.
			db.execSQL("DROP TABLE VideoPlayInfo");
			db.execSQL(getCreateTableSqlNew());
			// Six target columns are matched by position to SELECT *, so the temp copy must have
			// exactly these six columns in this order, which is the layout of getCreateTableSql;
			// HasSync2Server is left NULL in copied rows.
			sql = "INSERT INTO  VideoPlayInfo(UpdateTime,PriceId,UnitId,ChapterId,VideoId,VideoInfoBean) SELECT * FROM " + TableName + "Temp";
			db.execSQL(sql);
		}catch (Exception e) {
			LogUtil.logException("VideoPlayInfo updateTableStructure",e);

		}

	}

	public static final String addColumn_ChapterId() {
		StringBuilder builder = new StringBuilder();
		builder.append("ALTER TABLE  ").append(TableName).append(" ADD COLUMN ").append(ChapterId).append(" VARCHAR ");
		return builder.toString();
	}

	public static final String addColumn_UnitId() {
		StringBuilder builder = new StringBuilder();
		builder.append("ALTER TABLE  ").append(TableName).append(" ADD COLUMN ").append(UnitId).append(" VARCHAR ");
		return builder.toString();
	}

	public static final String addColumn_HasSync2Server() {
		StringBuilder builder = new StringBuilder();
		builder.append("ALTER TABLE ").append(TableName).append(" ADD COLUMN ").append(HasSync2Server).append(" Boolean ");
		return builder.toString();
	}

	public static final void fillColumns_ChapterId7UnitId(SQLiteDatabase db) {

		Cursor cursor = null;
		int count = 0;
		try {

			String unitId;
			String chapterId;
			// Reads the JSON column of every row; UnitId and ChapterId are then taken from the
			// parsed bean rather than from the table.
			cursor = db.rawQuery(" SELECT VideoInfoBean FROM VideoPlayInfo", null);
			while (cursor.moveToNext()) {
				// The per-row try lets one unreadable or unparsable JSON value be logged and
				// skipped without stopping the rows after it.
				try {
					VideoPlayInfoBean bean = VideoPlayInfoBean.objectFromData(cursor.getString(0));
					unitId = bean.getUnitId();
					chapterId = bean.getChapterId();
					ContentValues values = new ContentValues();
					values.put(UnitId,unitId);
					values.put(ChapterId,chapterId);
					// Rows are matched by VideoId alone, and count adds the rows changed by each
					// update; with CONFLICT_REPLACE, an update that would duplicate an existing
					// key removes the row it clashes with.
					count += db.updateWithOnConflict(TableName,values, VideoId + " = ?", new String[] {bean.getVideoId()}, SQLiteDatabase.CONFLICT_REPLACE );
				} catch (Exception e) {
					LogUtil.logException("VideoPlayInfo", e);
				}
			}
		} catch (Exception e) {
			LogUtil.logException("VideoPlayInfo", e);
		}finally {
			if(cursor != null)
				cursor.close();
			// Logged in finally, so the count is written even when the query itself failed.
			Log.i("VideoPlayInfo", "fillColumns_ChapterId7UnitId count:" + count);
		}
	}

}
