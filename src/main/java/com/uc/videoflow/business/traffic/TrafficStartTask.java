/*
 * Prepares TrafficManager after start. On first use it creates the day store named after the
 * encoded user id, opens it and creates its table, reporting failures through UCAssert. It then
 * sets the day and month keys so the first report does not reload, loads saved totals and takes
 * counter baselines. Finally it starts the upload timer.
 */
package com.uc.videoflow.business.traffic;

import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.temp.ServerClock;

final class TrafficStartTask implements Runnable {
  final TrafficManager manager;
  final String userId;

  TrafficStartTask(TrafficManager mgr, String userId) {
    manager = mgr;
    this.userId = userId;
  }

  @Override
  public final void run() {
    if (manager.dao == null) {
      manager.dao = new TrafficDayDao(userId);
      TrafficDayDao dao = manager.dao;
      if (dao.database == null) {
        try {
          dao.dbHelper = new TrafficDbHelper(dao.dbName);
          dao.database = dao.dbHelper.getWritableDatabase();
          TrafficDbHelper.createTable(dao.database, "table_free_traffic_day");
        } catch (Throwable e) {
          UCAssert.fail();
        }
      }
    }
    TrafficManager mgr = manager;
    mgr.segmentStartMillis = ServerClock.getInstance().getCurrentTime();
    manager.periodKey =
        TrafficUtils.getCurrentMonthInt();
    manager.dayKey = TrafficUtils.getTodayInt();

    if (manager.dao != null) {
      manager.loadTodayRecord();
      manager.loadMonthRecords();
    }

    manager.lastTotalSend = TrafficUtils.getTotalTxBytes();
    manager.lastTotalRev = TrafficUtils.getTotalRxBytes();
    manager.uploadTraffic();
  }
}
