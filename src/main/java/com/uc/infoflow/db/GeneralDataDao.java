/*
 * Stores ExtraMap records in the general_data table, one row per pair of key and type. save
 * inserts or replaces a record, getAll rebuilds every stored record, and delete removes rows by
 * save time. All three use the handle assigned by setDatabase and swallow errors.
 */
package com.uc.infoflow.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.uc.feed.data.ExtraMap;
import com.uc.sdk.core.common.util.HashUtil;

import java.util.ArrayList;
import java.util.List;

public class GeneralDataDao extends BaseDao {

    private static final String TAG = GeneralDataDao.class.getName();

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS general_data");

            sb.append("(");
            // save builds this key as key plus "|" plus type. For example, "abc" with type 2 gives
            // "abc|2". The same id with another type gets its own row, and saving the same pair
            // again replaces the old row.
            sb.append("general_key TEXT PRIMARY KEY NOT NULL,");    //全局主键，由 general_id 和 general_type 组成

            sb.append("general_id TEXT,");                          //外部业务ID
            sb.append("general_type INTEGER,");                     //外部业务类型
            sb.append("general_int_value_1 INTEGER,");              //数字量1
            sb.append("general_int_value_2 INTEGER,");              //数字量2
            sb.append("general_int_value_3 INTEGER,");              //数字量3
            sb.append("general_string_value TEXT,");                //字符串量

            sb.append("save_time INTEGER");                         //保存时间

            sb.append(");");
            sqLiteDatabase.execSQL(sb.toString());
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * 用于写入/更新
     */
    public final void save(ExtraMap extraMap) {
        // Records with a null map, an empty key or a negative type are not stored.
        if (extraMap == null || TextUtils.isEmpty(extraMap.key) || extraMap.mType < 0) {
            return;
        }
        try {
            StringBuilder sb = new StringBuilder();
            // A null serialization is stored as an empty string, so the column is never written as
            // NULL by this method.
            String strValue = extraMap.serialize();
            sb.append("INSERT OR REPLACE INTO general_data(general_key").append(", general_id, general_type")
            .append(", general_int_value_1, general_int_value_2")
            .append(", general_int_value_3, general_string_value")
            .append(", save_time) VALUES(?, ?, ?, ?, ?, ?, ?, ?);");
            Object[] args = new Object[] {
                    extraMap.key + "|" + extraMap.mType,
                    extraMap.key,
                    extraMap.mType,
                    extraMap.periodA,
                    extraMap.periodB,
                    extraMap.periodC,
                    strValue == null ? "" : strValue,
                    String.valueOf(HashUtil.currentTime())
            };

            new StringBuilder("Insert Or Replace Into: ").append(sb.toString());
            // The args are bound in the same order as the column list above.
            database.execSQL(sb.toString(), args);
        } catch (Throwable th) {
            // ignore
        }
    }

    /**
     * 获取所有
     */
    public final List getAll() {
        Cursor cursor = null;
        List l = null;
        try {
            cursor = database.query("general_data", null, null, null, null, null, null);
            // A null cursor returns null, while an empty table gives an empty list.
            if (cursor == null) {
                return null;
            }
            int count = cursor.getCount();
            l = new ArrayList(count);
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                // Each record is rebuilt in steps: created from its id and type, then given the
                // three stored numbers, then filled from the stored string.
                ExtraMap extraMap = ExtraMap.create(cursor.getString(cursor.getColumnIndex("general_id")),
                                                    cursor.getInt(cursor.getColumnIndex("general_type")));
                extraMap.setPeriods(cursor.getInt(cursor.getColumnIndex("general_int_value_1")),
                                    cursor.getInt(cursor.getColumnIndex("general_int_value_2")),
                                    cursor.getInt(cursor.getColumnIndex("general_int_value_3")));
                extraMap.parse(cursor.getString(cursor.getColumnIndex("general_string_value")));
                l.add(extraMap);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // If reading fails partway, the records read before the failure are returned. If the query
        // itself throws, the result is null.
        return l;
    }

    /**
     * 删除存档时间早于或等于参数的记录
     */
    public final void delete(long saveTime) {
        try {
            // The cutoff is inclusive. For example, saveTime 100 removes rows saved at 100 and all
            // earlier rows.
            database.delete("general_data", "save_time <= ?", new String[] { String.valueOf(saveTime) });
        } catch (Throwable th) {
            // ignore
        }
    }
}
