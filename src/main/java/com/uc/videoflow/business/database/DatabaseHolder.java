/*
 * Holds the helper and the writable SQLiteDatabase that EntityDao reads; both stay null until the
 * posted OpenDatabaseTask runs, so DAO calls made earlier see a null database and return false,
 * null or nothing.
 */
package com.uc.videoflow.business.database;

import android.database.sqlite.SQLiteDatabase;

import com.uc.base.util.assistant.TaskScheduler;

import java.util.List;

public final class DatabaseHolder {

    public DatabaseOpenHelper helper;

    public SQLiteDatabase database;

    /**
     * 打开数据库
     *
     * @param schemaList 数据库版本映射关系表
     * @param dbName 数据库名字
     * @param dbVersion 数据库初始版本
     */
    public final void openDatabaseAsync(List schemaList, String dbName, int dbVersion) {
        TaskScheduler.post(0, new OpenDatabaseTask(this, schemaList, dbName, dbVersion));
    }
}
