/*
 * Defines the version-1 schema of a chat database whose file name the caller supplies: a chats
 * message table, a roster table keyed by roster_jid and an event table keyed by event_id. An
 * upgrade discards and recreates only chats.
 */
package com.elterel.healthyhelpers.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elterel.base.util.log.LogUtil;

public class ChatDatabaseHelper extends SQLiteOpenHelper {
	
	private static final int DATABASE_VERSION = 1;

	/**
	 * Each distinct name opens a separate database file with this same schema.
	 */
	public ChatDatabaseHelper(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.e(ChatDatabaseHelper.class.getSimpleName(), "creating new chat table");
		
		// chats is created without IF NOT EXISTS, so onCreate fails if the table already exists;
		// onUpgrade therefore drops it before calling onCreate.
		db.execSQL("CREATE TABLE chats ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "date INTEGER," 
				+ "direct TEXT,"
				+ "from_jid TEXT," 
				+ "to_jid TEXT," 
				+ "message TEXT,"
				+ "type TEXT,"
				+ "action_type TEXT,"
				+ "data TEXT,"
				+ "merchant_id TEXT,"
				+ "read INTEGER,"
				+ "event_id TEXT,"
				+ "biz_serv_id TEXT,"
				+ "consulter TEXT,"
				+ "pid TEXT);");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS roster (" + "roster_jid TEXT PRIMARY KEY ,"
				+ "roster_head TEXT);");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS event ("
				+ "event_id TEXT PRIMARY KEY ,"
				+ "description TEXT ,"
				+ "time TEXT ,"
				+ "type TEXT ,"
				+ "userid TEXT ,"
				+ "channel TEXT ,"
				+ "biz_serv_id TEXT ,"
				+ "ser_userid TEXT ,"
				+ "status TEXT);");
	}

	/**
	 * Only chats is dropped and rebuilt, so its rows are lost; onCreate then keeps the existing
	 * roster and event tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.e(ChatDatabaseHelper.class.getSimpleName(), "onUpgrade: from " + oldVersion + " to "
				+ newVersion);

		db.execSQL("DROP TABLE IF EXISTS chats");
		onCreate(db);
	}
}
