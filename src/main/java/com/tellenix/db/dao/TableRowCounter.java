package com.tellenix.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.bean.topicInfo.HasChapterTopicInfo;
import com.tellenix.db.ProductStore;

/**
 * Reads from the current product's question database: row counts of the user's tables (MyNote,
 * MyWrongSet, MyFavorite) and the last practiced chapter.
 */
public class TableRowCounter {

    /** @return the number of rows of the table; 0 while the product has no such table */
    public static int countRows(Context context, String table) {
        SQLiteDatabase db = ProductStore.getDatabase(context);
        return db != null && ProductStore.hasTable(db, table) ? (int) DatabaseUtils.queryNumEntries(db, table) : 0;
    }

    /**
     * @return the last practiced chapter, stored as JSON in table LastDoTopicInfo (column info);
     * null when there is none
     */
    public static HasChapterTopicInfo getLastDoTopicInfo(Context context) {
        SQLiteDatabase db = ProductStore.getDatabase(context);
        if (db == null || !ProductStore.hasTable(db, "LastDoTopicInfo")) {
            return null;
        }
        Cursor c = db.rawQuery("select info from LastDoTopicInfo order by rowid desc limit 1", null);
        try {
            return c.moveToFirst() ? HasChapterTopicInfo.objectFromData(c.getString(0)) : null;
        } finally {
            c.close();
        }
    }
}
