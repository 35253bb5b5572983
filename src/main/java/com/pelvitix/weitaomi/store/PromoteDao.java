/*
 * Stores share promotion phrases in the share_promote table through NewsDbHelper.sInstance, with a
 * replace, a batch insert and a sorted read.
 */
package com.pelvitix.weitaomi.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelvitix.weitaomi.bean.PromoteInfo;
import com.pelvitix.weitaomi.store.sql.NewsDbHelper;

import java.util.ArrayList;
import java.util.List;

public class PromoteDao {

    /**
     * 更新分享推广语集合
     */
    public static void updatePromoteList(List<PromoteInfo> list) {
        // A null or empty list returns before anything is deleted, so the existing phrases stay.
        if (list == null || list.size() <= 0) {
            return;
        }
        NewsDbHelper dbHelper = NewsDbHelper.sInstance;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes every phrase, then insertPromoteList writes the new ones in its own transaction.
        db.delete("share_promote",
                null, null);

        insertPromoteList(list);
    }

    /**
     * 插入分享推广语集合到数据库
     */
    public static void insertPromoteList(List<PromoteInfo> list) {
        SQLiteDatabase db = NewsDbHelper.sInstance.getWritableDatabase();
        try {
            db.beginTransaction();
            SQLiteStatement sqLiteStatement;
            String insertPromoteListSql = "INSERT INTO share_promote(shareValue) VALUES(?)";
            sqLiteStatement = db.compileStatement(insertPromoteListSql);
            // list must be non-null. A null value makes bindString throw IllegalArgumentException,
            // so the catch skips setTransactionSuccessful and no phrase from the batch is kept.
            for (int i = 0; i < list.size(); ++i) {
                PromoteInfo item = list.get(i);
                sqLiteStatement.bindString(1, item.value);
                sqLiteStatement.executeInsert();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public static List<PromoteInfo> getPromoteList() {
        List<PromoteInfo> tempList = new ArrayList<PromoteInfo>();
        Cursor cursor = null;
        try {
            NewsDbHelper dbHelper = NewsDbHelper.sInstance;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Ordered by the phrase text itself, not by insertion order; "a" sorts before "b"
            // whatever order they were inserted in.
            cursor = db.query("share_promote", null, null, null, null, null,
                    "shareValue");
            while (cursor.moveToNext()) {
                PromoteInfo promote = new PromoteInfo();
                promote.value = (cursor.getString(cursor.getColumnIndex("shareValue")));
                tempList.add(promote);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // On an error this holds only the phrases read before it.
        return tempList;
    }

}
