/*
 * Opens the app's local AppLocalData database through FinalDb, at schema version 1, with an
 * upgrade listener that does nothing.
 */
package com.sylelix.nestle.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.FinalDb;

public class DataBaseUtil {

	public static FinalDb getFinalDB(Context context){
		FinalDb db = FinalDb.create(context, "AppLocalData", true, 1, new OnDbUpdateListener());
		return db;
	}
	
	private static class OnDbUpdateListener implements FinalDb.DbUpdateListener{

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}
}
