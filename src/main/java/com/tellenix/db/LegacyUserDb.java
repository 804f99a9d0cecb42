package com.tellenix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The database of the app's older version (the exam-practice program's PELMERIO_DB, see
 * DBdefine.DBHelper), read to carry its logged-in user over.
 */
public class LegacyUserDb {

    public static final String DATABASE_NAME = "PELMERIO_DB";

    private final File file;

    public LegacyUserDb(Context context) {
        // Only the path is kept here. Nothing is opened or created.
        file = context.getDatabasePath(DATABASE_NAME);
    }

    /**
     * Opens and closes the database on every call. Returns false when the file is absent.
     */
    public boolean hasTable(String table) {
        SQLiteDatabase db = open();
        if (db == null) {
            return false;
        }
        try {
            return ProductStore.hasTable(db, table);
        } finally {
            db.close();
        }
    }

    /** @return the database opened read-only, or null when there is none */
    SQLiteDatabase open() {
        // Checked first because openDatabase without CREATE_IF_NECESSARY fails on a missing file.
        // Read-only, so this handle cannot change the old data.
        return file.exists() ? SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY) : null;
    }
}
