/*
 * Defines the SQLite schema for an exam app's local database and wipes it on upgrade. The schema
 * has four question tables with identical columns, a per-type progress table (MemCurIndex), a
 * ranking table and a user table. onCreate builds all seven tables. onUpgrade drops and rebuilds
 * every table except UserInfo, so stored answers, flags and notes are lost. For target versions 2,
 * 4 or 5 it also calls RecursionDeleteFile on CommonData.LOCAL_FILE_PATH, which removes children
 * before their parent directory.
 */
package com.tellenix.DBdefine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tellenix.exam.CommonData;

import java.io.File;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Passed as the file name by the one-argument constructor, so SQLiteOpenHelper opens or
	 * creates this file in the app's database directory.
	 */
	public static final String DATABSE_NAME = "PELMERIO_DB";
	/**
	 * Every column except TestID is text. TestSubject is the only not-null column besides the key,
	 * so an insert without it fails. AnswerA to AnswerE hold up to five options per question.
	 */
	private static final String DATABASETEST_CREATE = "create table DataBaseTest ("
			+ "TestID integer primary key autoincrement,"
			+ "CommonTestSubject text, "
			+ "PreTestSubject text,"
			+ "TestSubject text not null, "
			+ " AnswerA text, "
			+ "AnswerB text,"
			+ "AnswerC text,"
			+ "AnswerD text,"
			+ "AnswerE text, "
			+ "QuestionAnswer text, "
			+ "Analysis text, "
			+ "QuestionType text, "
			+ "DataBaseType text, "
			+ "QuestionMaxNum text, "
			+ "QuestionId text, "
			+ "QuestionSubId text, "
			+ "MyAnswer text,  "
			+ "LastMyAnswer text, "
			+ "DoFlag text, "
			+ "FavoriteFlag text, "
			+ "WrongSetFlag text, "
			+ "populateWrongSet text, populateFavorite text, LastTime text, "
			+ "MyNote text, MyNoteFlag txt, "
			+ "Points text, PointsFlag text, "
			+ "Backup_1 text, Backup_2 text, "
			+ "Backup_3 text, Backup_4 text, "
			+ "Backup_5 text, Backup_6 text"
			+ ");";

	/**
	 * Same column set as DataBaseTest, kept in a separate table so each question source is stored
	 * apart.
	 */
	private static final String EMUTETEST_CREATE = "create table EmulateTest ("
			+ "TestID integer primary key autoincrement,"
			+ "CommonTestSubject text, "
			+ "PreTestSubject text,"
			+ "TestSubject text not null, "
			+ " AnswerA text, "
			+ "AnswerB text, "
			+ "AnswerC text, "
			+ "AnswerD text, "
			+ "AnswerE text, "
			+ "QuestionAnswer text, "
			+ "Analysis text, QuestionType text, "
			+ "DataBaseType text, "
			+ "QuestionMaxNum text, "
			+ "QuestionId text, "
			+ "QuestionSubId text, "
			+ " MyAnswer text, "
			+ "LastMyAnswer text, "
			+ "DoFlag text, FavoriteFlag text, WrongSetFlag text, "
			+ "populateWrongSet text, populateFavorite text, LastTime text, "
			+ "MyNote text, MyNoteFlag txt, Points text, PointsFlag text, "
			+ "Backup_1 text, "
			+ "Backup_2 text, "
			+ "Backup_3 text, "
			+ "Backup_4 text"
			+ ", Backup_5 text, "
			+ "Backup_6 text" + ");";
	private static final String PASTYEARTEST_CREATE = "create table PastYearTest ("
			+ "TestID integer primary key autoincrement,"
			+ "CommonTestSubject text, "
			+ "PreTestSubject text,"
			+ "TestSubject text not null, "
			+ " AnswerA text, "
			+ "AnswerB text,"
			+ "AnswerC text,"
			+ "AnswerD text,"
			+ "AnswerE text, "
			+ "QuestionAnswer text, "
			+ "Analysis text, "
			+ "QuestionType text, "
			+ "DataBaseType text, "
			+ "QuestionMaxNum text, "
			+ "QuestionId text, "
			+ "QuestionSubId text, "
			+ " MyAnswer text, "
			+ " LastMyAnswer text, "
			+ "DoFlag text, FavoriteFlag text, WrongSetFlag text, "
			+ "populateWrongSet text, populateFavorite text, LastTime text, "
			+ "MyNote text, MyNoteFlag txt, Points text, PointsFlag text, "
			+ "Backup_1 text, "
			+ "Backup_2 text, "
			+ "Backup_3 text, "
			+ "Backup_4 text"
			+ ", Backup_5 text, "
			+ "Backup_6 text" + ");";
	private static final String PREGUESSTEST_CREATE = "create table PreGuessTest ("
			+ "TestID integer primary key autoincrement,"
			+ "CommonTestSubject text, "
			+ "PreTestSubject text,"
			+ "TestSubject text not null, "
			+ " AnswerA text, "
			+ "AnswerB text,"
			+ "AnswerC text,"
			+ "AnswerD text,"
			+ "AnswerE text, "
			+ "QuestionAnswer text, "
			+ "Analysis text, "
			+ "QuestionType text, "
			+ "DataBaseType text, "
			+ "QuestionMaxNum text, "
			+ "QuestionId text, "
			+ "QuestionSubId text, "
			+ " MyAnswer text, "
			+ " LastMyAnswer text, "
			+ "DoFlag text, FavoriteFlag text, WrongSetFlag text, "
			+ "populateWrongSet text, populateFavorite text, LastTime text, "
			+ "MyNote text, MyNoteFlag txt, Points text, PointsFlag text, "
			+ "Backup_1 text, "
			+ "Backup_2 text, "
			+ "Backup_3 text, "
			+ "Backup_4 text"
			+ ", Backup_5 text, "
			+ "Backup_6 text" + ");";
	/**
	 * Keyed by MemID, with DataBaseType required; it carries seven Credit/CreditTime pairs.
	 */
	private static final String CURINDEX_CREATE = "create table MemCurIndex ("
			+ "MemID integer primary key autoincrement,"
			+ "DataBaseType text not null, " + "DataBaseTypeName text, " + " CurIndex text, "
			+ "CreditOne text, CreditTimeOne text, CreditTwo text, "
			+ "CreditTimeTwo text, CreditThree text, CreditTimeThree text, "
			+ "CreditFour text, CreditTimeFour text, CreditFive text, "
			+ "CreditTimeFive text, CreditSix text, CreditTimeSix text, "
			+ "CreditSeven text, CreditTimeSeven text, " + "NetWorkingRanking text,"
			+ "LearningProgress text, ElapseTime text, " + "CreditPosition text, "
			+ "lastCredit text, heapTime text, evenCredit text"
			+ "MemBackup_2 text, MemBackup_3 text, " + " MemBackup_4 text, "
			+ " MemBackup_5 text, MemBackup_6 text" + ");";

	/**
	 * Nothing is unique except ID, so several credit rows can exist for one DataBaseType.
	 */
	private static final String MYRANKING_CREATE = "create table MyRanking ("
			+ "ID integer primary key autoincrement," + "DataBaseType text not null, "
			+ " Credit text, " + "DoTestTime text" + ");";

	/**
	 * UserName is required; this is the only table onUpgrade leaves in place.
	 */
	private static final String USERINFO_CREATE = "create table UserInfo ("
			+ "UserId integer primary key autoincrement," + "UserName text not null, " + "PassWord text, "
			+ "VIPLevel text" + ");";

	/**
	 * These constants must match the names inside the create strings. onUpgrade drops tables by
	 * literal names rather than these constants, so a rename must change both places.
	 */
	public static final String DATABASE_TABLE = "DataBaseTest";
	public static final String EMUTETEST_TABLE = "EmulateTest";
	public static final String PREGUESS_TABLE = "PreGuessTest";
	public static final String PASTYEARTEST_TABLE = "PastYearTest";
	public static final String CURINDEX_TABLE = "MemCurIndex";
	public static final String MYRANKING = "MyRanking";
	public static final String USERINFO = "UserInfo";

	/**
	 * Fixed at version 2. If the existing file has a lower version, SQLiteOpenHelper calls
	 * onUpgrade when the database is first opened; a new file gets onCreate instead.
	 */
	public DBHelper(Context context) {
		super(context, DATABSE_NAME, null, 2);
	}

	/**
	 * Caller picks name and version. Passing version 4 or 5 here also makes onUpgrade delete the
	 * local file tree.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Runs once, when the database file does not yet exist. SQLiteOpenHelper wraps it in a
	 * transaction, so a failing execSQL leaves no partial schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASETEST_CREATE);
		db.execSQL(EMUTETEST_CREATE);
		db.execSQL(PASTYEARTEST_CREATE);
		db.execSQL(PREGUESSTEST_CREATE);
		db.execSQL(CURINDEX_CREATE);
		db.execSQL(MYRANKING_CREATE);
		db.execSQL(USERINFO_CREATE);
	}

	/**
	 * Drops must come before the creates, because create table fails when the table already
	 * exists. Example: going from 1 to 2 rebuilds the tables and clears local files; going from 2
	 * to 3 rebuilds the tables but keeps the files.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		// UserInfo is kept across upgrades; all other tables are rebuilt
		db.execSQL("DROP TABLE IF EXISTS " + "DataBaseTest");
		db.execSQL("DROP TABLE IF EXISTS " + "EmulateTest");
		db.execSQL("DROP TABLE IF EXISTS " + "PastYearTest");
		db.execSQL("DROP TABLE IF EXISTS " + "PreGuessTest");
		db.execSQL("DROP TABLE IF EXISTS " + "MemCurIndex");
		db.execSQL("DROP TABLE IF EXISTS " + "MyRanking");
		db.execSQL(DATABASETEST_CREATE);
		db.execSQL(EMUTETEST_CREATE);
		db.execSQL(PASTYEARTEST_CREATE);
		db.execSQL(PREGUESSTEST_CREATE);
		db.execSQL(CURINDEX_CREATE);
		db.execSQL(MYRANKING_CREATE);
		// These versions also clear the locally stored files
		if ((newversion == 4) || (newversion == 5) || (newversion == 2)) {
			// The delete runs only when the path exists, so a first install with no files skips
			// it.
			File localFile = new File(CommonData.LOCAL_FILE_PATH);
			if (localFile.exists()) {
				RecursionDeleteFile(localFile);
			}
		}
	}

	/**
	 * Works depth-first because File.delete fails on a non-empty directory. If listFiles returns
	 * null (not readable), it still tries to delete the directory itself. Return values of delete
	 * are ignored, so failures pass silently. A path that is neither a file nor a directory is
	 * left alone.
	 */
	public static void RecursionDeleteFile(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			for (File f : childFile) {
				RecursionDeleteFile(f);
			}
			// Runs after every child has been visited; if any child could not be removed, this
			// delete fails too.
			file.delete();
		}
	}
}
