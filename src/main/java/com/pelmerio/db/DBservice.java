/*
 * Keeps download records in SQLite through an open helper. Each write method takes the writable
 * database and runs one statement with bound arguments. Both reads go through query(), which turns
 * each row into a DownloadInfo and restores its stored status number. The table is created on
 * first open at schema version 1, and upgrades do nothing.
 */
package com.pelmerio.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 视频下载记录表 downloadlist(vid, name, status)，在 downloadlist.db 中
 */
public class DBservice {
	private final SQLiteOpenHelper helper;

	public DBservice(Context context) {
		helper = new SQLiteOpenHelper(context, "downloadlist.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table if not exists downloadlist (vid varchar(40) primary key, name varchar(100), status int)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void addDownloadFile(DownloadInfo info) {
		// vid is the primary key, so inserting a vid that is already present makes execSQL throw
		// an SQLException.
		helper.getWritableDatabase().execSQL("insert into downloadlist(vid,name,status) values(?,?,?)",
				new Object[] { info.getVid(), info.getName(), info.getDBStatus() });
	}

	public void updateStatus(String vid, int status) {
		helper.getWritableDatabase().execSQL("update downloadlist set status=? where vid=?", new Object[] { status, vid });
	}

	public void delete(String vid) {
		helper.getWritableDatabase().execSQL("delete from downloadlist where vid=?", new Object[] { vid });
	}

	/** 没有记录时返回null */
	public DownloadInfo findById(String vid) {
		// Because vid is the primary key, this matches at most one row.
		List<DownloadInfo> infos = query("where vid=?", vid);
		return infos.isEmpty() ? null : infos.get(0);
	}

	public List<DownloadInfo> getDownloadFiles() {
		return query("");
	}

	/**
	 * where is appended as raw SQL text, so only fixed clauses belong in it; values must go
	 * through args as ? bindings.
	 */
	private List<DownloadInfo> query(String where, String... args) {
		List<DownloadInfo> infos = new LinkedList<DownloadInfo>();
		Cursor cursor = helper.getReadableDatabase().rawQuery("select vid,name,status from downloadlist " + where, args);
		while (cursor.moveToNext()) {
			// Column indexes 0, 1 and 2 follow the order of the select list.
			DownloadInfo info = new DownloadInfo(cursor.getString(0), cursor.getString(1));
			info.setDBStatus(cursor.getInt(2));
			infos.add(info);
		}
		cursor.close();
		return infos;
	}
}
