/*
 * Opens one writable SQLite database, keeps it in a static field and shares it across the process,
 * building or upgrading it from SQL scripts in the app's assets. getDatabase creates a
 * DatabaseHelper on first use or after the handle is closed. Inside getWritableDatabase the
 * helper's onCreate or onUpgrade passes each script to executeSchema, which runs it one statement
 * at a time.
 */
package com.elterel.healthyhelpers.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elterel.base.FinApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class BaseSQLite{
	
	protected static class DatabaseHelper extends SQLiteOpenHelper {
		private Context mContext = null;
		
		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			mContext = context;
		}
	
		@Override
		public void onCreate(SQLiteDatabase db) {
			
			executeSchema(db, "schema.sql");
			
		}
	
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			// For a stored version 1 and DBConfigs.DATABASE_VERSION 2, changeCnt is 1 and only
			// schema/update1_2.sql runs; from 1 to 4 the loop runs update1_2, update2_3 and
			// update3_4 in that order.
			int changeCnt = newVersion - oldVersion;
			
			// run one update script per version step
			if (changeCnt > 0){
				for (int i = 0; i < changeCnt; i++){
					String schemaName = "update" +
							(oldVersion + i) + "_" + (oldVersion + i + 1) + ".sql";
					
					executeSchema(db, schemaName);
				}
			}
	
		}
		
		/**
		 * Left empty so that opening with a lower version than the stored one goes ahead without
		 * any schema change instead of failing.
		 */
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){
			
		}
		
		// executes each ';'-terminated statement of an asset schema file
		private void executeSchema(SQLiteDatabase db, String fileName){
			BufferedReader in = null;
			try {
				in = new BufferedReader(new InputStreamReader(
						mContext.getAssets().open(DBConfigs.DB_PATH + "/" + fileName), "UTF-8"));
	
				StringBuilder sb = new StringBuilder();
				String line;
				// Lines are appended with no separator, so a statement spread over several lines
				// needs its own spaces at the line edges; text after the last ';' is never run.
				while ((line = in.readLine()) != null) {
					sb.append(line);
					if (line.trim().endsWith(";")) {
						db.execSQL(sb.toString().replace(";", ""));
						sb.setLength(0);
					}
				}
			} catch (IOException e) {
				// A missing or unreadable asset fails the open, so the version is not recorded as
				// reached.
				Log.e("db-error", e.toString());
				throw new RuntimeException(e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.e("db-error", e.toString());
					}
				}
			}
			
		}
	}
	
	private static SQLiteDatabase mDatabase = null;
		
	public static SQLiteDatabase getDatabase(){
		synchronized (BaseSQLite.class) {
			// A closed handle, as after freeDatabases, falls through and is replaced by a newly
			// opened one.
			if(mDatabase != null && mDatabase.isOpen())
				return mDatabase;
			
			// getWritableDatabase is where onCreate or onUpgrade runs, so a failing script
			// surfaces here as a RuntimeException.
			mDatabase = new DatabaseHelper(FinApplication.getContext(), 
								DBConfigs.DBNAME, null, DBConfigs.DATABASE_VERSION)
								.getWritableDatabase();
			
			return mDatabase;
		}
	}
	
	public static void freeDatabases(){
		if(mDatabase != null && mDatabase.isOpen()){
			mDatabase.close();
		}
	}
	
	/**
	 * get the db record count by the sql string
	 * @param sql query to run
	 * @return number of rows, or -1 on failure
	 */
	public int getCount(String sql) {
		Cursor cursor = null;
		int count = -1;
		try {
			cursor = getDatabase().rawQuery(sql, null);
			count = cursor.getCount();
		} catch (Exception e) {

		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
		return count;
	}
	
	
}
