package com.tellenix.net.data;

import android.database.sqlite.SQLiteDatabase;

import com.tellenix.db.ProductStore;
import com.tellenix.global.PelmeRioApplication;

/** At logout, after the pending changes were sent: empties the queue of changes to upload (table UploadUserInfo). */
public class LocalDataCleaner {

    public void clear() {
        SQLiteDatabase db = ProductStore.getDatabase(PelmeRioApplication.appContext);
        // A missing database or table means there is nothing to clear.
        if (db != null && ProductStore.hasTable(db, "UploadUserInfo")) {
            // Null where-arguments delete every row.
            db.delete("UploadUserInfo", null, null);
        }
    }
}
