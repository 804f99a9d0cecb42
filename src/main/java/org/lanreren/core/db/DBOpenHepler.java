/*
 * Opens the booklist.db SQLite file and creates the booklist table the first time it is used; the
 * two-argument constructor fixes the file name, and the other passes every argument through to
 * SQLiteOpenHelper.
 */
package org.lanreren.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHepler extends SQLiteOpenHelper {
	private static final String DATEBASENAME = "booklist.db";

	public DBOpenHepler(Context context, int version) {
		super(context,DATEBASENAME,  null,version); //传入数据库名
	}

	public DBOpenHepler(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The "if not exists" clause keeps this harmless when the table is already there, and the
		// primary key allows one row per book key.
		String sql = "create table if not exists booklist (" +
				"key varchar(40) primary key," +  //书籍唯一标识
				"name varchar(40)," +
				"password varchar(40)," +
				"role int)"; //role 为1时可阅读
		db.execSQL(sql);
	}

	/**
	 * Raising the version passed in leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
