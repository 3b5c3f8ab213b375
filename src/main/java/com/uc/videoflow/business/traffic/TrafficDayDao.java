/*
 * Stores one row of wifi and mobile byte counts per day in table_free_traffic_day, with the day as
 * an integer key. saveDayRecord looks the day up with findByDay to choose between insert and
 * update. The read paths turn cursor rows into TrafficDayRecord objects through readRecord and
 * close the cursor through closeCursor in a finally block. The constructor leaves database and
 * dbHelper null, and TrafficStartTask opens them. Until then each public call fails inside its try
 * block and returns false, null or an empty list.
 */
package com.uc.videoflow.business.traffic;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.assistant.UCAssert;

import java.util.ArrayList;
import java.util.List;

public class TrafficDayDao {
  private static final String TAG = TrafficDayDao.class.getSimpleName();

  /**
   * Passed to TrafficDbHelper as the database name when the store is opened.
   */
  String dbName;

  TrafficDbHelper dbHelper;
  SQLiteDatabase database;

  public TrafficDayDao(String dbName) {
    this.dbName = dbName;
  }

  /**
   * Returns false when the insert gives -1, when the update count is negative, or when anything
   * throws, including a day string that does not parse as an int. rxBytes is stored in the send
   * column and txBytes in the rev column, and readRecord reads them back with the same pairing.
   */
  public final boolean saveDayRecord(TrafficDayRecord record, String day) {
    boolean result = true;
    try {
      // A failed lookup also yields null, so a read error leads to an insert attempt.
      TrafficDayRecord findRecord = findByDay(day);
      ContentValues values = new ContentValues();
      values.put("traffic_wifi_send", record.wifiTraffic.rxBytes);
      values.put("traffic_wifi_rev", record.wifiTraffic.txBytes);
      values.put("traffic_mobile_send", record.mobileTraffic.mobileSend);
      values.put("traffic_mobile_rev", record.mobileTraffic.mobileRev);
      if (findRecord == null) {
        values.put("day", Integer.parseInt(day));
        long rownum = database.insert("table_free_traffic_day", null, values);
        if (rownum <= -1l) {
          result = false;
        }
      } else {
        String[] whereArgs = new String[]{day};
        int count = database.update("table_free_traffic_day", values, "day=?", whereArgs);
        if (count < 0) {
          result = false;
        }
      }
    } catch (Exception e) {
      ErrorReporter.reportCaught();
      result = false;
    }
    return result;
  }

  public final TrafficDayRecord findByDay(String day) {
    return queryRecord("day = ?", new String[]{day}, null);
  }

  /**
   * Only the first matching row is read. The result is null when there is no row, when the cursor
   * is null or when the query throws.
   */
  private TrafficDayRecord queryRecord(
      String selection, String[] args, String order) {
    TrafficDayRecord record = null;
    Cursor cursor = null;
    try {
      cursor = database.query("table_free_traffic_day", null, selection, args, null, null, null, null);
      if (cursor == null) {
        return null;
      }
      if (cursor.moveToNext()) {
        record = readRecord(cursor);
      }
      return record;
    } catch (Exception e) {
      UCAssert.fail();
      return null;
    } finally {
      closeCursor(cursor);
    }
  }

  /**
   * Both bounds are inclusive: start 10 and end 12 match rows with day 10, 11 and 12. The result
   * is null only when rawQuery gives a null cursor.
   */
  public final List queryDayRange(int start, int end) {
    List records = null;
    Cursor cursor = null;
    try {
      // Created before the query, so the catch branch returns a list rather than null.
      records = new ArrayList();
      String sql = String.format("select * from %s where %s >= %d and %s <= %d", "table_free_traffic_day", "day", start, "day", end);
      cursor = database.rawQuery(sql, null);
      if (cursor == null) {
        return null;
      } else {
        while (cursor.moveToNext()) {
          records.add(readRecord(cursor));
        }
        return records;
      }
    } catch (Exception e) {
      UCAssert.fail();
      // records read before the failure are still returned
      return records;
    } finally {
      closeCursor(cursor);
    }
  }

  /**
   * Columns are looked up by name, so their order in the table does not matter.
   */
  private static TrafficDayRecord readRecord(Cursor cursor) {
    TrafficDayRecord record = new TrafficDayRecord();
    TrafficTotal wifiTraffic = new TrafficTotal();
    MobileTraffic mobileTraffic = new MobileTraffic();
    wifiTraffic.txBytes =
        cursor.getLong(cursor.getColumnIndex("traffic_wifi_rev"));
    wifiTraffic.rxBytes =
        cursor.getLong(cursor.getColumnIndex("traffic_wifi_send"));
    mobileTraffic.mobileRev =
        cursor.getLong(cursor.getColumnIndex("traffic_mobile_rev"));
    mobileTraffic.mobileSend =
        cursor.getLong(cursor.getColumnIndex("traffic_mobile_send"));
    record.mobileTraffic = mobileTraffic;
    record.wifiTraffic = wifiTraffic;
    record.day = cursor.getInt(cursor.getColumnIndex("day"));
    return record;
  }

  /**
   * Close failures are reported rather than thrown, so a failing close inside a finally block does
   * not replace the caller's return value.
   */
  private static void closeCursor(Cursor cursor) {
    if (cursor != null) {
      try {
        cursor.close();
      } catch (Exception e) {
        ErrorReporter.reportCaught();
      }
    }
  }
}
