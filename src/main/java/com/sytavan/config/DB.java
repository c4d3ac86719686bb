package com.sytavan.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's local database (Config.DATABASE_NAME). Each manager hands in the create
 * statement of its own table, which runs when the database is first made.
 */
public class DB {
	public SQLiteOpenHelper mOpenHelper;

	public DB(Context context, final String createSql) {
		mOpenHelper = new SQLiteOpenHelper(context, Config.DATABASE_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(createSql);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}
}
