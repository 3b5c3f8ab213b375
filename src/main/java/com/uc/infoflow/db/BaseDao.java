/*
 * Shared base for the table helpers: it holds the database handle that every subclass query uses,
 * and it offers small helpers that turn values into quoted, comma-separated text for SQL.
 * setDatabase must run before any subclass method touches the database.
 */
package com.uc.infoflow.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class BaseDao {

    private static final String TAG = BaseDao.class.getName();
    /**
     * Both fields point at the same handle, because setDatabase assigns them together.
     */
    protected SQLiteDatabase database;
    protected SQLiteDatabase db;

    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // do nothing
    }

    public final void setDatabase(SQLiteDatabase database) {
        this.database = database;
        this.db = database;
    }

    /**
     * Each id is quoted and followed by a comma, and the last comma is then cut off. For example,
     * {3, 7} gives "'3','7'". A null or empty array gives an empty string.
     */
    protected static String joinQuoted(long[] ids) {
        String result = "";
        if (ids != null && ids.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                sb.append("'").append(ids[i]).append("',");
            }
            result = sb.substring(0, sb.length() - 1);
        }
        return result;
    }

    /**
     * Works like joinQuoted, but every element is cast to String, so a non-String element throws
     * ClassCastException.
     */
    protected static String joinQuotedStrings(List arrayList) {
        String result = "";
        if (arrayList != null && arrayList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < arrayList.size(); i++) {
                sb.append("'").append((String)arrayList.get(i)).append("',");
            }
            result = sb.substring(0, sb.length() - 1);
        }
        return result;
    }

    /**
     * Null becomes an empty string, which lets callers pass the result to bindString.
     */
    protected static String getValue(String value) {
        return value == null ? "" : value;
    }
}
