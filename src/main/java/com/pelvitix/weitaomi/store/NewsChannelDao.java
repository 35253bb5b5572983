/*
 * Static helpers that store two channel lists in SQLite through the shared NewsDbHelper.sInstance.
 * news_channel holds ChannelInfo rows keyed by integer id, and headlines_news_channel holds
 * NewsCategory rows keyed by string tag. Each list has a clear, a replace (delete plus insert), an
 * order update, a batch insert and a read sorted by orderId. sInstance must be set before any
 * call; writes log exceptions and reads return whatever was collected.
 */
package com.pelvitix.weitaomi.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelvitix.weitaomi.bean.NewsCategory;
import com.pelvitix.weitaomi.bean.TaobaoMessageInfo;
import com.pelvitix.weitaomi.store.sql.NewsDbHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsChannelDao {

    /**
     * 清空新闻频道
     */
    public static void clearChannelList() {
        NewsDbHelper dbHelper = NewsDbHelper.sInstance;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null where clause deletes every row, with no transaction around it.
        db.delete("news_channel",
                null, null);
    }

    /**
     * 更新频道集合
     */
    public static void updateChannelList(List<TaobaoMessageInfo.ChannelInfo> list) {
        // A null or empty list returns before the delete, so the stored channels stay.
        if (list == null || list.size() <= 0) {
            return;
        }
        NewsDbHelper dbHelper = NewsDbHelper.sInstance;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The clear and the insert share one transaction, so a failed insert keeps the old rows.
        db.beginTransaction();
        db.delete("news_channel",
                null, null);

        // Opens its own transaction nested inside this one; endTransaction below commits both only
        // if the nested one was marked successful.
        insertChannelList(list);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 更新频道顺序
     */
    public static void updateChannelOrder(List<TaobaoMessageInfo.ChannelInfo> list) {
        // list must be non-null; an empty list does nothing.
        if (list.size() > 0) {
            NewsDbHelper dbHelper = NewsDbHelper.sInstance;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                SQLiteStatement sqLiteStatement;
                String updateChannelOrderSql = "UPDATE news_channel SET orderId=?,isNewFlag=? WHERE channelId=?";
                // Compiled once and rebound for each item. An id with no matching row updates
                // nothing and adds no row.
                sqLiteStatement = db.compileStatement(updateChannelOrderSql);
                for (int i = 0; i < list.size(); ++i) {
                    TaobaoMessageInfo.ChannelInfo item = list.get(i);
                    // Binds sort to orderId, isNewFlag to isNewFlag, and id to the WHERE key.
                    sqLiteStatement.bindLong(1, item.sort);
                    sqLiteStatement.bindLong(2, item.isNewFlag);
                    sqLiteStatement.bindLong(3, item.id);
                    sqLiteStatement.executeUpdateDelete();
                }
                // Reached only if every update ran; otherwise endTransaction rolls back the whole
                // batch, so a reorder never applies in part.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

        }
    }


    /**
     * 插入频道集合到数据库
     */
    public static void insertChannelList(List<TaobaoMessageInfo.ChannelInfo> list) {
        // list must be non-null. A null name makes bindString throw IllegalArgumentException,
        // which the catch handles, and nothing from the batch is kept.
        SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();
        try {
            db.beginTransaction();
            SQLiteStatement sqLiteStatement;
            String insertChannelListSql = "INSERT INTO news_channel(channelId,channelName,orderId,isNewFlag) VALUES(?,?,?,?)";
            sqLiteStatement = db.compileStatement(insertChannelListSql);
            for (int i = 0; i < list.size(); ++i) {
                TaobaoMessageInfo.ChannelInfo item = list.get(i);
                sqLiteStatement.bindLong(1, item.id);
                sqLiteStatement.bindString(2, item.name);
                sqLiteStatement.bindLong(3, item.sort);
                sqLiteStatement.bindLong(4, item.isNewFlag);
                sqLiteStatement.executeInsert();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rows come back in ascending orderId. On an error the list holds the rows read so far.
     */
    public static List<TaobaoMessageInfo.ChannelInfo> getChannelList() {
        List<TaobaoMessageInfo.ChannelInfo> tempList = new ArrayList<TaobaoMessageInfo.ChannelInfo>();
        Cursor cursor = null;
        try {
            NewsDbHelper dbHelper = NewsDbHelper.sInstance;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.query("news_channel", null, null, null, null, null,
                    "orderId");
            while (cursor.moveToNext()) {
                TaobaoMessageInfo.ChannelInfo news = new TaobaoMessageInfo.ChannelInfo();
                news.id = (cursor.getInt(cursor.getColumnIndex("channelId")));
                news.name = (cursor.getString(cursor.getColumnIndex("channelName")));
                news.sort = (cursor.getInt(cursor.getColumnIndex("orderId")));
                news.isNewFlag = (cursor.getInt(cursor.getColumnIndex("isNewFlag")));
                tempList.add(news);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tempList;
    }

    /**
     * 清空新闻频道
     */
    public static void clearNewsChannelList() {
        NewsDbHelper dbHelper = NewsDbHelper.sInstance;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Clears only the headlines table; news_channel is untouched.
        db.delete("headlines_news_channel",
                null, null);
    }

    /**
     * 更新新闻频道集合
     */
    public static void updateNewsChannelList(List<NewsCategory> list) {
        // A null or empty list keeps the stored rows, as in updateChannelList.
        if (list == null || list.size() <= 0) {
            return;
        }
        NewsDbHelper dbHelper = NewsDbHelper.sInstance;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The clear and the insert share one transaction, so a failed insert keeps the old rows.
        db.beginTransaction();
        db.delete("headlines_news_channel",
                null, null);

        insertNewsChannelList(list);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 更新频道顺序
     */
    public static void updateNewsChannelOrder(List<NewsCategory> list) {
        if (list.size() > 0) {
            NewsDbHelper dbHelper = NewsDbHelper.sInstance;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                SQLiteStatement sqLiteStatement;
                // Matches on channelId, which holds the string tag in this table.
                String updateChannelOrderSql = "UPDATE headlines_news_channel SET orderId=?,categoryTag=?,isNewFlag=? WHERE channelId=?";
                sqLiteStatement = db.compileStatement(updateChannelOrderSql);
                for (int i = 0; i < list.size(); ++i) {
                    NewsCategory item = list.get(i);
                    sqLiteStatement.bindLong(1, item.sort);
                    sqLiteStatement.bindLong(2, item.category);
                    sqLiteStatement.bindLong(3, item.isNewFlag);
                    // The string tag fills the WHERE placeholder, after orderId, categoryTag and
                    // isNewFlag.
                    sqLiteStatement.bindString(4, item.tag);
                    sqLiteStatement.executeUpdateDelete();
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

        }
    }


    /**
     * 插入新闻频道集合到数据库
     */
    public static void insertNewsChannelList(List<NewsCategory> list) {
        SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();
        try {
            db.beginTransaction();
            SQLiteStatement sqLiteStatement;
            String insertChannelListSql = "INSERT INTO headlines_news_channel(channelId,channelName,orderId,categoryTag,isNewFlag) VALUES(?,?,?,?,?)";
            sqLiteStatement = db.compileStatement(insertChannelListSql);
            for (int i = 0; i < list.size(); ++i) {
                NewsCategory item = list.get(i);
                // tag goes to channelId, tagDesc to channelName and category to categoryTag;
                // getNewsChannelList reads them back with the same mapping.
                sqLiteStatement.bindString(1, item.tag);
                sqLiteStatement.bindString(2, item.tagDesc);
                sqLiteStatement.bindLong(3, item.sort);
                sqLiteStatement.bindLong(4, item.category);
                sqLiteStatement.bindLong(5, item.isNewFlag);
                // A null tag or tagDesc throws inside bindString, and the whole batch is rolled
                // back.
                sqLiteStatement.executeInsert();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public static List<NewsCategory> getNewsChannelList() {
        List<NewsCategory> tempList = new ArrayList<NewsCategory>();
        Cursor cursor = null;
        try {
            NewsDbHelper dbHelper = NewsDbHelper.sInstance;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Sorted by orderId; an error returns the rows read so far.
            cursor = db.query("headlines_news_channel", null, null, null, null, null,
                    "orderId");
            while (cursor.moveToNext()) {
                NewsCategory news = new NewsCategory();
                news.tag = (cursor.getString(cursor.getColumnIndex("channelId")));
                news.tagDesc = (cursor.getString(cursor.getColumnIndex("channelName")));
                news.sort = (cursor.getInt(cursor.getColumnIndex("orderId")));
                news.category = (cursor.getInt(cursor.getColumnIndex("categoryTag")));
                news.isNewFlag = (cursor.getInt(cursor.getColumnIndex("isNewFlag")));
                tempList.add(news);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tempList;
    }
}
