package com.tellenix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.bean.db.UploadUserInfo;
import com.tellenix.global.AppProductManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Start-up checks of the local data: whether the current product's data are there, the user's
 * records to upload, and the user left by the app's older version.
 */
public class AppInitChecker {

    /**
     * Null means not yet checked. It is a Boolean so that this state differs from false.
     */
    private static Boolean dataValid;

    /**
     * Whether the current product's question data are ready (AppProductManager.isProductReady);
     * checked once, then again after reset().
     */
    public static synchronized boolean isDataValid(Context context) {
        if (dataValid == null) {
            AppProductManager manager = AppProductManager.getInstance();
            // Cached even when false, so after a download reset() is needed before this can report
            // true.
            dataValid = manager.isProductReady(manager.getAppProduct());
        }
        return dataValid;
    }

    public static synchronized void reset() {
        dataValid = null;
    }

    /**
     * The user's records to send, from where the question screens keep them (the banks of
     * PELMERIO_DB): each favorite, and each note with its text. testid is bank << 16 | question, as
     * the ranking commands pack a question.
     */
    public static List<UploadUserInfo> getPendingUploads(Context context) {
        List<UploadUserInfo> list = new ArrayList<>();
        // Groups 1-4 are the bank groups that CommonData.JudgeDataBaseType returns.
        for (int group = 1; group <= 4; group++) {
            // Kind 1 is read as favorites and kind 5 as notes, matching the tables used below.
            for (DBAdapter.FavoriteTopicInfo q : DBAdapter.GetQuestionPartInfo(context, group, 1)) {
                // For example, bank 1203 and question 7 give 1203 << 16 | 7 = 78839815. The
                // question must be below 65536 to stay out of the bank bits. Non-numeric ids throw
                // NumberFormatException.
                list.add(new UploadUserInfo(Integer.parseInt(q.getDataBaseType()) << 16 | Integer.parseInt(q.getTestID()),
                        UploadUserInfo.Table_Collection, UploadUserInfo.ADD, null, 0));
            }
            for (DBAdapter.FavoriteTopicInfo q : DBAdapter.GetQuestionPartInfo(context, group, 5)) {
                int bank = Integer.parseInt(q.getDataBaseType()), question = Integer.parseInt(q.getTestID());
                list.add(new UploadUserInfo(bank << 16 | question, UploadUserInfo.Table_Note, UploadUserInfo.ADD,
                        DBAdapter.GetMyNote(bank, question, context), 0));
            }
        }
        return list;
    }

    /** @return phone, password and VIP level of the older version's user; nulls when it has none */
    public static String[] readLegacyUserInfo(Context context) {
        // Three slots in the select's column order. They stay null when the table has no row.
        String[] user = new String[3];
        // open() gives null when the older version left no database file.
        SQLiteDatabase db = new LegacyUserDb(context).open();
        if (db != null) {
            try {
                Cursor c = db.rawQuery("select UserName, PassWord, VIPLevel from UserInfo limit 1", null);
                if (c.moveToFirst()) {
                    for (int i = 0; i < user.length; i++) {
                        user[i] = c.getString(i);
                    }
                }
                c.close();
            } finally {
                // Runs even when the query throws, for example when there is no UserInfo table.
                db.close();
            }
        }
        return user;
    }
}
