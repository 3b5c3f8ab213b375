package com.uc.infoflow.sdk.core.worker.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The SDK database as the worker thread uses it.
 */
public class StorageHelper {
    public SQLiteDatabase readableDb;
    public SQLiteDatabase writableDb;

    public StorageHelper() {
    }
}
