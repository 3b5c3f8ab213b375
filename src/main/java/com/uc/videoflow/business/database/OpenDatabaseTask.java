/*
 * Builds the DatabaseOpenHelper from the schema list, name and version, then stores its writable
 * database in the holder, after which EntityDao calls find a non-null database.
 */
package com.uc.videoflow.business.database;

import com.uc.base.system.context.AppContext;

import java.util.List;

final class OpenDatabaseTask implements Runnable {
    final DatabaseHolder owner;
    final List items;
    final String databaseName;
    final int version;

    OpenDatabaseTask(DatabaseHolder holder, List list, String name, int version) {
        this.owner = holder;
        this.items = list;
        this.databaseName = name;
        this.version = version;
    }

    public final void run() {
        owner.helper = new DatabaseOpenHelper(items, AppContext.mContext, databaseName, version);
        // The database field is assigned last, after the helper, and it is the field EntityDao
        // checks before each operation.
        owner.database = owner.helper.getWritableDatabase();
    }
}
