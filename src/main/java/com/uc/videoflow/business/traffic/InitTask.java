/*
 * Prepares the shared TrafficMonitor as a background task. The first time, it opens the traffic
 * database through a new VideoTrafficDayDao. It then stamps the current time, month and day, and
 * reloads today's and this month's totals. Last, it takes the device's current send and receive
 * byte counts as the baseline that ReportTask subtracts from.
 */
package com.uc.videoflow.business.traffic;

import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.temp.ServerClock;

final class InitTask implements Runnable {
    final TrafficMonitor monitor;

    InitTask(TrafficMonitor trafficMonitor) {
        this.monitor = trafficMonitor;
    }

    @Override
    public final void run() {
        // The DAO is built only once; later runs keep the existing one and only refresh the fields
        // below.
        if (this.monitor.dao == null) {
            this.monitor.dao = new VideoTrafficDayDao();
            VideoTrafficDayDao videoTrafficDayDao = this.monitor.dao;
            if (videoTrafficDayDao.database == null) {
                try {
                    videoTrafficDayDao.dbHelper = new TrafficDbHelper("video_traffic.db");
                    videoTrafficDayDao.database = videoTrafficDayDao.dbHelper.getWritableDatabase();
                    TrafficDbHelper.createTable(videoTrafficDayDao.database, "table_traffic_day");
                } catch (Throwable e) {
                    UCAssert.fail();
                }
            }
        }
        this.monitor.lastTickMillis = ServerClock.getInstance().getCurrentTime();
        this.monitor.currentMonth = TrafficUtils.getCurrentMonthInt();
        this.monitor.currentDay = TrafficUtils.getTodayInt();
        if (this.monitor.dao != null) {
            this.monitor.loadTodayRecord();
            this.monitor.loadMonthRecord();
        }
        this.monitor.lastTotalSend = TrafficUtils.getTotalTxBytes();
        this.monitor.lastTotalRev = TrafficUtils.getTotalRxBytes();
    }
}
