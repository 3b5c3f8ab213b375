/*
 * Keeps ArticleData feed items in news_list, where a unique index on (news_id, chl_id) lets one
 * story appear once per channel. ArticleData fields go to columns with different names (sourceA to
 * news_id, timestamp to chl_id, coverUrl to recoid, jsonTextA to ext_col), and insertNews and
 * queryByChannel must keep that mapping in step. By their types, queryRecentKeys feeds NewsKey
 * lists to queryIdsByAggIds and collectIds, and the resulting id lists suit deleteByIds. Many
 * methods swallow SQL errors and fall back to an empty list or -1, while some deletes let
 * exceptions reach the caller.
 */
package com.uc.infoflow.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.uc.sdk.core.common.util.HashUtil;
import com.uc.feed.data.ArticleData;

import java.util.ArrayList;
import java.util.List;

public class NewsTable extends BaseDao {
	
	private static final String TAG = NewsTable.class.getName();
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		// The trailing comments name the ArticleData field each column holds. item_type holds
		// viewType and style_type holds typeB.
		sql.append("CREATE TABLE IF NOT EXISTS ").append("news_list").append("(").append("id INTEGER PRIMARY KEY AUTOINCREMENT,").append("news_id TEXT,")//sourceA
																		.append("chl_id BIGINT,").append("agg_id TEXT,")//sourceName
																		.append("news_type SMALLINT,").append("up_time INTEGER,")//typeA
																		.append("banner_type CHAR,").append("title TEXT,")//flagA
																		.append("ext_col TEXT,").append("url TEXT,")//jsonTextA
																		.append("recoid TEXT,")//coverUrl
																		.append("item_type SMALLINT,").append("style_type SMALLINT,")//viewType
																		.append("read_status CHAR,").append("thumbs TEXT,")//textA
		                                                                .append("videos TEXT,")//textB
		                                                                .append("bottom_data TEXT,")//jsonTextB
		                                                                .append("ext_data TEXT")//extData
		                                                                .append(");");
		// Speeds up the per-channel reads, counts and deletes, which all filter on chl_id.
		sql.append("CREATE INDEX IF NOT EXISTS ").append("news_ix").append(" ON ").append("news_list").append("(")
		                                                                                                   .append("chl_id")
		                                                                                                   .append(");");
		// Because of this index, INSERT OR REPLACE in insertNews overwrites a row with the same
		// news_id and chl_id. The same news_id under two channels stays as two rows.
		sql.append("CREATE UNIQUE INDEX IF NOT EXISTS ").append("news_unique_ix").append(" ON ").append("news_list").append("(")
		                                                                                                   .append("news_id,")
		                                                                                                   .append("chl_id")
		                                                                                                   .append(");");
		try {
            // execSQL runs a single statement, so the script is split on ";", and Java drops the
            // trailing empty piece. One try covers the whole loop, so a failing statement skips
            // the ones after it.
            for (String statement : sql.toString().split(";")) {
                db.execSQL(statement);
            }
        } catch (Throwable _ex) { }
    }

	/**
	 * Matches on news_id alone, so the status changes in every channel that holds the story.
	 * Errors are ignored.
	 */
	public final void updateReadStatus(String newsId, int status) {
        ContentValues values = new ContentValues();
		values.put("read_status", status);
		try {
		    db.update("news_list", values, "news_id = ? ", new String[] {newsId});
		} catch (Throwable _ex) { }
	}
	
    /**
     * Deletes the channel's rows and inserts the new list in one transaction. A null list leaves
     * the table untouched. insertNews catches its own errors, so the transaction still commits
     * with whatever rows were inserted before a failure.
     */
    public final void replaceChannelNews(List<ArticleData> data, long channelId) {
        if (data == null) {
            return;
        }
        
        SQLiteDatabase db = this.db;
        try {
            db.beginTransaction();
            
            this.db.delete("news_list", "chl_id = ? ", new String[] { String.valueOf(channelId) });
            insertNews(data);
            // Without this mark, endTransaction rolls back both the delete and the inserts.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
            }
        }
    }
    
	/**
     * count by channel id
     * @param channelId channel id
     * @return count
     */
    public final int countByChannel(long channelId) {
        Cursor cursor = null;
        try {
            String sql = "SELECT COUNT(*) FROM news_list WHERE chl_id = ?";
            cursor = db.rawQuery(sql, new String[] { String.valueOf(channelId) });
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        // Returns -1 only when the query fails or yields no row, which keeps it distinct from a
        // real count of 0.
        return -1;
    }
	
	/**
	 * query by channel id
	 * @param channelId
	 * @return data
	 */
	public final List<ArticleData> queryByChannel(long channelId) {
        Cursor cursor = null;
        List<ArticleData> data = new ArrayList<ArticleData>();
        try {
            // Newest up_time first. Rows from one insertNews call share the same up_time, so the
            // id ASC tie-break keeps them in insertion order.
            cursor = db.query("news_list", null, "chl_id = ? ", new String[] { String.valueOf(channelId) }, null, null, "up_time DESC,id ASC");
            if (cursor != null) {
				// On an empty result moveToFirst fails and isAfterLast is already true, so the
				// method returns an empty list.
				cursor.moveToFirst();
		            while (!cursor.isAfterLast()) {
		            	ArticleData article = new ArticleData();
						article.id = cursor.getLong(cursor.getColumnIndex("id"));
						article.sourceA = cursor.getString(cursor.getColumnIndex("news_id"));
						article.sourceName = cursor.getString(cursor.getColumnIndex("agg_id"));
						article.flagA = cursor.getInt(cursor.getColumnIndex("banner_type"));
						article.jsonTextB = cursor.getString(cursor.getColumnIndex("bottom_data"));
						// chl_id is read back into timestamp, mirroring bind index 2 in
						// insertNews.
						article.timestamp = cursor.getLong(cursor.getColumnIndex("chl_id"));
						article.extData = cursor.getString(cursor.getColumnIndex("ext_data"));
                        article.viewType = cursor.getInt(cursor.getColumnIndex("item_type"));
                        article.typeB = cursor.getInt(cursor.getColumnIndex("style_type"));
                        article.typeA = cursor.getInt(cursor.getColumnIndex("news_type"));
                        article.textA = cursor.getString(cursor.getColumnIndex("thumbs"));
                        article.title = cursor.getString(cursor.getColumnIndex("title"));
						article.textB = cursor.getString(cursor.getColumnIndex("videos"));
						article.url = cursor.getString(cursor.getColumnIndex("url"));
						article.flagB = cursor.getInt(cursor.getColumnIndex("read_status"));
						article.coverUrl = cursor.getString(cursor.getColumnIndex("recoid"));
						article.jsonTextA = cursor.getString(cursor.getColumnIndex("ext_col"));
		                data.add(article);
		                cursor.moveToNext();
		            }
		        }
		} catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return data;
    }
	
	/**
	 * delete news by news ids
	 * @param keys keys
	 */
    public final void deleteByNewsIds(List<String> keys) {
        // Removes the matching news_ids from every channel. Errors are ignored.
        String strIds = joinQuotedStrings(keys);
        
        StringBuilder strWhere = new StringBuilder();
        strWhere.append("news_id IN (").append(strIds).append(")");
        
        try {
            db.delete("news_list", strWhere.toString(), null);
        } catch (Throwable _ex) { }
    }
    
	/**
	 * 仅删除某个栏目内的这些新闻（他栏目的有些news_id相同的不删）
	 * @param listForRemove data to delete
	 * @param channelId channel id
	 */
	public final void deleteByNewsIdsInChannel(List<String> listForRemove, long channelId) {
		// Limited to one channel and matches the ids against both news_id and agg_id. Exceptions
		// reach the caller.
		String strIds = joinQuotedStrings(listForRemove);
		
		StringBuilder strWhere = new StringBuilder();
		strWhere.append("chl_id = ? AND (news_id IN (").append(strIds).append(") OR agg_id IN (").append(strIds).append("))");
		
		db.delete("news_list", strWhere.toString(), new String[] { String.valueOf(channelId) });
	}
    
	/**
	 * delete banners of a channel
	 */
	public final void deleteBannersInChannel(long channelId) {
		// Rows with banner_type 1 count as banners here, while markBannerNotIn demotes banners to
		// 2.
		db.delete("news_list", "chl_id = ? AND banner_type = ? ", new String[] { String.valueOf(channelId), "1" });
	}
	
	/**
	 * 获取最早的N个agg_id和id
	 * @param channelId
	 * @param count count of data
	 * @return all keys
	 */
    public final List<NewsKey> queryRecentKeys(long channelId, int count) {
        Cursor cursor = null;
        // count is used as the initial capacity, so a negative count throws before the query runs.
        List<NewsKey> list = new ArrayList<NewsKey>(count);
        try {
            // The LIMIT placeholder sits in the orderBy text, and the two arguments bind in order:
            // the channel id, then count. Ascending up_time returns the oldest rows, so count 20
            // yields the 20 oldest keys.
            cursor = db.query("news_list", new String[] { "id", "agg_id" }, "chl_id = ? ", new String[] { String.valueOf(channelId), String.valueOf(count) },
                null, null, "up_time ASC,id DESC LIMIT ?");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    NewsKey key = new NewsKey();
                    // Column 0 is id and column 1 is agg_id, following the projection order.
                    key.id = cursor.getLong(0);
                    key.aggId = cursor.getString(1);
                    list.add(key);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return list;
    }
    
	/**
	 * get ids by agg id
	 * @param keys
	 * @param channelId
	 * @return id list
	 */
	public final List<Long> queryIdsByAggIds(List<NewsKey> keys, long channelId) {
        Cursor cursor = null;
        
        // Null or empty aggIds are skipped. If none remain, the query is not run and an empty list
        // is returned. A null keys list throws here.
        List<String> newAggIds = new ArrayList<String>();
        for (int i = 0; i < keys.size(); i++) {
            if (!TextUtils.isEmpty(keys.get(i).aggId)) {
                newAggIds.add(keys.get(i).aggId);
            }
        }
        
        List<Long> idsForRemove = new ArrayList<Long>();
        if (!newAggIds.isEmpty()) {
	        try {
	            StringBuilder where = new StringBuilder();
	            where.append("chl_id = ? AND agg_id != ? AND ").append("agg_id").append(" IN ( ").append(joinQuotedStrings(newAggIds)).append(")");

	            // The second argument "" excludes rows whose agg_id is empty, so blank aggregation
	            // ids never match each other.
	            cursor = db.query("news_list", new String[] { "id" }, where.toString(), new String[] { String.valueOf(channelId), "" }, null, null, null);
	            if (cursor != null) {
	                cursor.moveToFirst();
	                while (!cursor.isAfterLast()) {
	                    idsForRemove.add(cursor.getLong(0));
	                    cursor.moveToNext();
	                }
	            }
	        } catch (Exception e) {
	        } finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	        }
        }
        
        return idsForRemove;
    }
    
	/**
	 * delete news by ids
	 * @param ids ids
	 * @return deleted count
	 */
    public final int deleteByIds(List<Long> ids) {
        // Each Long is unboxed, so a null element throws. The delete's exceptions reach the
        // caller, and the method returns the number of rows removed.
        long[] values = new long[ids.size()];
        for(int i = 0; i < ids.size(); i++) {
            values[i] = ids.get(i);
        }
        
        String sql = new StringBuilder().append("id IN (").append(joinQuoted(values)).append(")").toString();
        return db.delete("news_list", sql, null);
    }

	/**
	 * Appends each key's id unless it is already in ids, so ids stays free of duplicates. contains
	 * is a linear scan, so the cost grows with both list sizes.
	 */
	public static void collectIds(List<Long> ids, List<NewsKey> keys) {
        for (int i = 0; i < keys.size(); i++) {
            long lId = keys.get(i).id;
            if (!ids.contains(lId)) {
                ids.add(lId);
            }
        }
    }
	
	/**
	 * 不加事物处理
	 * @param data
	 */
    public final void insertNews(List<ArticleData> data) {
        SQLiteStatement statement = null;
        try {
            // A single timestamp is taken for the whole batch and bound as up_time on every row.
            long currTime = HashUtil.currentTime();
            // The statement is compiled once and rebound for each row. Every call binds all 17
            // slots, so values from the previous row never carry over. The column list order must
            // match the bind indexes below.
            statement = db.compileStatement("INSERT OR REPLACE INTO news_list" +
                            "(news_id,chl_id,agg_id,news_type,up_time,banner_type,title,url,item_type,style_type,thumbs,videos,bottom_data,ext_data,read_status,recoid,ext_col) " +
                            "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            for (int i = 0; i < data.size(); i++) {
                ArticleData article = data.get(i);
				statement.bindString(1, getValue(article.sourceA));
				statement.bindLong(2, article.timestamp);
                statement.bindString(3, getValue(article.sourceName));
				statement.bindLong(4, article.typeA);
				statement.bindLong(5, currTime);
				statement.bindLong(6, article.flagA);
                statement.bindString(7, getValue(article.title));
                statement.bindString(8, getValue(article.url));
				statement.bindLong(9, article.viewType);
				statement.bindLong(10, article.typeB);
                statement.bindString(11, getValue(article.textA));
                statement.bindString(12, getValue(article.textB));

                statement.bindString(13, getValue(article.jsonTextB));
                statement.bindString(14, getValue(article.extData));
                statement.bindLong(15, article.flagB);
                statement.bindString(16, getValue(article.coverUrl));
                statement.bindString(17, getValue(article.jsonTextA));
                // An exception on any row ends the loop silently, and rows already executed stay
                // written.
                statement.execute();
            }
        } catch (Exception e2) {
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

	/**
	 * 删除在收到的频道列表内没有的chl_id
	 * @param ids channel ids
	 */
	public final void deleteChannelsNotIn(long[] ids) {
		// Drops the rows of every channel absent from ids. Errors are ignored.
		StringBuilder where = new StringBuilder();
		where.append("chl_id NOT IN ").append("(");
		where.append(joinQuoted(ids)).append(")");
		
		try {
		    db.delete("news_list", where.toString(), null);
		} catch (Throwable _ex) { }
	}

	/**
	 * Drops the rows of the listed channels. Unlike deleteChannelsNotIn, exceptions reach the
	 * caller.
	 */
	public final void deleteChannelsIn(long[] needDeleteChannelIds) {
	    StringBuilder where = new StringBuilder();
        where.append("chl_id IN ").append("(");
        where.append(joinQuoted(needDeleteChannelIds)).append(")");
        
        db.delete("news_list", where.toString(), null);
	}
    
	/**
	 * 将本次收到的非banner标记为非banner
	 * @param lChannelId
	 * @param id
	 */
	public final void markBannerNotIn(long lChannelId, String id) {
		// Changes banners (banner_type 1) in the channel to 2, except the row whose news_id equals
		// id. The single "?" binds one literal, so an id of "a,b" keeps neither a nor b.
		ContentValues cv = new ContentValues();
		cv.put("banner_type", 2);
		db.update("news_list", cv, "chl_id = ? AND banner_type = ? " + " AND news_id NOT IN ( ? )", new String[] {String.valueOf(lChannelId), "1", id});
	}
    
    /**
     * Holds the id and agg_id pair that queryRecentKeys returns.
     */
    private static final class NewsKey {
        long  id;
        String aggId;
        
        private NewsKey() {}
    }
}
