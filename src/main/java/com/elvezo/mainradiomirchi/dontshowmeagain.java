/*
 * Keeps one-column text rows in SQLite through a SQLiteOpenHelper. The constructor only stores the
 * context. open creates the helper and the writable database that createEntry, getdata and delete
 * use, and close shuts the helper. getdata keeps overwriting its result while walking all rows, so
 * only one name comes out.
 */
package com.elvezo.mainradiomirchi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store in database "radiodbd", table "favtablee", a separate file from favorite's
 * "radiodb". open() must be called first, because database is only set there.
 */
public class dontshowmeagain {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "r_name";
	
	private static final String DATABASE_NAME = "radiodbd";
	private static final String DATABASE_TABLE = "favtablee";
	/**
	 * Raising this makes the helper run onUpgrade, which drops the table and every stored row.
	 */
	private static final int DATABASE_VERSION = 1;
	
	private DbHelper ourHelper;
	private Context ourContext;
	private SQLiteDatabase database;
	
	private static class DbHelper extends SQLiteOpenHelper{
		public DbHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// AUTOINCREMENT gives each insert a larger id than any used before, even after
			// deletes.
			db.execSQL("CREATE TABLE " + DATABASE_TABLE + " (" + 
		            KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
		            KEY_NAME + " TEXT NOT NULL); "
		            );
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrade keeps no data: the table is dropped and rebuilt empty.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
		
	}
	
	public dontshowmeagain(Context c)
	{
		ourContext = c;
	}
	/**
	 * Returns this so construction and opening chain, as in new dontshowmeagain(c).open().
	 */
	public dontshowmeagain open()
	{
		ourHelper = new DbHelper(ourContext);
		database = ourHelper.getWritableDatabase();
		return this;
	}
	public void close()
	{
		ourHelper.close();
	}
	
	public long createEntry(String entry) 
	{
		 ContentValues cv = new ContentValues();
		 cv.put(KEY_NAME, entry);
		 // insert returns the new row id, or -1 on failure, for example when entry is null, which
		 // the NOT NULL column rejects.
		 return database.insert(DATABASE_TABLE, null, cv);
	}
	
	// returns the name of the last stored row only
	public String getdata()
	{
		String result = "";
		String[] col = new String[] {KEY_ROWID, KEY_NAME};
		// The query has no ORDER BY, so SQLite does not promise an order. The loop below
		// overwrites result on each row: with rows "a" then "b" read in insertion order it returns
		// "b", and an empty table returns "".
		Cursor c = database.query(DATABASE_TABLE, col, null, null, null, null, null);
		
		int iName = c.getColumnIndex(KEY_NAME);
		for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
		{
			result =  c.getString(iName);
		}
		
		return result;
	}

	public boolean delete(String name)
	{
		// Removes every row whose name matches exactly and returns true if at least one went. A
		// null name becomes the text "null" through String.valueOf.
		return database.delete(DATABASE_TABLE, KEY_NAME + "=?", new String[] {String.valueOf(name)}) > 0;
	}
	
	
}
