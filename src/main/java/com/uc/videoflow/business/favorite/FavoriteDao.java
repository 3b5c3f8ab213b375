/*
 * Stores favorites in one SQLite table, where each row holds the item's add time, id, JSON content
 * and an encoded URL key. save skips ids that are already stored and reports that as success;
 * queryAll and queryAllIds return rows newest first by add_time; deleteWhere removes rows matching
 * a where clause the caller builds. Failures inside each method go to UCAssert.fail and come back
 * as false or as an empty or shorter list, not as an exception. OpenDbTask assigns db, and until
 * it has done so every call takes that failure path.
 */
package com.uc.videoflow.business.favorite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.text.StringUtils;
import com.uc.sdk.base.common.data.feed.BottomBar;
import com.uc.infoflow.sdk.core.model.card.ErrorPanel;
import com.uc.sdk.base.common.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class FavoriteDao {
    SQLiteDatabase db;
    FavoriteDbHelper dbHelper;
    /**
     * Same name that FavoriteDbHelper.onCreate creates and that OpenDbTask passes to createTable.
     */
    String tableName = "favorite_default";

    final boolean save(FavoriteItem item) {
        boolean saved;
        if (item == null) {
            saved = false;
        } else if (exists(item.data.id)) {
            saved = true;
        } else {
            ContentValues values = new ContentValues();
            values.put("add_time", StringUtils.toSafeString(String.valueOf(item.addTime)));
            values.put("fav_id", StringUtils.toSafeString(item.data.id));
            values.put("content", StringUtils.toSafeString(item.toJson()));
            String urlKey = CursorUtils.encodeKey(item.data.originalUrl);
            // url_key prefers the original URL and falls back to the plain URL when the original
            // encodes to empty; for example, originalUrl null and url set gives encodeKey(url).
            values.put("url_key", TextUtils.isEmpty(urlKey) ? CursorUtils.encodeKey(item.data.url) : urlKey);
            // -1 is SQLite's insert-failure value, so starting here makes a thrown exception also
            // end as false.
            long rowId = -1L;
            try {
                rowId = db.insert(tableName, null, values);
                if (rowId == -1L) {
                    UCAssert.fail();
                }
            } catch (Exception e) {
                UCAssert.fail();
            }
            saved = rowId > -1L;
        }
        return saved;
    }

    final List queryAll() {
        Cursor cursor = null;
        List list = new ArrayList<>();
        try {
            // Null columns selects every column, and ordering by add_time desc puts the newest
            // first.
            cursor = db.query(tableName, null, null, null, null, null, "add_time desc");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    FavoriteItem item = new FavoriteItem();
                    item.addTime = cursor.getLong(cursor.getColumnIndex("add_time"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    // A row whose content fails to parse is still added, keeping its addTime and
                    // any data fields set before the failure.
                    try {
                        JSONObject object = new JSONObject(content);
                        item.data.url = object.optString("url");
                        item.data.title = object.optString("title");
                        item.data.originalUrl = object.optString("original_url");
                        item.data.sourceName = object.optString("source_name");
                        item.data.daoliuType = object.optInt("daoliu_type");
                        item.data.id = object.optString("id");
                        item.data.cmtUrl = object.optString("cmt_url");
                        item.data.cmtCnt = object.optInt("cmt_cnt");
                        item.data.wmId = object.optString("wm_id");
                        item.data.contentLength = object.optInt("content_length");
                        // Fresh lists are created before parseArray fills them, so no item shares
                        // its lists with another.
                        item.data.videos = new ArrayList<>();
                        JsonUtil.parseArray(object.optJSONArray("videos"), item.data.videos, BottomBar.class);
                        item.data.thumbnails = new ArrayList<>();
                        JsonUtil.parseArray(object.optJSONArray("thumbnails"), item.data.thumbnails, ErrorPanel.class);
                    } catch (JSONException e) {
                    }
                    list.add(item);
                }
            }
        } catch (Exception e) {
            // Any failure ends the loop, and the items read so far are still returned.
            UCAssert.fail();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return list;
    }

    /**
     * Reads only the fav_id column, newest first; LoadIdsTask uses it to fill the id cache.
     */
    final List queryAllIds() {
        Cursor cursor = null;
        List list = new ArrayList<>();
        try {
            cursor = db.query(tableName, new String[]{"fav_id"}, null, null, null, null, "add_time desc");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(cursor.getColumnIndex("fav_id")));
                }
            }
        } catch (Exception e) {
            UCAssert.fail();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return list;
    }

    /**
     * Returns true only when at least one row was removed, so deleting an id that is not stored
     * reports failure; where is used as given, with no bind arguments.
     */
    final boolean deleteWhere(String where) {
        boolean deleted = false;
        try {
            if (db.delete(tableName, where, null) > 0) {
                deleted = true;
            }
        } catch (Exception e) {
            UCAssert.fail();
        }
        return deleted;
    }

    /**
     * Looks up favId with a distinct select wrapped in an outer select, with the id quote-escaped
     * into a literal; an exception counts as not found.
     */
    private boolean exists(String favId) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(String.format("select %s from  (select distinct %s from %s where %s = '%s')",
                    "fav_id", "fav_id", tableName, "fav_id", CursorUtils.escapeSql(favId)), null);
            if (cursor == null) {
                return false;
            }
            // True only when the query returned at least one row.
            return cursor.moveToNext();
        } catch (Exception e) {
            UCAssert.fail();
            return false;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
    }
}
