package com.tellenix.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.DBdefine.DBHelper;
import com.tellenix.bean.topicInfo.HasChapterTopicInfo;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.exam.CommonData;
import com.tellenix.tools.XMLParse;

/**
 * Reads the user's records where the question screens keep them, the question banks of PELMERIO_DB
 * (DBHelper): how many questions are marked as favorite, wrong or noted (the lists FavoriteShowList
 * shows), and the last practiced chapter.
 */
public class TableRowCounter {

    /** the bank tables of the groups 1-4 (CommonData.JudgeDataBaseType) */
    private static final String[] BANKS = {DBAdapter.DATABASE_TABLE, DBAdapter.EMUTETEST_TABLE,
            DBAdapter.PASTYEARTEST_TABLE, DBAdapter.PREGUESS_TABLE};

    /** @return the number of questions of the four bank groups in "MyFavorite", "MyWrongSet" or "MyNote" */
    public static int countRows(Context context, String table) {
        // Any name other than the first two counts noted questions.
        String flag = "MyFavorite".equals(table) ? DBAdapter.FavoriteFlag : "MyWrongSet".equals(table) ? DBAdapter.WrongSetFlag : DBAdapter.MYNOTEFLAG;
        SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
        try {
            int rows = 0;
            for (String bank : BANKS) {
                // Only rows whose flag equals 1 are counted. Rows where it is null or "0" are not.
                rows += DatabaseUtils.queryNumEntries(db, bank, flag + "=1");
            }
            return rows;
        } finally {
            db.close();
        }
    }

    /**
     * @return the last practiced chapter: of the banks with a stored place (MemCurIndex: evenCredit
     * in practice mode, else CurIndex in test mode), the one downloaded last; null when there is none
     */
    public static HasChapterTopicInfo getLastDoTopicInfo(Context context) {
        SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
        // A place is stored when either index is not '0'. The highest MemID is the bank whose
        // progress row was made last.
        Cursor c = db.rawQuery("select DataBaseType, CurIndex, evenCredit from MemCurIndex"
                + " where CurIndex != '0' or evenCredit != '0' order by MemID desc limit 1", null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            int bank = c.getInt(0);
            // evenCredit above 0 means practice mode, and its value is then the position.
            boolean practice = c.getInt(2) > 0;
            // XMLParse has to be initialized before getItemName can look up the bank.
            XMLParse.getInstance().init(context.getApplicationContext());
            XMLParse.ItemRelation chapter = XMLParse.getItemName(bank);
            HasChapterTopicInfo info = new HasChapterTopicInfo(bank, chapter.getLastName(), chapter.getFirstName())
                    .setTopicMode(practice ? TopicMode.Practice : TopicMode.Exam);
            info.setPosition(practice ? c.getInt(2) : c.getInt(1));
            // JudgeDataBaseType gives 1-4, so minus 1 indexes BANKS. Only this bank's rows in its
            // group table are counted.
            info.setTopicCount((int) DatabaseUtils.queryNumEntries(db, BANKS[CommonData.JudgeDataBaseType(bank) - 1],
                    DBAdapter.DATABASETYPE + "=?", new String[]{String.valueOf(bank)}));
            return info;
        } finally {
            // The cursor closes before the database, on every return.
            c.close();
            db.close();
        }
    }
}
