package com.uc.videoflow.business.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * Creates one table per EntitySchema in the list. On an upgrade every table whose schemaVersion
 * is newer than the old database version is dropped and created again.
 */
public final class DatabaseOpenHelper extends SQLiteOpenHelper {

    private final List schemas;

    public DatabaseOpenHelper(List schemaList, Context context, String name, int version) {
        super(context, name, null, version);
        this.schemas = schemaList;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (schemas == null) {
            return;
        }
        for (Object o : schemas) {
            EntitySchema schema = (EntitySchema) o;
            db.execSQL(SqlBuilder.buildCreateTable(schema.getTableName(), schema.getAllColumns()));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (schemas == null) {
            return;
        }
        for (Object o : schemas) {
            EntitySchema schema = (EntitySchema) o;
            if (schema.schemaVersion > oldVersion) {
                db.execSQL(SqlBuilder.buildDropTable(schema.getTableName()));
            }
            db.execSQL(SqlBuilder.buildCreateTable(schema.getTableName(), schema.getAllColumns()));
        }
    }
}
