/*
 * Stores download task rows in a SQLite table keyed by url, through one static instance that init
 * creates and close discards. Every static method is synchronized on the class. Until init has run
 * with a non-null context, and again after close, save and delete do nothing and loadAll returns
 * an empty list. save writes all nine Row fields as one row and replaces any row with the same
 * url; loadAll reads every row back into new Row objects, in no requested order.
 */
package com.uc.videoflow.base.download.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the download tasks across runs (SQLite "download_tasks"). Opened by the feed controller
 * when it is created and closed when it is destroyed; while closed, nothing is stored.
 */
public final class DownloadDatabase {
    private static final String DB_NAME = "download_tasks";
    private static final String TABLE = "tasks";
    private static DownloadDatabase instance;

    /** One stored row. */
    public static final class Row {
        public String url;
        public String savePath;
        public String saveName;
        public int type;
        public int state;
        public long totalSize;
        public long downloadedSize;
        public String decodeKey;
        public String freeFlowUrl;
    }

    private final Helper helper;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // url is the primary key, so there is at most one row per url, which the
            // CONFLICT_REPLACE in save depends on.
            db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, save_path TEXT, save_name TEXT, type INTEGER, state INTEGER,"
                    + " total_size INTEGER, downloaded_size INTEGER, decode_key TEXT, free_flow_url TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private DownloadDatabase(Context context) {
        this.helper = new Helper(context);
    }

    public static synchronized void init(Context context) {
        // A second init while open is ignored, even with another context; a null context leaves
        // the store closed.
        if (instance == null && context != null) {
            // Keeps the application context rather than the caller's, since the instance lives
            // until close.
            instance = new DownloadDatabase(context.getApplicationContext());
        }
    }

    public static synchronized void close() {
        if (instance != null) {
            // Clearing the instance after closing the helper turns later calls into no-ops until
            // init runs again.
            instance.helper.close();
            instance = null;
        }
    }

    public static synchronized boolean isOpen() {
        return instance != null;
    }

    public static synchronized void save(Row row) {
        if (instance == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("url", row.url);
        values.put("save_path", row.savePath);
        values.put("save_name", row.saveName);
        values.put("type", row.type);
        values.put("state", row.state);
        values.put("total_size", row.totalSize);
        values.put("downloaded_size", row.downloadedSize);
        values.put("decode_key", row.decodeKey);
        values.put("free_flow_url", row.freeFlowUrl);
        // CONFLICT_REPLACE makes this an insert-or-update: saving url A with downloadedSize 100
        // and then with 500 leaves one row for A, holding 500.
        instance.helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static synchronized void delete(String url) {
        if (instance != null) {
            // Deleting a url that has no row changes nothing.
            instance.helper.getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
        }
    }

    public static synchronized List<Row> loadAll() {
        List<Row> rows = new ArrayList<Row>();
        if (instance == null) {
            return rows;
        }
        // Selects all columns of all rows, with no filter or ordering.
        Cursor cursor = instance.helper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                Row row = new Row();
                // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks the
                // column, rather than reading a wrong index.
                row.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                row.savePath = cursor.getString(cursor.getColumnIndexOrThrow("save_path"));
                row.saveName = cursor.getString(cursor.getColumnIndexOrThrow("save_name"));
                row.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                row.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                row.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
                row.downloadedSize = cursor.getLong(cursor.getColumnIndexOrThrow("downloaded_size"));
                row.decodeKey = cursor.getString(cursor.getColumnIndexOrThrow("decode_key"));
                row.freeFlowUrl = cursor.getString(cursor.getColumnIndexOrThrow("free_flow_url"));
                rows.add(row);
            }
        } finally {
            // The cursor is closed even when a read throws partway through the loop.
            cursor.close();
        }
        return rows;
    }
}
