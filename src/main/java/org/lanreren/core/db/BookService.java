/*
 * Keeps downloaded books in the booklist SQLite table through DBOpenHepler, one row per key with
 * name, password and role. BookAdapter calls isAdd and then saveBook after a download, delete when
 * a book is removed, and getBooks when it is given no list. Each method gets the writable database
 * from the helper.
 */
package org.lanreren.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class BookService {
	private static final String TAG = "BookService";
	private DBOpenHepler dbOpenHepler;
	public BookService(Context context) {
		// Version 1 goes with the single schema built in DBOpenHepler.onCreate.
		this.dbOpenHepler = new DBOpenHepler(context,1); //版本号为1
	}
	
	
	public void saveBook(Book info) {
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		// Key is the primary key, so inserting a stored key makes execSQL throw; BookAdapter
		// checks isAdd first.
		String sql = "insert into booklist(key,name,password,role) values(?,?,?,?)";
		db.execSQL(sql, new Object[]{info.getKey(),info.getName(), info.getPassword(),info.getRole()});
		Log.i(TAG, "add to db");
	}
	
	/**
	 * Whether the book has been added to the database
	 * @param info
	 * @return true : added<br/>
	 *             false : not added
	 */
	public boolean isAdd(Book info){
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select key from booklist where key=?";
		Cursor cursor = db.rawQuery(sql, new String[]{info.getKey()});
		// True only when exactly one row matches; since key is the primary key, the count can only
		// be 0 or 1.
		return (cursor.getCount()==1);
	}
	
	/**
	 * delete download info
	 * @param key : book.getKey()
	 */
	public void delete(String key) {
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "delete from booklist where key=?";
		db.execSQL(sql, new Object[]{key});
		Log.i(TAG, "delete download info");
	}

	/**
	 * find book info according by id
	 * @param key
	 * @return the book, or null if not found
	 */
	public Book findById(String key){
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		String sql = "select key,name,password,role from booklist where key=?";
		Cursor cursor = db.rawQuery(sql, new String[]{key});
		Book info = null;
		// Only the first matching row is read; with no match, info stays null.
		if(cursor.moveToNext()){
			info = new Book();
			info.setKey(cursor.getString(cursor.getColumnIndex("key")));
			info.setName(cursor.getString(cursor.getColumnIndex("name")));
			info.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			info.setRole(cursor.getInt(cursor.getColumnIndex("role")));
		}
		return info;
	}
	
	public List<Book> getBooks() {
		// Rows come back in whatever order SQLite yields them, since the query has no ORDER BY; an
		// empty table gives an empty list.
		List<Book> infos = new LinkedList<Book>();
		SQLiteDatabase db = dbOpenHepler.getWritableDatabase();
		
		String sql = "select key,name,password,role from booklist";
		Cursor cursor = db.rawQuery(sql, null);
		
		while(cursor.moveToNext()){
			Book info = new Book();
			info.setKey(cursor.getString(cursor.getColumnIndex("key")));
			info.setName(cursor.getString(cursor.getColumnIndex("name")));
			info.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			info.setRole(cursor.getInt(cursor.getColumnIndex("role")));
			infos.add(info);
		}
		return infos;
	}
}
