package com.tellenix.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.DBdefine.DBHelper;
import com.tellenix.bean.topicInfo.HasChapterTopicInfo;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.tools.XMLParse;

/**
 * Reads the user's records where the question screens keep them, the question banks of PELMERIO_DB
 * (DBAdapter): how many questions are marked as favorite, wrong or noted (the lists FavoriteShowList
 * shows), and the last practiced chapter.
 */
public class TableRowCounter {

    /** @return the number of questions of the four bank groups in "MyFavorite", "MyWrongSet" or "MyNote" */
    public static int countRows(Context context, String table) {
        int option = "MyFavorite".equals(table) ? 1 : "MyWrongSet".equals(table) ? 2 : 5;
        int rows = 0;
        for (int group = 1; group <= 4; group++) {
            rows += DBAdapter.GetQuestionPartInfo(context, group, option).size();
        }
        return rows;
    }

    /**
     * @return the last practiced chapter: of the banks with a stored place (MemCurIndex: evenCredit
     * in practice mode, else CurIndex in test mode), the one downloaded last; null when there is none
     */
    public static HasChapterTopicInfo getLastDoTopicInfo(Context context) {
        SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
        Cursor c = db.rawQuery("select DataBaseType, CurIndex, evenCredit from MemCurIndex"
                + " where CurIndex != '0' or evenCredit != '0' order by MemID desc limit 1", null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            int bank = c.getInt(0);
            boolean practice = c.getInt(2) > 0;
            XMLParse.getInstance().init(context.getApplicationContext());
            XMLParse.ItemRelation chapter = XMLParse.getItemName(bank);
            HasChapterTopicInfo info = new HasChapterTopicInfo(bank, chapter.getLastName(), chapter.getFirstName())
                    .setTopicMode(practice ? TopicMode.Practice : TopicMode.Exam);
            info.setPosition(practice ? c.getInt(2) : c.getInt(1));
            info.setTopicCount(DBAdapter.GetDataBaseTypeCount(context, bank, 0));
            return info;
        } finally {
            c.close();
            db.close();
        }
    }
}
