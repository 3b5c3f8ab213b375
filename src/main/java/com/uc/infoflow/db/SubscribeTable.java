/*
 * Stores the user's subscriptions in the subscribe table and treats a name's hash in name_hash as
 * its identity. replaceAll swaps the whole list inside one transaction. insertSubscription adds an
 * item only when its name hash is not already present, and deleteByName removes by the same hash.
 * Reads return every row, newest sub_time first.
 */
package com.uc.infoflow.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.uc.infoflow.sdk.core.model.subscribe.SubscribeItem;

import java.util.ArrayList;
import java.util.List;

public final class SubscribeTable extends BaseDao {
    private static final String TAG = BaseDao.class.getName();

    @Override
    public final void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append("subscribe").append("(")
                .append("id INTEGER PRIMARY KEY AUTOINCREMENT,") // id
                .append("wemedia_id TEXT,") // 自媒体id
                .append("name TEXT,") // 订阅名称
                .append("img TEXT,") // 头像
                .append("desc TEXT,") // 描述
                .append("url TEXT,")
                .append("sub_time TEXT,") // 订阅时间
                .append("type INTEGER,")
                .append("reserved1 TEXT,")
                .append("reserved2 TEXT,")
                .append("name_hash INTEGER")
                .append(");");

        try {
            db.execSQL(sb.toString());
        } catch (Throwable ex) {
            new StringBuilder("createTable: ").append(ex.getMessage());
        }
    }

    // 按照订阅时间倒排
    public final List<SubscribeItem> queryAll() {
        Cursor cursor = null;
        List<SubscribeItem> list = new ArrayList<SubscribeItem>();
        try {
            cursor = db.query("subscribe", null, null, null, null, null, "sub_time DESC");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SubscribeItem item = new SubscribeItem();
                    item.id = cursor.getString(cursor.getColumnIndex("wemedia_id"));
                    item.name = cursor.getString(cursor.getColumnIndex("name"));
                    item.img = cursor.getString(cursor.getColumnIndex("img"));
                    // avatarUrl has no column of its own and is filled from img on every read.
                    item.avatarUrl = item.img;
                    item.desc = cursor.getString(cursor.getColumnIndex("desc"));
                    item.url = cursor.getString(cursor.getColumnIndex("url"));
                    item.subTime = cursor.getLong(cursor.getColumnIndex("sub_time"));
                    item.type = cursor.getInt(cursor.getColumnIndex("type"));
                    list.add(item);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;

    }

    /**
     * Compares name_hash with String.hashCode of the name, while fillValues stores
     * item.getNameHash(). A match therefore needs both hashes to agree. A null or empty name is
     * reported as absent.
     */
    private boolean existsByName(String name) {
        Cursor cursor = null;
        boolean exists = false;
        if (!TextUtils.isEmpty(name)) {
            try {
                // The hash goes into the SQL as a number, so a negative hash becomes, for example,
                // "name_hash = -42".
                String where = String.format("%s = %s", "name_hash", name.hashCode());
                cursor = db.query("subscribe", new String[] { "name_hash" }, where, null, null, null, "id DESC");
                if (cursor != null && cursor.moveToNext()) {
                    exists = true;
                } else {
                    exists = false;
                }
            } catch (Exception e) {
                exists = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return exists;
    }

    // 全量替换
    public final boolean replaceAll(List<SubscribeItem> list) {
        // Returns false for a null list and leaves the table untouched.
        if (list == null) {
            return false;
        }

        boolean flag = true;
        // One ContentValues object is reused and cleared for each item, so no field leaks from one
        // row into the next.
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.db;
        try {
            db.beginTransaction();
            // Clears every row before inserting. insert reports a failed row by returning -1
            // rather than throwing, so such a row does not set flag to false.
            this.db.delete("subscribe", null, null);
            for (SubscribeItem item : list) {
                values.clear();
                fillValues(item, values);
                this.db.insert("subscribe", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            flag = false;
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
        return flag;
    }

    /**
     * Returns false only for a null item or an insert that throws. A name that already exists
     * returns true without inserting anything.
     */
    public final boolean insertSubscription(SubscribeItem item) {
        boolean flag = true;
        if (item == null) {
            flag = false;
        } else if (!existsByName(item.name)) {
            ContentValues values = new ContentValues();
            fillValues(item, values);
            try {
                db.insert("subscribe", null, values);
            } catch (Exception e) {
                flag = false;
            }
        }
        return flag;
    }

    public final boolean deleteByName(String name) {
        boolean flag = true;
        try {
            // A null name throws inside the try, so the method returns false.
            db.delete("subscribe", "name_hash = ? ", new String[] { String.valueOf(name.hashCode()) });
        } catch (Exception e) {
            new StringBuilder("delete: ").append(e.getMessage());
            flag = false;
        }
        return flag;
    }

    /**
     * item.id goes to wemedia_id and not to the autoincrement id column.
     */
    private static void fillValues(SubscribeItem item, ContentValues values) {
        values.put("wemedia_id", item.id);
        values.put("name", item.name);
        values.put("img", item.img);
        values.put("desc", item.desc);
        values.put("url", item.url);
        values.put("sub_time", item.subTime);
        values.put("name_hash", item.getNameHash());
        values.put("type", item.type);
    }
}
