/*
 * Opens the app's local SQLite database with three tables: a news channel list keyed by an
 * auto-incremented integer id, a headlines channel list with a text id plus a category tag, and a
 * one-column table of promotion text. A shared instance is built lazily by init and dropped by
 * release, which closes it so that the next init opens a new one. The tables are created on first
 * open, and the upgrade hook leaves stored data unchanged when the on-disk version is lower than
 * DB_VERSION.
 */
package com.pelvitix.weitaomi.store.sql;

import android.content.Context;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "udata.db";
	private static final int DB_VERSION = 2;

	/**
	 * Shared instance, set by init and cleared by release.
	 */
	public static NewsDbHelper sInstance = null;
	/***字段 频道ID**/
	public static final String COLUMN_CHANNEL_ID = "channelId";
	/***字段 频道 名称***/
	public static final String COLUMN_CHANNEL_NAME = "channelName";
	/***字段 频道的序号***/
	public static final String COLUMN_ORDER_ID = "orderId";
	/***字段 频道的种类***/
	public static final String COLUMN_CATEGORY_TAG = "categoryTag";

	/***字段 是否更新标记***/
	public static final String IS_NEW_FLAG = "isNewFlag";
	/***表名 新闻频道数据表***/
	public static final String TABLE_NEWS_CHANNEL = "news_channel";
	/***表名 头条频道数据表***/
	public static final String TABLE_HEADLINES_NEWS_CHANNEL = "headlines_news_channel";
	
	/***表名 推广信息表***/
	public static final String TABLE_PROMOTE = "share_promote";
	/*** 推广内容***/
	public static final String COLUMN_SHARE_VALUE = "shareValue";
	/**
	 * Returns the existing instance when there is one, so the context passed on later calls is not
	 * used.
	 */
	public static NewsDbHelper init(Context context) {
		if (sInstance == null)
			sInstance = new NewsDbHelper(context);
		
		return sInstance;
	}

	
	/**
	 * Closing before clearing the field releases the open connection, and a later init then builds
	 * a fresh helper.
	 */
	public static void release() {
		if (sInstance != null) {
			sInstance.close();
			sInstance = null;
		}
	}
	
	@SuppressWarnings("deprecation")
    public NewsDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION, new DefaultDatabaseErrorHandler());
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// channelId here is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns ids on insert and
		// does not reuse ids of deleted rows.
		String SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NEWS_CHANNEL +"("
				+ COLUMN_CHANNEL_ID + "  INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COLUMN_CHANNEL_NAME + " TEXT, "
				+ COLUMN_ORDER_ID + " INTEGER,"
				+ IS_NEW_FLAG + " INTEGER)" ;
		db.execSQL(SQL);
		// Unlike the news table, channelId here is plain TEXT with no key, so rows with the same
		// id are accepted.
		SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_HEADLINES_NEWS_CHANNEL +"("
				+ COLUMN_CHANNEL_ID + "  TEXT, "
				+ COLUMN_CHANNEL_NAME + " TEXT, "
				+ COLUMN_ORDER_ID + " INTEGER,"
				+ COLUMN_CATEGORY_TAG + " INTEGER,"
				+ IS_NEW_FLAG + " INTEGER)" ;

		db.execSQL(SQL);
		
		/**创建推广信息表**/
		SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_PROMOTE +
				"("+COLUMN_SHARE_VALUE +" TEXT) " ;
		db.execSQL(SQL);
		
		db.setVersion(DB_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
}
