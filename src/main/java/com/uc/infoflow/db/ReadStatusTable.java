/*
 * Records a read flag and read time for each article id in read_status. It overwrites by id, looks
 * up a batch of ids at once and prunes entries by age. All three operations swallow SQL errors.
 */
package com.uc.infoflow.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * table action
 */
public class ReadStatusTable extends BaseDao {
	private static final String TAG = ReadStatusTable.class.getName();
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		// article_id is the primary key, so INSERT OR REPLACE keeps one row per article.
		sql.append("CREATE TABLE IF NOT EXISTS ").append("read_status").append("(").append("article_id TEXT PRIMARY KEY NOT NULL,")
		                                                                            .append("readed_status INTEGER,")
		                                                                            .append("read_time INTEGER,")
		                                                                            .append("reserved1 TEXT,")
		                                                                            .append("reserved2 TEXT,")
		                                                                            .append("reserved3 TEXT")
		                                                                            .append(");");
		try {
            db.execSQL(sql.toString());
        } catch (Throwable _ex) { }
	}
	
	public final void insertReadStatus(String id, int readStatus, long now) {
		try {
		    StringBuilder fields = new StringBuilder();
		    fields.append("INSERT OR REPLACE INTO read_status(article_id").append(", readed_status, read_time").append(") VALUES(");
	        // Only the article id is bound. readStatus and now are numbers concatenated into the
	        // SQL text.
	        fields.append("?, ").append(readStatus + ", ").append(now).append(");");
	        new StringBuilder("Insert Or Replace Into: ").append(fields.toString());
	        db.execSQL(fields.toString(), new Object[] { id });
        } catch (Throwable _ex) {
        }
	}
	
	public final Map<String, Integer> queryReadStatus(List<String> ids) {
	    Cursor cursor = null;
	    try {
	        String selection = "";
	        // Builds one "article_id = ?" term per id, joined with OR. For two ids this gives
	        // "article_id = ? OR article_id = ? ".
	        String selectionArgs[] = new String[ids.size()];
	        for (int i = 0; i < ids.size(); i++) {
	            if (i == ids.size() - 1) {
	                selection += "article_id = ? ";
	            } else {
	                selection += "article_id = ? OR ";
	            }
	            selectionArgs[i] = ids.get(i);
	        }
	        
	        cursor = db.query("read_status", null, selection, selectionArgs, null, null, null);
	        // Returns null rather than an empty map when nothing matches or the query fails. An
	        // empty ids list gives an empty selection, so no WHERE clause is applied and every row
	        // is returned.
	        if (cursor != null && cursor.getCount() > 0) {
	            Map<String, Integer> statusList = new HashMap<String, Integer>();
	            cursor.moveToFirst();
	            for (int j = 0; j < cursor.getCount(); j++) {
	            	new StringBuilder("Find id: ").append(cursor.getString(0)).append(" read status: ").append(cursor.getInt(1));
	            	// With a null projection the columns come in table order, so column 0 is
	            	// article_id and column 1 is readed_status.
	            	statusList.put(cursor.getString(0), cursor.getInt(1));
	                cursor.moveToNext();
	            }
	            return statusList;
	        }
	    } catch (Throwable _ex) { } finally {
	        if (cursor != null) {
	            cursor.close();
	        }
	    }
	    return null;
	}
	
	public final void deleteReadBefore(long readTime) {
	    try {
            // The bound is inclusive, so entries read exactly at readTime are removed too.
            db.delete("read_status", "read_time <= ?", new String[] { String.valueOf(readTime) });
        } catch (Throwable _ex) {
        }
	}
}
