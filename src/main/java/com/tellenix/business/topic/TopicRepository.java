package com.tellenix.business.topic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.db.ProductStore;

/** The user's own question records in the product's database: notes, wrong answers, favorites, last practice. */
public class TopicRepository {

    private static final String[] USER_TABLES = {"MyNote", "MyWrongSet", "MyFavorite", "LastDoTopicInfo"};

    /** At logout: the next user starts with no records of this one. */
    public static void clearTopicData(Context context) {
        SQLiteDatabase db = ProductStore.getDatabase(context);
        if (db == null) {
            return;
        }
        for (String table : USER_TABLES) {
            if (ProductStore.hasTable(db, table)) {
                db.delete(table, null, null);
            }
        }
    }
}
