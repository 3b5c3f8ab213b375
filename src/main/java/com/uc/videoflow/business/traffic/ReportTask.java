/*
 * Runs one sampling step of TrafficMonitor, reading and writing its shared counters, DAO and
 * handler. The loop comes from TrafficMonitor.recordTraffic posting this task, and from this task
 * posting a delayed message that leads back there.
 */
package com.uc.videoflow.business.traffic;

import android.content.Context;
import android.os.Message;

import com.uc.base.util.temp.ServerClock;

// Adds the traffic since the last sample to the day and month totals, saves the day and reschedules itself unless stopped.
final class ReportTask implements Runnable {
    final TrafficMonitor monitor;
    /**
     * When true, this run still records traffic but posts no follow-up message, so the minute
     * cycle stops until recordTraffic is called again.
     */
    final boolean stop;

    ReportTask(TrafficMonitor trafficMonitor, boolean stop) {
        this.monitor = trafficMonitor;
        this.stop = stop;
    }

    @Override
    public final void run() {
        Context context = this.monitor.mContext;
        long totalTxBytes = TrafficUtils.getTotalTxBytes();
        Context context2 = this.monitor.mContext;
        long totalRxBytes = TrafficUtils.getTotalRxBytes();
        // Deltas are measured from the baseline set by InitTask or by the last run that saw
        // traffic; idle runs leave the baseline in place and keep measuring from the same point.
        long sendDelta = totalTxBytes - this.monitor.lastTotalSend;
        long revDelta = totalRxBytes - this.monitor.lastTotalRev;
        if (sendDelta > 0 || revDelta > 0) {
            int todayInt = TrafficUtils.getTodayInt();
            // On a day change the day totals are reloaded from today's row, if one exists, before
            // the delta is added.
            if (this.monitor.currentDay != todayInt) {
                this.monitor.currentDay = todayInt;
                this.monitor.loadTodayRecord();
            }
            // With isWifi true the deltas go to the wifi counters, otherwise to the mobile ones.
            // The month totals below follow the same split, and rxBytes takes the send delta.
            if (!this.monitor.isWifi) {
                this.monitor.mobileTraffic.mobileSend += sendDelta;
                this.monitor.mobileTraffic.mobileRev += revDelta;
            } else {
                this.monitor.wifiTraffic.rxBytes += sendDelta;
                this.monitor.wifiTraffic.txBytes += revDelta;
            }
            todayInt = TrafficUtils.getCurrentMonthInt();
            if (this.monitor.currentMonth != todayInt) {
                this.monitor.currentMonth = todayInt;
                this.monitor.loadMonthRecord();
            }
            if (!this.monitor.isWifi) {
                MobileTraffic monthMobile = this.monitor.monthMobileTraffic;
                monthMobile.mobileSend += sendDelta;
                monthMobile = this.monitor.monthMobileTraffic;
                monthMobile.mobileRev += revDelta;
            } else {
                TrafficTotal monthWifi = this.monitor.monthWifiTraffic;
                monthWifi.rxBytes += sendDelta;
                monthWifi = this.monitor.monthWifiTraffic;
                monthWifi.txBytes += revDelta;
            }
            // Tiers advance in steps of 20 MB.
            if (this.monitor.isWifi) {
                this.monitor.wifiBytes = (sendDelta + revDelta) + this.monitor.wifiBytes;
                // Example: wifiTier 0 gives a threshold of 20, so once wifiBytes converts to more
                // than 20 MB the tier becomes 1 and the next threshold is 40; each run takes at
                // most one step.
                long wifiThreshold = (long) ((this.monitor.wifiTier + 1) * 20);
                if (wifiThreshold < TrafficUtils.bytesToMb(this.monitor.wifiBytes)) {
                    TrafficUtils.bytesToMb(this.monitor.wifiBytes);
                    this.monitor.wifiTier++;
                }
            } else {
                // Mobile bytes only accumulate here; they have no tier of their own and count only
                // toward the combined total below.
                this.monitor.mobileBytes = (sendDelta + revDelta) + this.monitor.mobileBytes;
            }
            int totalMb = TrafficUtils.bytesToMb(this.monitor.wifiBytes) + TrafficUtils.bytesToMb(this.monitor.mobileBytes);
            long totalThreshold = (long) ((this.monitor.reportedTier + 1) * 20);
            // Example: 15 MB wifi plus 10 MB mobile gives 25, above the threshold 20, so the
            // listener gets 25 and reportedTier becomes 1; a jump to 65 MB moves one tier per run
            // until the thresholds catch up.
            if (totalThreshold < totalMb) {
                if (this.monitor.listener != null) {
                    this.monitor.listener.onTierReached(totalMb);
                }
                this.monitor.reportedTier++;
            }
            if (this.monitor.isWifi) {
                long now = ServerClock.getInstance().getCurrentTime();
                long wifiDuration = this.monitor.wifiDurationMillis;
                // Adds the span since the last sample, which then starts the next one.
                this.monitor.wifiDurationMillis = (now - this.monitor.lastTickMillis) + wifiDuration;
                this.monitor.lastTickMillis = now;
            }
            // The record holds the monitor's live day objects, so the saved row is today's running
            // totals keyed by today's date string.
            String todayDate = TrafficUtils.getTodayDate();
            TrafficDayRecord trafficDayRecord = new TrafficDayRecord();
            trafficDayRecord.wifiTraffic = this.monitor.wifiTraffic;
            trafficDayRecord.mobileTraffic = this.monitor.mobileTraffic;
            this.monitor.dao.save(trafficDayRecord, todayDate);
            // Moving the baseline after saving keeps the next run from counting these bytes twice.
            this.monitor.lastTotalSend = totalTxBytes;
            this.monitor.lastTotalRev = totalRxBytes;
        }
        if (!this.stop) {
            // Message 1000, due after 60000 ms, reaches MonitorHandler, which calls recordTraffic
            // and so posts the next run.
            this.monitor.handler.sendMessageDelayed(Message.obtain(this.monitor.handler, 1000), 60000);
        }
        // Sent on every run, even one without new traffic, with this month's wifi and mobile
        // totals in MB.
        if (this.monitor.listener != null) {
            this.monitor.listener.onTrafficUpdated(TrafficUtils.bytesToMb(this.monitor.monthWifiTraffic.rxBytes + this.monitor.monthWifiTraffic.txBytes), TrafficUtils.bytesToMb(this.monitor.monthMobileTraffic.mobileSend + this.monitor.monthMobileTraffic.mobileRev));
        }
    }
}
