/*
 * Reads and writes per-day traffic rows through the database handle that InitTask opens into this
 * class's package fields, so each method needs that setup first. save looks up the day to choose
 * between insert and update. queryByDay and queryRange turn rows into TrafficDayRecord objects
 * through fromCursor, and each cursor is closed through close whether reading succeeds or not.
 */
package com.uc.videoflow.business.traffic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.assistant.UCAssert;

import java.util.ArrayList;
import java.util.List;

public class VideoTrafficDayDao {
    private static final String TAG = VideoTrafficDayDao.class.getSimpleName();
    TrafficDbHelper dbHelper;
    SQLiteDatabase database;

    /**
     * Wifi send is stored from rxBytes and wifi receive from txBytes, the same pairing fromCursor
     * reads back, so a save followed by a reload returns the same values.
     */
    public final boolean save(TrafficDayRecord trafficDayRecord, String day) {
        try {
            TrafficDayRecord queryByDay = queryByDay(day);
            ContentValues contentValues = new ContentValues();
            contentValues.put("traffic_wifi_send", Long.valueOf(trafficDayRecord.wifiTraffic.rxBytes));
            contentValues.put("traffic_wifi_rev", Long.valueOf(trafficDayRecord.wifiTraffic.txBytes));
            contentValues.put("traffic_mobile_send", Long.valueOf(trafficDayRecord.mobileTraffic.mobileSend));
            contentValues.put("traffic_mobile_rev", Long.valueOf(trafficDayRecord.mobileTraffic.mobileRev));
            // New day: the day string is parsed to the integer key, so a non-numeric day throws
            // and ends in the catch, returning false.
            if (queryByDay == null) {
                contentValues.put("day", Integer.valueOf(Integer.parseInt(day)));
                // insert returns -1 on failure, otherwise the new row id.
                if (this.database.insert("table_traffic_day", null, contentValues) <= -1) {
                    return false;
                }
                return true;
            } else if (this.database.update("table_traffic_day", contentValues, "day=?", new String[]{day}) >= 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            ErrorReporter.reportException();
            return false;
        }
    }

    public final TrafficDayRecord queryByDay(String day) {
        return queryOne("day = ?", new String[]{day}, null);
    }

    /**
     * Returns the first matching row, or null when no row matches or the query throws an
     * exception; errors other than exceptions are rethrown after the cursor is closed.
     */
    private TrafficDayRecord queryOne(String selection, String[] selectionArgs, String orderBy) {
        TrafficDayRecord trafficDayRecord = null;
        Cursor cursor = null;
        try {
            cursor = this.database.query("table_traffic_day", null, selection, selectionArgs, null, null, null, null);
            if (cursor == null) {
                close(cursor);
            } else {
                if (cursor.moveToNext()) {
                    trafficDayRecord = fromCursor(cursor);
                }
                close(cursor);
            }
        } catch (Exception e) {
            try {
                UCAssert.fail();
            } finally {
                close(cursor);
            }
        } catch (Throwable e) {
            close(cursor);
            throw e;
        }
        return trafficDayRecord;
    }

    public final List queryRange(int startDay, int endDay) {
        List arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            // Example: startDay 1 and endDay 31 give "select * from table_traffic_day where day >=
            // 1 and day <= 31", with both bounds inclusive.
            cursor = this.database.rawQuery(String.format("select * from %s where %s >= %d and %s <= %d", new Object[]{"table_traffic_day", "day", Integer.valueOf(startDay), "day", Integer.valueOf(endDay)}), null);
            // Returns null only for a null cursor; on an exception the rows read so far are
            // returned.
            if (cursor == null) {
                close(cursor);
                return null;
            } else {
                while (cursor.moveToNext()) {
                    arrayList.add(fromCursor(cursor));
                }
                close(cursor);
            }
        } catch (Exception e) {
            try {
                UCAssert.fail();
            } finally {
                close(cursor);
            }
        } catch (Throwable e) {
            close(cursor);
            throw e;
        }
        return arrayList;
    }

    private static TrafficDayRecord fromCursor(Cursor cursor) {
        TrafficDayRecord trafficDayRecord = new TrafficDayRecord();
        TrafficTotal trafficTotal = new TrafficTotal();
        MobileTraffic mobileTraffic = new MobileTraffic();
        // Columns are located by name, so the column order in the table does not matter.
        trafficTotal.txBytes = cursor.getLong(cursor.getColumnIndex("traffic_wifi_rev"));
        trafficTotal.rxBytes = cursor.getLong(cursor.getColumnIndex("traffic_wifi_send"));
        mobileTraffic.mobileRev = cursor.getLong(cursor.getColumnIndex("traffic_mobile_rev"));
        mobileTraffic.mobileSend = cursor.getLong(cursor.getColumnIndex("traffic_mobile_send"));
        trafficDayRecord.mobileTraffic = mobileTraffic;
        trafficDayRecord.wifiTraffic = trafficTotal;
        trafficDayRecord.day = cursor.getInt(cursor.getColumnIndex("day"));
        return trafficDayRecord;
    }

    /**
     * Close failures are reported and swallowed so they never mask the query result.
     */
    private static void close(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                ErrorReporter.reportException();
            }
        }
    }
}
