/*
 * Opens a SQLite database (schema version 1) stored in the app directory under
 * DeviceUtil.getStoragePath(), and builds its tables when the file is first created. The tables
 * are a joke table with numeric id and date plus string-keyed tables for content, images and
 * configuration.
 */
package com.google.joke.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.joke.util.AppState;
import com.google.joke.util.DeviceUtil;

public class JokeDbHelper extends SQLiteOpenHelper{
	
	// Database file lives in the app directory on external storage
	private static final String databasePath=DeviceUtil.getStoragePath()+AppState.appDirName+"/joke.db";
	
	public JokeDbHelper(Context context){
		// Passing a full path rather than a bare name makes SQLiteOpenHelper use the file at that
		// location, and version 1 means onCreate runs only when the file has no schema yet.
		super(context,databasePath,null,1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql="CREATE TABLE [joke] (  [id] BIGINT,   [title] VARCHAR,   [content] VARCHAR,   [inx] VARCHAR, [date] BIGINT);CREATE INDEX [idinx] ON [joke] ([id]);CREATE INDEX [dateinx] ON [joke] ([date]);";
		db.execSQL(sql);
		
		// IF NOT EXISTS lets each of these statements run without error when its table is already
		// present.
		sql="CREATE TABLE IF NOT EXISTS _joke (id VARCHAR PRIMARY KEY,[date] VARCHAR,img VARCHAR);CREATE INDEX [date] ON [_xh3] ([date]);";
		db.execSQL(sql);
		
		sql="CREATE TABLE IF NOT EXISTS _img (id VARCHAR PRIMARY KEY,[date] VARCHAR,img VARCHAR);CREATE INDEX [date] ON [_xh3] ([date]);";
		db.execSQL(sql);
		
		sql="CREATE TABLE IF NOT EXISTS _imgcon (id VARCHAR PRIMARY KEY,[date] VARCHAR,[type] VARCHAR,[_type] VARCHAR,img VARCHAR);CREATE INDEX [date] ON [_xh3] ([date]);";
		db.execSQL(sql);
		
		sql="CREATE TABLE IF NOT EXISTS _content (id VARCHAR PRIMARY KEY,[date] VARCHAR,img VARCHAR);CREATE INDEX [date] ON [_xh3] ([date]);";
		db.execSQL(sql);
		
		// _config stores a single string value per id.
		sql="CREATE TABLE IF NOT EXISTS _config (id VARCHAR PRIMARY KEY,[var] VARCHAR);";
		db.execSQL(sql);
	}

	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	
}
