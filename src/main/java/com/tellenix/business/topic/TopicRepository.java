package com.tellenix.business.topic;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.DBdefine.DBHelper;
import com.tellenix.db.ProductStore;

/**
 * The user's own question records: notes, wrong answers, favorites and last practice, in the product's database, and
 * where the question screens keep them, the banks of PELMERIO_DB (DBHelper).
 */
public class TopicRepository {

    /**
     * Each of these tables is deleted only when the product database has it.
     */
    private static final String[] USER_TABLES = {"MyNote", "MyWrongSet", "MyFavorite", "LastDoTopicInfo"};
    private static final String[] BANKS = {DBAdapter.DATABASE_TABLE, DBAdapter.EMUTETEST_TABLE, DBAdapter.PASTYEARTEST_TABLE,
            DBAdapter.PREGUESS_TABLE};

    /** At logout, once the upload has read them: the next user starts with no records of this one. */
    public static void clearTopicData(Context context) {
        // the banks' marks, notes and answers, and MemCurIndex's places, as a bank's import leaves them
        ContentValues marks = new ContentValues(), places = new ContentValues();
        marks.put(DBAdapter.FavoriteFlag, "0");
        marks.put(DBAdapter.WrongSetFlag, "0");
        marks.put(DBAdapter.MYANSWER, "N");
        for (String column : new String[]{DBAdapter.MYNOTEFLAG, DBAdapter.MYNOTE, DBAdapter.LASTMYANSWER, DBAdapter.DOFLAG}) {
            marks.putNull(column);
        }
        for (String column : new String[]{DBAdapter.CURINDEX, DBAdapter.MemBackup_1, DBAdapter.ELAPSETIME}) {
            places.put(column, "0");
        }
        // Null where-clauses reset every row of every bank.
        SQLiteDatabase banks = new DBHelper(context).getWritableDatabase();
        for (String bank : BANKS) {
            banks.update(bank, marks, null, null);
        }
        banks.update(DBAdapter.CURINDEX_TABLE, places, null, null);
        // Closed before the product database is touched. The two databases are separate files.
        banks.close();

        SQLiteDatabase db = ProductStore.getDatabase(context);
        // No product database yet (its data are not downloaded), so there is nothing more to
        // clear.
        if (db == null) {
            return;
        }
        for (String table : USER_TABLES) {
            // Checked first because delete on a missing table throws SQLiteException.
            if (ProductStore.hasTable(db, table)) {
                db.delete(table, null, null);
            }
        }
    }
}
