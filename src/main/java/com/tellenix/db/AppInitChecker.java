package com.tellenix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.bean.db.UploadUserInfo;
import com.tellenix.global.AppProductManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Start-up checks of the local data: whether the current product's data are there, the changes
 * still to upload, and the user left by the app's older version.
 */
public class AppInitChecker {

    private static Boolean dataValid;

    /**
     * Whether the current product's question data are ready (AppProductManager.isProductReady);
     * checked once, then again after reset().
     */
    public static synchronized boolean isDataValid(Context context) {
        if (dataValid == null) {
            AppProductManager manager = AppProductManager.getInstance();
            dataValid = manager.isProductReady(manager.getAppProduct());
        }
        return dataValid;
    }

    public static synchronized void reset() {
        dataValid = null;
    }

    /** The rows of table UploadUserInfo: changes to notes, favorites and wrong answers not yet sent. */
    public static List<UploadUserInfo> getPendingUploads(Context context) {
        List<UploadUserInfo> list = new ArrayList<>();
        SQLiteDatabase db = ProductStore.getDatabase(context);
        if (db != null && ProductStore.hasTable(db, "UploadUserInfo")) {
            Cursor c = db.query("UploadUserInfo", new String[]{"testid", "tableinfo", "operflag", "mynote", "timedate"},
                    null, null, null, null, "timedate");
            try {
                while (c.moveToNext()) {
                    list.add(new UploadUserInfo(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getLong(4)));
                }
            } finally {
                c.close();
            }
        }
        return list;
    }

    /** @return phone, password and VIP level of the older version's user; nulls when it has none */
    public static String[] readLegacyUserInfo(Context context) {
        String[] user = new String[3];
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
                db.close();
            }
        }
        return user;
    }
}
