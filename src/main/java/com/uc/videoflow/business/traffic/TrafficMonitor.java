/*
 * Holds process-wide traffic accounting state that InitTask and ReportTask read and write directly
 * through package-private fields. start marks the monitor active, posts InitTask to open the
 * database and set baselines, then requests a report. Each report reschedules itself through
 * MonitorHandler every minute, and framework record-traffic events request extra reports. Day and
 * month totals are live objects, reloaded from the DAO when the date rolls over.
 */
package com.uc.videoflow.business.traffic;

import android.content.Context;
import android.os.Message;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.UiListener;
import com.uc.thread.NamedHandler;

import java.lang.ref.WeakReference;
import java.util.List;

public final class TrafficMonitor implements UiListener {
    /**
     * Eagerly created single instance returned by getInstance.
     */
    private static TrafficMonitor sInstance = new TrafficMonitor();
    VideoTrafficDayDao dao;
    TrafficListener listener;
    Context mContext;
    boolean isWifi = false;
    TrafficTotal wifiTraffic = new TrafficTotal();
    MobileTraffic mobileTraffic = new MobileTraffic();
    TrafficTotal monthWifiTraffic = new TrafficTotal();
    MobileTraffic monthMobileTraffic = new MobileTraffic();
    int reportedTier = 0;
    int wifiTier = 0;
    /**
     * Bytes added by ReportTask for each network type; they drive the 20 MB tier notifications.
     */
    public long wifiBytes = 0;
    public long mobileBytes = 0;
    int currentMonth = 0;
    int currentDay = 0;
    long lastTotalSend = 0;
    long lastTotalRev = 0;
    long wifiDurationMillis = 0;
    /**
     * Start of the current wifi duration span; InitTask and the wifi runs of ReportTask move it
     * forward.
     */
    long lastTickMillis = System.currentTimeMillis();
    int state = MonitorState.STATE_IDLE;
    /**
     * Handler whose messages each end in recordTraffic(false).
     */
    MonitorHandler handler = new MonitorHandler(this, getClass().getName() + "86");

    // Monitor states kept as plain int constants.
    public static final class MonitorState {
        public static final int STATE_ACTIVE = 2;
        public static final int STATE_IDLE = 1;
        public static final int STATE_STOPPED = 3;
        private static final int[] VALUES = new int[]{STATE_IDLE, STATE_ACTIVE, STATE_STOPPED};
    }

    public interface TrafficListener {
        void onTierReached(int totalMb);

        void onTrafficUpdated(int wifiMb, int mobileMb);
    }

    static final class MonitorHandler extends NamedHandler {
        /**
         * The reference is weak, so the handler does not keep the monitor reachable; once it is
         * cleared, a message does nothing.
         */
        WeakReference monitorRef;

        public MonitorHandler(TrafficMonitor trafficMonitor, String name) {
            super(name);
            this.monitorRef = new WeakReference(trafficMonitor);
        }

        @Override
        public final void handleMessage(Message message) {
            TrafficMonitor trafficMonitor = (TrafficMonitor) this.monitorRef.get();
            if (trafficMonitor != null) {
                trafficMonitor.recordTraffic(false);
            }
        }
    }

    public static TrafficMonitor getInstance() {
        return sInstance;
    }

    /**
     * InitTask and the first ReportTask are both posted to scheduler queue 1, InitTask first.
     */
    public final void start() {
        this.state = MonitorState.STATE_ACTIVE;
        TaskScheduler.post(1, new InitTask(this));
        recordTraffic(false);
    }

    public final void recordTraffic(boolean stop) {
        // Ignored unless active. Removing the pending message 1000 first means an event-driven
        // report replaces the waiting timer instead of starting a second one-minute chain.
        if (this.state == MonitorState.STATE_ACTIVE) {
            this.handler.removeMessages(1000);
            TaskScheduler.post(1, new ReportTask(this, stop));
        }
    }

    final void loadTodayRecord() {
        String todayDate = TrafficUtils.getTodayDate();
        TrafficDayRecord queryByDay = this.dao.queryByDay(todayDate);
        // With no row for today, the current day objects are kept as they are.
        if (queryByDay != null) {
            synchronized (this.wifiTraffic) {
                this.wifiTraffic = queryByDay.wifiTraffic;
            }
            synchronized (this.mobileTraffic) {
                this.mobileTraffic = queryByDay.mobileTraffic;
            }
            new StringBuilder("today has record wifi send ").append(this.wifiTraffic.rxBytes).append(" ,wifi rev ").append(this.wifiTraffic.txBytes).append(", mobile send ").append(this.mobileTraffic.mobileSend).append(", mobile rev ").append(this.mobileTraffic.mobileRev);
        }
    }

    final void loadMonthRecord() {
        // Sums every day row between the month's first and last day, with both bounds parsed to
        // integers so they compare against the INTEGER day column.
        List queryRange = this.dao.queryRange(Integer.parseInt(TrafficUtils.getMonthFirstDay()), Integer.parseInt(TrafficUtils.getMonthLastDay()));
        this.monthWifiTraffic = TrafficUtils.sumTrafficRecords(queryRange);
        this.monthMobileTraffic = TrafficUtils.sumTrafficSummaries(queryRange);
        TrafficUtils.clearTraffic();
    }

    @Override
    public final void onEvent(DispatchEvent dispatchEvent) {
        // Only the record-traffic event triggers a report; other events are ignored.
        if (dispatchEvent.id == FrameworkConstants.EVENT_RECORD_TRAFFIC) {
            recordTraffic(false);
        }
    }
}
