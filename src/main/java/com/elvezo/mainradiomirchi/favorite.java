/*
 * Stores favourite station names as rows in SQLite through a SQLiteOpenHelper. Callers construct
 * it with a context, call open to get the writable database, then add, list or remove names, and
 * close the helper when done. getdata returns all names joined into one string rather than as a
 * list.
 */
package com.elvezo.mainradiomirchi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Favourite-station store in database "radiodb", table "favtable". open() must run before any
 * other method, since database is only set there.
 */
public class favorite {
	
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "r_name";
	
	private static final String DATABASE_NAME = "radiodb";
	private static final String DATABASE_TABLE = "favtable";
	/**
	 * Raising this runs onUpgrade, which drops the table and loses every favourite.
	 */
	private static final int DATABASE_VERSION = 1;
	
	private DbHelper ourHelper;
	private Context ourContext;
	private SQLiteDatabase database;
	
	private static class DbHelper extends SQLiteOpenHelper
	{
		public DbHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// AUTOINCREMENT ids only grow, so a deleted id is never handed out again.
			db.execSQL("CREATE TABLE " + DATABASE_TABLE + " (" + 
            KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            KEY_NAME + " TEXT NOT NULL); "
            );
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// No migration is done: the table is rebuilt empty.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
		
		
	}
	public favorite(Context c)
	{
		ourContext = c;
	}
	/**
	 * Returns this so a caller can write new favorite(c).open() in one expression.
	 */
	public favorite open()
	{
		ourHelper = new DbHelper(ourContext);
		database = ourHelper.getWritableDatabase();
		return this;
	}
	public void close()
	{
		ourHelper.close();
	}
	
	public long createEntry(String favstation) 
	{
		ContentValues cv = new ContentValues();
		cv.put(KEY_NAME, favstation);
		// Returns the new row id, or -1 if the insert fails, for example when favstation is null
		// and the NOT NULL column refuses it. Duplicate names are stored as separate rows.
		return database.insert(DATABASE_TABLE, null, cv);
	}
	// all names, each preceded by "!"
	public String getdata()
	{
		String result = "";
		String[] col = new String[] {KEY_ROWID, KEY_NAME};
		// No ORDER BY is given, so the order of names is whatever SQLite returns.
		Cursor c = database.query(DATABASE_TABLE, col, null, null, null, null, null);
		
		int iName = c.getColumnIndex(KEY_NAME);
		for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
		{
			// Each row appends "!" and its name: rows "A" and "B" give "!A!B", and an empty table
			// gives "". A name that itself contains "!" cannot be told apart from two names in
			// this string.
			result = result + "!" + c.getString(iName);
		}
		
		return result;
	}
	//remove favorite
	public boolean delete(String name)
	{
		// Deletes every row with exactly this name, including duplicates, and returns true if any
		// row was removed. A null name is turned into the text "null".
		return database.delete(DATABASE_TABLE, KEY_NAME + "=?", new String[] {String.valueOf(name)}) > 0;
	}
}
