/*
 * Runs one sampling pass of TrafficManager on the scheduler. It reads the device send and receive
 * counters and turns their growth since the previous pass into deltas. It adds those deltas to the
 * day, month and session totals of the current network type, saves the day row and advances the
 * baselines. Afterwards it schedules the next pass unless told not to, and passes the month totals
 * to the listener.
 */
package com.uc.videoflow.business.traffic;

import android.os.Message;

import com.uc.base.util.temp.ServerClock;

final class TrafficReportTask implements Runnable {
  final TrafficManager manager;
  /**
   * True suppresses the 60-second follow-up; TrafficManager.stop passes true.
   */
  final boolean reschedule;

  TrafficReportTask(TrafficManager mgr, boolean reschedule) {
    manager = mgr;
    this.reschedule = reschedule;
  }

  @Override
  public final void run() {
    long txBytes =
        TrafficUtils.getTotalTxBytes();
    long rxBytes =
        TrafficUtils.getTotalRxBytes();
    long sendDelta = txBytes - manager.lastTotalSend;
    long revDelta = rxBytes - manager.lastTotalRev;

    // Nothing is added or saved when neither counter grew.
    if (sendDelta > 0 || revDelta > 0) {
      int key = TrafficUtils.getTodayInt();
      // A new day reloads that day's stored totals before the delta is added, so the delta lands
      // in the new day.
      if (manager.dayKey != key) {
        manager.dayKey = key;
        manager.loadTodayRecord();
      }
      if (manager.isMobile) {
        manager.mobileTraffic.mobileSend += sendDelta;
        manager.mobileTraffic.mobileRev += revDelta;
      } else {
        manager.wifiTraffic.rxBytes += sendDelta;
        manager.wifiTraffic.txBytes += revDelta;
      }

      key = TrafficUtils.getCurrentMonthInt();
      if (manager.periodKey != key) {
        manager.periodKey = key;
        manager.loadMonthRecords();
      }
      if (manager.isMobile) {
        manager.monthMobile.mobileSend += sendDelta;
        manager.monthMobile.mobileRev += revDelta;
      } else {
        manager.monthWifi.rxBytes += sendDelta;
        manager.monthWifi.txBytes += revDelta;
      }

      if (manager.isMobile) {
        manager.mobileBytes += sendDelta;
        manager.mobileBytes += revDelta;
        // Raises sizeStep by at most one per pass: at sizeStep 0 it rises once the total passes
        // 100 MB, and at 1 once it passes 200 MB.
        if (TrafficUtils.bytesToMb(manager.mobileBytes)
            > 100 * (manager.sizeStep + 1)) {
          manager.sizeStep++;
        }
      } else {
        manager.wifiBytes += sendDelta;
        manager.wifiBytes += revDelta;
      }

      if (manager.isMobile) {
        long now = ServerClock.getInstance().getCurrentTime();
        manager.mobileDuration += now - manager.segmentStartMillis;
        manager.segmentStartMillis = now;
      }

      String date = TrafficUtils.getTodayDate();
      TrafficDayRecord dayRecord = new TrafficDayRecord();
      // The record shares the manager's objects rather than copying them.
      dayRecord.wifiTraffic = manager.wifiTraffic;
      dayRecord.mobileTraffic = manager.mobileTraffic;
      manager.dao.saveDayRecord(dayRecord, date);

      manager.lastTotalSend = txBytes;
      manager.lastTotalRev = rxBytes;
    }

    if (!reschedule) {
      // Message 1000 returns to updateTraffic(false), which posts the next pass.
      manager.handler.sendMessageDelayed(
          Message.obtain(manager.handler, 1000), 60000);
    }

    if (manager.listener != null) {
      int wifiTraffic =
          TrafficUtils.bytesToMb(manager.monthWifi.rxBytes + manager.monthWifi.txBytes);
      int mobileTraffic =
          TrafficUtils.bytesToMb(manager.monthMobile.mobileSend + manager.monthMobile.mobileRev);
      manager.listener.onTrafficChanged(wifiTraffic, mobileTraffic);
    }
  }
}
