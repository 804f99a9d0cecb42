package com.tellenix.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;

import java.io.File;

/**
 * Keeps the current product's question database (AppProduct.getPelmerioDbName()) open for the
 * DAOs; switching the product closes it, so the next use opens the new product's one.
 */
public class ProductStore {

    private static SQLiteDatabase database;
    private static String dbName;

    /**
     * @return the current product's database, or null while the product has none (its data are
     * not downloaded yet)
     */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        // Reopens the file if another caller closed the shared handle.
        if (database == null || !database.isOpen()) {
            // Before any switchProduct the name comes from the current product. After that it
            // comes from the product last switched to.
            String name = dbName != null ? dbName : AppProductManager.getCurrentProduct().getPelmerioDbName();
            File file = context.getDatabasePath(name);
            // The file is never created here, so null means not downloaded, and the next call
            // looks again.
            database = file.exists() ? SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE) : null;
        }
        return database;
    }

    public static synchronized void switchProduct(AppProduct product) {
        if (database != null) {
            database.close();
        }
        // Cleared so that the next getDatabase opens the new product's file.
        database = null;
        dbName = product.getPelmerioDbName();
    }

    public static boolean hasTable(SQLiteDatabase db, String table) {
        // Counts rows of type table in sqlite_master with that name. Views and indexes do not
        // count.
        return DatabaseUtils.queryNumEntries(db, "sqlite_master", "type='table' and name=?", new String[]{table}) > 0;
    }
}
