/*
 * Keeps a city list in the city_list table, using ArticleRef objects to carry each row. itemId
 * holds the name, cover the letter, sourceUrl the code, isRead the selected flag and readTime the
 * selection time. replaceAll swaps the whole list inside one transaction. The three readers map
 * rows back with that same field mapping. markSelected sets one city's flag by name. All of them
 * use the handle assigned by setDatabase, and exceptions are swallowed.
 */
package com.uc.infoflow.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.uc.feed.ref.ArticleRef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CityDao extends BaseDao {

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        // There is no IF NOT EXISTS here, so running this on a database that already has the table
        // throws and the exception is ignored. The table has no key, so duplicate names can exist.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE city_list");

            sb.append("(");
            sb.append("name TEXT,")           //城市名称
            .append("letter TEXT,")         //城市字母
            .append("code TEXT,")           //城市code
            .append("selected INTEGER,")    //是否已选
            .append("selected_time INTEGER");//选择时间

            sb.append(")");
            sqLiteDatabase.execSQL(sb.toString());
        } catch (Exception e) {
        }
    }

    /**
     * A null or empty list returns early and keeps the current rows.
     */
    public final void replaceAll(List articleRefs) {
        if (articleRefs == null || articleRefs.size() <= 0) {
            return;
        }
        SQLiteStatement stmt = null;
        try {
            List sqlparams = new ArrayList();
            StringBuffer sqlstr = new StringBuffer();
            sqlstr.append("DELETE FROM city_list");
            sqlparams.add(sqlstr.toString());
            database.beginTransaction();
            // The delete runs inside the transaction, so a failure during the inserts restores the
            // previous list.
            database.execSQL(sqlstr.toString());

            stmt = database.compileStatement("INSERT INTO city_list" +
                                                             "(name,letter,code,selected,selected_time)" +
                                                             "VALUES ( ?,?,?,?,? )");
            Iterator iterator = articleRefs.iterator();
            while (iterator.hasNext()) {
                ArticleRef city = (ArticleRef) iterator.next();
                // Android's bindString rejects null, so a city with a null field throws here and
                // the whole replacement rolls back.
                stmt.bindString(1, city.itemId);
                stmt.bindString(2, city.cover);
                stmt.bindString(3, city.sourceUrl);
                stmt.bindLong(4, city.isRead ? 1l : 0l);
                stmt.bindLong(5, city.readTime);
                stmt.executeInsert();
            }
            // Only reached when every insert succeeded; without it, endTransaction discards the
            // changes.
            database.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            // The statement is closed before the transaction ends, on both the success and the
            // failure path.
            if (stmt != null) {
                stmt.close();
            }
            try {
                database.endTransaction();
            } catch (Exception ex) {
                new StringBuilder(" replaceCityItems finally ").append(ex.toString());
            }
        }
    }

    /**
     * An empty table gives null. An exception while reading returns the rows collected so far. Row
     * order is whatever SQLite returns, because no ORDER BY is used.
     */
    public final List getAll() {
        List result = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = database.query("city_list", null, null, null, null, null, null);
            if ((cursor == null) || (cursor.getCount() == 0)) {
                return null;
            }
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ArticleRef item = new ArticleRef();
                item.itemId = cursor.getString(cursor.getColumnIndex("name"));
                item.cover = cursor.getString(cursor.getColumnIndex("letter"));
                item.sourceUrl = cursor.getString(cursor.getColumnIndex("code"));
                item.isRead = cursor.getInt(cursor.getColumnIndex("selected")) == 1;
                item.readTime = cursor.getLong(cursor.getColumnIndex("selected_time"));
                result.add(item);
                cursor.moveToNext();
            }
        } catch (Exception exception) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据城市名称查询
     */
    public final ArticleRef getByName(String name) {
        ArticleRef item = null;
        Cursor cursor = null;
        try {
            // Matches the exact name. If several rows share it, only the first is read. The method
            // returns null when nothing matches or on error.
            cursor = database.query("city_list", null, "name = ?", new String[] { name }, null, null, null);
            if ((cursor == null) || (cursor.getCount() == 0)) {
                return null;
            }
            cursor.moveToFirst();
            item = new ArticleRef();
            item.itemId = cursor.getString(cursor.getColumnIndex("name"));
            item.cover = cursor.getString(cursor.getColumnIndex("letter"));
            item.sourceUrl = cursor.getString(cursor.getColumnIndex("code"));
            item.isRead = cursor.getInt(cursor.getColumnIndex("selected")) == 1;
            item.readTime = cursor.getLong(cursor.getColumnIndex("selected_time"));
        } catch (Exception exception) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    public final List getSelected() {
        Cursor cursor = null;
        List result = new ArrayList();
        try {
            // The text "1" is compared with an INTEGER column, and SQLite's column affinity turns
            // it into the number 1, so rows storing 1 match.
            cursor = database.query("city_list", null, "selected =?", new String[] { "1" }, null, null, null);
            // When no city is selected the result is null, not an empty list.
            if ((cursor == null) || (cursor.getCount() == 0)) {
                return null;
            }
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ArticleRef item = new ArticleRef();
                item.itemId = cursor.getString(cursor.getColumnIndex("name"));
                item.cover = cursor.getString(cursor.getColumnIndex("letter"));
                item.sourceUrl = cursor.getString(cursor.getColumnIndex("code"));
                item.isRead = cursor.getInt(cursor.getColumnIndex("selected")) == 1;
                item.readTime = cursor.getLong(cursor.getColumnIndex("selected_time"));
                result.add(item);
                cursor.moveToNext();
            }
        } catch (Exception exception) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * @param selectTime 选择城市时间
     */
    public final void markSelected(String name, long selectTime) {
        try {
            // Only the named city is changed. Other cities keep their selected flag, so several
            // can be selected at once. An unknown name updates zero rows.
            ContentValues values = new ContentValues();
            values.put("selected", 1);
            values.put("selected_time", selectTime);
            database.update("city_list", values, "name = ?", new String[] { name });
        } catch (Exception exception) {
        }
    }
}
