/*
 * Opens one SQLite database named "info_flow" at schema version 8 and gives the same writable
 * connection to every table object it holds. The table objects are built first because
 * getWritableDatabase runs the helper's onCreate or onUpgrade callbacks, and those call into the
 * tables. Only after the open succeeds does each table get the connection through setDatabase. If
 * opening throws, the error is swallowed, db stays null and no table is handed a connection.
 * Upgrades add columns only when they are missing and rely on CREATE TABLE IF NOT EXISTS, so
 * repeating a step is harmless.
 */
package com.uc.infoflow.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uc.feed.sdk.core.common.store.SignerProvider;

public class InfoFlowDb {

	public ChannelTable channelTable;
	public ReadStatusTable readStatusTable;
	
	public CityDao cityDao;
	public GeneralDataDao generalDataDao;
	private static final String DATABASE_NAME = "info_flow";
	public DbHelper helper;
	public SQLiteDatabase db;
	public NewsTable newsTable;
	public VideoChannelTable videoChannelTable;
	public SubscribeTable subscribeTable;
	
	private static final String TAG = InfoFlowDb.class.getName();

	public InfoFlowDb() {
		channelTable = new ChannelTable();
		readStatusTable = new ReadStatusTable();
		cityDao = new CityDao();
		generalDataDao = new GeneralDataDao();
		this.newsTable = new NewsTable();
		this.videoChannelTable = new VideoChannelTable();
        this.subscribeTable = new SubscribeTable();
        // The context comes from the SignerProvider singleton, so that must already be initialised
        // before this constructor runs.
        this.helper = new DbHelper(SignerProvider.getInstance().appEnv.mContext, DATABASE_NAME);
		try {
		    // The first open of a new or older file runs onCreate or onUpgrade here, so all table
		    // fields must be non-null by this point.
		    this.db = helper.getWritableDatabase();
		    channelTable.setDatabase(db);
		    readStatusTable.setDatabase(db);
		    cityDao.setDatabase(db);
		    generalDataDao.setDatabase(db);
		    newsTable.setDatabase(db);
		    videoChannelTable.setDatabase(db);
		    subscribeTable.setDatabase(db);
		} catch (Throwable _ex) { }
	}

    /**
     * An inner, non-static class, so the callbacks can reach the enclosing instance's table
     * objects.
     */
    public final class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context, String dbName) {
            // Raising this version makes SQLiteOpenHelper call onUpgrade with the stored version
            // as oldVersion.
            super(context, dbName, null, 8);
        }
        //table create
        @Override
        public final void onCreate(SQLiteDatabase db) {
            channelTable.onCreate(db);
            readStatusTable.onCreate(db);
            cityDao.onCreate(db);
            generalDataDao.onCreate(db);
            newsTable.onCreate(db);
            videoChannelTable.onCreate(db);
            subscribeTable.onCreate(db);
        }

        //table update
        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // No case falls through, so each case repeats every step of the later cases in full.
            // For example, oldVersion 3 creates the city, general-data and news tables, adds the
            // op-mark columns and creates the video channel table.
            switch (oldVersion) {
                case 1:
                    addColumnIfMissing(db, "new_data", "dislike", "TEXT");
                    addColumnIfMissing(db, "read_status", "read_time", "INTEGER");
                    addColumnIfMissing(db, "channel_list", "status", "INTEGER");
                    // Older rows would otherwise hold NULL in the newly added column, so every
                    // existing channel is set to status 1.
                    db.execSQL("UPDATE channel_list SET status = 1;");
                    cityDao.onCreate(db);
                    generalDataDao.onCreate(db);
                    newsTable.onCreate(db);
                    addOpMarkColumns(db);
                    videoChannelTable.onCreate(db);
                    break;
                case 2:
                    addColumnIfMissing(db, "channel_list", "status", "INTEGER");
                    db.execSQL("UPDATE channel_list SET status = 1;");
                    cityDao.onCreate(db);
                    generalDataDao.onCreate(db);
                    newsTable.onCreate(db);
                    addOpMarkColumns(db);
                    videoChannelTable.onCreate(db);
                    break;
                case 3:
                    cityDao.onCreate(db);
                    generalDataDao.onCreate(db);
                    newsTable.onCreate(db);
                    addOpMarkColumns(db);
                    videoChannelTable.onCreate(db);
                    break;
                case 4:
                    generalDataDao.onCreate(db);
                    newsTable.onCreate(db);
                    addOpMarkColumns(db);
                    videoChannelTable.onCreate(db);
                    break;
                case 5:
                    newsTable.onCreate(db);
                    addOpMarkColumns(db);
                    videoChannelTable.onCreate(db);
                    break;
                case 6:
                    videoChannelTable.onCreate(db);
                    break;
                // Version 7 needs only the subscribe table, which the check below creates.
                case 7:
                    break;
            }
            
            // With version 8 the helper only calls onUpgrade for stored versions below 8, so this
            // runs on every upgrade, including from 7.
            if (oldVersion <= 8) {
                subscribeTable.onCreate(db);
            }
        }
        
		/**
		 * Adds the three op_mark columns to channel_list, skipping any that already exist.
		 */
		private void addOpMarkColumns(SQLiteDatabase db) {
			addColumnIfMissing(db, "channel_list", "op_mark_stm", "BIGINT");
			addColumnIfMissing(db, "channel_list", "op_mark_etm", "BIGINT");
			addColumnIfMissing(db, "channel_list", "op_mark_clicked", "SMALLINT");
        }

        /**
         * The empty body replaces the base class behaviour, which throws on a downgrade, so a
         * newer file opens with its schema unchanged.
         */
        @Override
        public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Guards ALTER TABLE so the same upgrade step can run twice. Table and column names are
         * concatenated into the SQL as given.
         */
        private static void addColumnIfMissing(SQLiteDatabase db, String tableName, String columnName, String columnType) {
            if (!columnExists(db, tableName, columnName))
                db.execSQL("ALTER TABLE " + tableName + " ADD " + columnName + " " + columnType);
        }

        /**
         * LIMIT 0 returns no rows but still exposes the table's column names on the cursor. A
         * failing query, for example on a missing table, yields false.
         */
        private static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
            boolean exists = false;
            Cursor cursor = null;
            try {
                String sql = "SELECT * FROM " + tableName + " LIMIT 0";
                cursor = db.rawQuery(sql, null);
                if (cursor != null && cursor.getColumnIndex(columnName) != -1)
                    exists = true;
            } catch (Exception ex) {
                new StringBuilder("checkColumnExists...").append(ex.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()) cursor.close();
            }
            return exists;
        }
    }
}
