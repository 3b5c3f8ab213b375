/*
 * Opens a version-1 SQLite database in the application context and creates the daily traffic
 * table. The table holds one row per day, keyed by an integer day, with mobile and wifi send and
 * receive byte counts.
 */
package com.uc.videoflow.business.traffic;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.assistant.ErrorReporter;

public class TrafficDbHelper extends SQLiteOpenHelper {
    private static final String TAG = TrafficDbHelper.class.getSimpleName();

    public TrafficDbHelper(String name) {
        super(ContextHolder.getApplicationContext(), name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        // Runs only when the database file is first created; InitTask also calls createTable
        // afterwards, and IF NOT EXISTS makes that second call leave the table as it is.
        createTable(sQLiteDatabase, "table_traffic_day");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        // The SQLiteOpenHelper default throws on a downgrade, so opening a file with a higher
        // version fails.
        super.onDowngrade(sQLiteDatabase, oldVersion, newVersion);
    }

    /**
     * Returns false, after reporting, when execSQL throws; the DAO here never reads or writes the
     * two TEXT columns.
     */
    public static boolean createTable(SQLiteDatabase sQLiteDatabase, String tableName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(day INTEGER PRIMARY KEY,").append("traffic_mobile_send INTEGER,").append("traffic_mobile_rev INTEGER,").append("traffic_wifi_send INTEGER,").append("traffic_wifi_rev INTEGER,").append("traffic_setting_1 TEXT,").append("traffic_setting_2 TEXT").append(");");
        try {
            new StringBuilder("create DB sql:").append((Object) stringBuilder);
            sQLiteDatabase.execSQL(stringBuilder.toString());
            return true;
        } catch (Throwable e) {
            ErrorReporter.reportThrowable();
            return false;
        }
    }
}
