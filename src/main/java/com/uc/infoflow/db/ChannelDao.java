/*
 * Stores channel items in a SQLite table whose name is passed to the constructor, with one row per
 * channel keyed by id. Every method works through the handle that setDatabase assigned. onCreate
 * only builds the table. readItem turns rows into ChannelItem objects. writeItem, and the batch
 * insert in replaceAll, send items back, both binding the same twelve columns, and extension data
 * is serialized into reserved1. Child refresh times are reached by loading the parent row,
 * changing its children list and rewriting the whole parent row. Exceptions are swallowed, so
 * readers fall back to 0 or null.
 */
package com.uc.infoflow.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.uc.infoflow.sdk.core.model.channel.ChannelItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelDao extends BaseDao {

    private static final String TAG = ChannelDao.class.getName();

    /**
     * The name is supplied by the caller, so one class can serve several tables that share this
     * schema.
     */
    private final String tableName;

    public ChannelDao(String name) {
        tableName = name;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS lets this run again on an existing database without error. Any failure is
        // ignored, so a missing table only shows up later as empty results from the readers.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName);

            sb.append("(");
            // Because id is the primary key, INSERT OR REPLACE in writeItem and replaceAll
            // overwrites an existing row with the same id instead of adding a second one.
            sb.append("id INTEGER PRIMARY KEY NOT NULL,");  //频道ID
            sb.append("name TEXT,");                        //频道名称
            sb.append("is_fixed INTEGER,");                 //是否固定
            sb.append("is_subscribed INTEGER,");            //是否订阅
            sb.append("status INTEGER,");                   //频道状态
            sb.append("op_mark TEXT,");                     //标签信息
            sb.append("channel_order INTEGER,");            //频道显示顺序
            sb.append("refresh_time INTEGER,");             //上次刷新时间

            //留作扩展
            sb.append("reserved1 TEXT,");
            sb.append("reserved2 TEXT,");
            sb.append("reserved3 TEXT,");
            // Start and end times of the op_mark tag; op_mark_clicked stores 1 or 0.
            sb.append("op_mark_stm BIGINT,");
            sb.append("op_mark_etm BIGINT,");
            sb.append("op_mark_clicked SMALLINT");
            sb.append(");");
            sqLiteDatabase.execSQL(sb.toString());
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * A null or empty list returns early and leaves the stored rows as they were; it does not
     * clear the table.
     */
    public final void replaceAll(List list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        SQLiteDatabase db = database;
        // The delete and all inserts share one transaction. If any step throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back, so the old rows
        // survive.
        try {
            db.beginTransaction();
            //清空原有数据
            db.delete(tableName, null, null);

            // The column order here must match the bind indexes below and in writeItem.
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT OR REPLACE INTO ").append(tableName);
            sb.append("(id,name,is_fixed,is_subscribed,op_mark,channel_order,refresh_time,status,op_mark_stm,op_mark_etm,op_mark_clicked,reserved1)");
            sb.append(" values(?,?,?,?,?,?,?,?,?,?,?,?)");

            SQLiteStatement stmt = db.compileStatement(sb.toString());
            try {
            for (int i = 0; i < list.size(); i++) {
                ChannelItem channelItem = (ChannelItem)list.get(i);
                stmt.bindLong(1, channelItem.id);
                stmt.bindString(2, getValue(channelItem.name));
                stmt.bindLong(3, channelItem.isFixed ? 1l : 0l);
                stmt.bindLong(4, channelItem.subscribed ? 1l : 0l);
                stmt.bindString(5, getValue(channelItem.tipText));
                // The position in the list becomes channel_order, not item.order. For example, the
                // third item gets 2, so getAllChannels returns the channels in the order of this
                // list.
                stmt.bindLong(6, i);
                stmt.bindLong(7, channelItem.refreshTime);
                stmt.bindLong(8, channelItem.visible ? 1l : 0l);
                stmt.bindLong(9, channelItem.tipStartTime);
                stmt.bindLong(10, channelItem.tipEndTime);
                stmt.bindLong(11, channelItem.tipClicked ? 1l : 0l);
                // reserved1 holds the item's extension data as a string, and readItem parses it
                // back.
                stmt.bindString(12, channelItem.getExtraString().toString());
                stmt.execute();
            }
            } finally {
                // The compiled statement is closed even when a bind or execute throws, before the
                // transaction ends.
                stmt.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // endTransaction sits in its own try so that a failure there does not escape the
            // method.
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only a channel that already has a row is updated. An unknown id does nothing and inserts
     * nothing.
     */
    public final void mergeItem(ChannelItem item) {
        if (item == null) {
            return;
        }
        Cursor cursor = null;
        try {
            // Reads every column of the row, because readItem looks up all columns by name.
            cursor = database.query(tableName, null, "id = ?", new String[] {String.valueOf(item.id)}, null, null, null);
            if ((cursor == null) || (cursor.getCount() == 0)) {
                return;
            }
            // A new cursor sits before the first row, so it must be moved there before any read.
            cursor.moveToFirst();
            ChannelItem itemInDb = readItem(cursor);
            // The stored item absorbs the incoming one through merge, and the result is written
            // back under the same id.
            itemInDb.merge(item);
            writeItem(itemInDb);
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 若没有找到，或遇到错误，返回0
     */
    public final long getRefreshTime(long channelId) {
        Cursor cursor = null;
        try {
            // Reads only one column, so index 0 below is refresh_time.
            cursor = database.query(tableName, new String[] { "refresh_time" }, "id = ?", new String[] { String.valueOf(channelId) },
                                    null, null, null);
            if ((cursor == null) || (cursor.getCount() == 0)) {
                return 0l;
            }
            cursor.moveToFirst();
            return cursor.getLong(0);
        } catch (Throwable t) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0l;
    }

    public final void updateRefreshTime(long channelId, long refreshTime) {
        try {
            ContentValues values = new ContentValues();
            values.put("refresh_time", refreshTime);
            // When no row has this id, zero rows change and nothing is inserted.
            database.update(tableName, values, "id = ?", new String[]{String.valueOf(channelId)});
        } catch (Throwable t) {
        }
    }

    /**
     * 按频道顺序排序返回，没有数据或遇到错误时返回null
     */
    public final List getAllChannels() {
        Cursor cursor = null;
        try {
            // Sorted by channel_order, which replaceAll sets to each item's list position.
            cursor = database.query(tableName, null, null, null, null, null, "channel_order ASC");
            if ((cursor == null) || (cursor.getCount() == 0)) {
                return null;
            }
            List result = new ArrayList();
            cursor.moveToFirst();
            // Each pass reads the current row and then moves on, visiting all rows once.
            for (int i = 0; i < cursor.getCount(); i++) {
                result.add(readItem(cursor));
                cursor.moveToNext();
            }
            return result;
        } catch (Throwable t) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 若没有找到，或遇到错误，返回0
     */
    public final long getChildRefreshTime(long parentId, long childId) {
        Cursor cursor = null;
        try {
            // Loads the whole parent row, because child data only exists on the item that readItem
            // builds from it.
            cursor = database.query(tableName, null, "id = ?", new String[] { String.valueOf(parentId) }, null,
                                    null, null);
            if ((cursor == null) || (cursor.getCount() == 0)) {
                return 0l;
            }
            cursor.moveToFirst();
            ChannelItem item = readItem(cursor);
            if (item.hasChildren()) {
                Iterator iterator = item.children.iterator();
                while (iterator.hasNext()){
                    ChannelItem child = (ChannelItem) iterator.next();
                    // The first child whose id matches wins. With no children or no match, the
                    // code falls through to return 0.
                    if (child.id == childId) {
                        return child.refreshTime;
                    }
                }
            }
        } catch (Throwable t) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0l;
    }

    public final void setChildRefreshTime(long parentId, long childId, long refreshTime) {
        Cursor cursor = null;
        try {
            // If the parent row is missing, the method returns without writing anything.
            cursor = database.query(tableName, null, "id = ?", new String[] { String.valueOf(parentId) }, null,
                                    null, null);
            if ((cursor == null) || (cursor.getCount() == 0)) {
                return;
            }
            cursor.moveToFirst();
            ChannelItem item = readItem(cursor);
            if (item.hasChildren()) {
                Iterator iterator = item.children.iterator();
                while (iterator.hasNext()){
                    ChannelItem child = (ChannelItem) iterator.next();
                    if (child.id == childId) {
                        // Changes the child object inside the parent item loaded above; break
                        // stops at the first matching id.
                        child.refreshTime = refreshTime;
                        break;
                    }
                }
            }
            // The parent row is rewritten whether or not a matching child was found.
            writeItem(item);
        } catch (Throwable t) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes a single item with INSERT OR REPLACE keyed by id. Unlike replaceAll, channel_order
     * comes from item.order. Exceptions reach the caller, which catches them, and the statement is
     * closed in every case.
     */
    private void writeItem(ChannelItem item) {
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT OR REPLACE INTO ").append(tableName);
        sb.append("(id,name,is_fixed,is_subscribed,op_mark,channel_order,refresh_time,status,op_mark_stm,op_mark_etm,op_mark_clicked,reserved1)");
        sb.append(" values(?,?,?,?,?,?,?,?,?,?,?,?)");

        SQLiteStatement stmt = database.compileStatement(sb.toString());
        try {
        stmt.bindLong(1, item.id);
        stmt.bindString(2, getValue(item.name));
        stmt.bindLong(3, item.isFixed ? 1l : 0l);
        stmt.bindLong(4, item.subscribed ? 1l : 0l);
        stmt.bindString(5, getValue(item.tipText));
        stmt.bindLong(6, item.order);
        stmt.bindLong(7, item.refreshTime);
        stmt.bindLong(8, item.visible ? 1l : 0l);
        stmt.bindLong(9, item.tipStartTime);
        stmt.bindLong(10, item.tipEndTime);
        stmt.bindLong(11, item.tipClicked ? 1l : 0l);
        stmt.bindString(12, item.getExtraString().toString());
        stmt.execute();
        } finally {
            stmt.close();
        }
    }

    /**
     * The cursor must already sit on a row. Columns are found by name, so the query must include
     * all of them. A flag column is true only when its value is exactly 1.
     */
    private static ChannelItem readItem(Cursor cursor) {
        ChannelItem item = new ChannelItem();

        item.id = cursor.getLong(cursor.getColumnIndex("id"));
        item.name = cursor.getString(cursor.getColumnIndex("name"));
        item.isFixed = cursor.getInt(cursor.getColumnIndex("is_fixed")) == 1;
        item.subscribed = cursor.getInt(cursor.getColumnIndex("is_subscribed")) == 1;
        item.tipText = cursor.getString(cursor.getColumnIndex("op_mark"));
        item.tipStartTime = cursor.getLong(cursor.getColumnIndex("op_mark_stm"));
        item.tipEndTime = cursor.getLong(cursor.getColumnIndex("op_mark_etm"));
        item.tipClicked = cursor.getInt(cursor.getColumnIndex("op_mark_clicked")) == 1;
        item.order = cursor.getInt(cursor.getColumnIndex("channel_order"));
        item.refreshTime = cursor.getLong(cursor.getColumnIndex("refresh_time"));
        item.visible = cursor.getInt(cursor.getColumnIndex("status")) == 1;
        String extraJson = cursor.getString(cursor.getColumnIndex("reserved1"));
        //扩展数据存放在reserved1中
        item.extraMap = ChannelItem.parseExtra(item.extraMap, extraJson);
        item.setExtraMap(item.extraMap);

        return item;
    }
}
