/*
 * Opens the video SQLite database through one lazily built shared helper. setApplication must
 * supply the context before the first getInstance call, which takes the database name from the
 * current app product. onCreate and onUpgrade both run the two table-creation statements.
 * onUpgrade then adds columns and restructures tables step by step, comparing oldVersion against
 * version thresholds. resetDbName drops the cached helper, so the next getInstance builds a new
 * one for whatever product is current then.
 */
package com.tellenix.video.db;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;

/**
 * 视频数据库
 */

public class VideoDbOpenHelper extends SQLiteOpenHelper {

    public static final String DATABSE_NAME = "VideoDB";
    public static final String TAG = "VideoDbOpenHelper";
    public static Application application;
    /**
     * 如果数据表或字段有更新必须把版本+1
     */
    private static final int VIDEO_VERSION = 23;

    /**
     * onUpgrade compares these with <=, so the steps build on each other: an oldVersion of 20 runs
     * all three blocks, while 22 runs only the restructuring step.
     */
    private static final int DB_VERSION_320 = 20;
    private static final int DB_VERSION_330 = 21;
    private static final int DB_VERSION_331 = 22;
    private static final int DB_VERSION_340 = 23;



    /**
     * Shared helper; getInstance builds it under the class lock, and resetDbName clears it.
     */
    private static VideoDbOpenHelper sqLiteOpenHelper = null;
    private static String dbName;

    private VideoDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                              int version) {
        super(context, name, factory, version);
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(Table_DownloadInfo.getCreateTableSql());
        db.execSQL(Table_VideoPlayInfo.getCreateTableSqlNew());
    }


    /**
     * 单例模式
     */
    public static VideoDbOpenHelper getInstance() {
        // The outer check avoids locking once the helper exists. The inner check stops two threads
        // that both saw null from each building a helper.
        if (sqLiteOpenHelper == null) {
            synchronized (VideoDbOpenHelper.class) {
                if (sqLiteOpenHelper == null) {
                    // The name is read once, here, so a product change only takes effect after
                    // resetDbName.
                    sqLiteOpenHelper = new VideoDbOpenHelper(application,
                            AppProductManager.getInstance().getAppProduct()
                                    .getVideoDbName(), null, VIDEO_VERSION);
                }
            }
        }
        return sqLiteOpenHelper;
    }

    public static void resetDbName(AppProduct product){
        if(product != null){
            // The product argument is only tested for null; the new name comes from
            // AppProductManager on the next getInstance.
            sqLiteOpenHelper = null;
        }
    }

    public static void setApplication(Application application) {
        VideoDbOpenHelper.application = application;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db,int oldVersion, int newVersion) {
        // Runs before the column changes so that tables introduced in later versions also exist
        // for upgrading users.
        createTables(db);
        //3.2.0版本版本更新方式
        if (oldVersion <= DB_VERSION_320) {
            db.execSQL(Table_DownloadInfo.addColumn_Filesize());
            db.execSQL(Table_DownloadInfo.addColumn_UpdateTime());
            db.execSQL(Table_DownloadInfo.addColumn_ImgUrl());
            db.execSQL(Table_DownloadInfo.addColumn_Duration());
        }
        //3.3.0版本更新数据库操作
        if(oldVersion <= DB_VERSION_330)
        {
            db.execSQL(Table_VideoPlayInfo.addColumn_ChapterId());
            db.execSQL(Table_VideoPlayInfo.addColumn_UnitId());
            // Must run after the two column additions above, because it fills those new columns
            // for existing rows.
            Table_VideoPlayInfo.fillColumns_ChapterId7UnitId(db);
        }
        if(oldVersion <= DB_VERSION_331)
        {
            Table_VideoPlayInfo.updateTableStructure(db); //表结构发生变化
        }
    }

}
