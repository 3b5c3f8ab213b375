/*
 * Opens the database named favorite at schema version 1 with the application context and creates
 * the favorite table when the database is first created. createTable uses CREATE TABLE IF NOT
 * EXISTS, so running it on an existing table does nothing, which lets OpenDbTask call it after
 * every open. The upgrade and downgrade hooks are empty, so a version change leaves the schema as
 * it is, and overriding onDowngrade replaces the framework default that throws.
 */
package com.uc.videoflow.business.favorite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;

final class FavoriteDbHelper extends SQLiteOpenHelper {
    FavoriteDbHelper() {
        super(ContextHolder.getApplicationContext(), "favorite", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createTable(db, "favorite_default");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    static boolean createTable(SQLiteDatabase db, String tableName) {
        StringBuilder stringBuilder = new StringBuilder();
        // luid is the integer primary key, so SQLite fills it as the row id; FavoriteDao writes
        // only add_time, fav_id, content and url_key.
        stringBuilder.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(
                "(luid INTEGER PRIMARY KEY,add_time TEXT,fav_id TEXT,").append(
                "parent_id TEXT,content TEXT,type INTEGER,url_key TEXT,").append(
                "fp TEXT,guid TEXT,platform TEXT,modify INTEGER,").append(
                "sync_state INTEGER,opt_state INTEGER);");
        try {
            // Returns false rather than throwing, and reports the error through ExceptionHandler.
            db.execSQL(stringBuilder.toString());
            return true;
        } catch (Throwable th) {
            ExceptionHandler.handleError();
            new StringBuilder("createFavoriteTableIfNotExist error ").append(th.toString());
            return false;
        }
    }
}
