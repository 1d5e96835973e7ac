/*
 * Opens a SQLite database whose schema is one table, ad_data, created on first open; the short
 * constructor fixes the file name and version 1.
 */
package com.talvirio.center.sdk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdHelper extends SQLiteOpenHelper {

	public AdHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public AdHelper(Context context) {
		super(context, "pjsdka_ads.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table ad_data("
				+"userName varchar(20),"
				+"addTime varchar(12),"
				+"id varchar(10),"
				+"url varchar(100),"
				+"title varchar(20),"
				+"titleIcon varchar(100),"
				+"popupCount Integer,"
				+"status Integer)");
	}

	/**
	 * Upgrades do nothing, so raising the version leaves the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
