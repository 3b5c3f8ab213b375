package com.uc.videoflow.business.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.TrafficStats;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.core.EnvironmentHolder;
import com.uc.framework.MessageIds;
import com.uc.stub.server.StubServer;
import com.uc.videoflow.StartProgram;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** M22 data-usage monitor, M23 traffic panel, M24 traffic queries, through the started app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrafficTest.ShadowUidTraffic.class)
public class TrafficTest {

    /** The device's per-app byte counters, which the test sets. */
    @Implements(TrafficStats.class)
    public static class ShadowUidTraffic {
        public static long tx;
        public static long rx;

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return tx;
        }

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return rx;
        }
    }

    private StubServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        ShadowUidTraffic.tx = 0;
        ShadowUidTraffic.rx = 0;
        // a fresh app: the process-wide holders drop an earlier test's preferences (a free-data plan) and database
        com.uc.videoflow.StartTest.resetProcessState();
        server = StartProgram.startServer();
        // a phone with a SIM of the carrier whose plan type is 2
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setSubscriberId("460011234567890");
        activity = StartProgram.launch(StartProgram.launchIntent(null, null, null, null), 6000).get();
    }

    @After
    public void stop() {
        server.stop();
        resetMonitor();
    }

    /** The monitor's start has taken the device's counters as its baseline and sampled once (its minute timer is armed). */
    public static boolean monitorSampling() {
        return TrafficMonitor.getInstance().dao != null && TrafficMonitor.getInstance().handler.hasMessages(1000);
    }

    /** Leaves the monitor as a fresh process has it. */
    public static void resetMonitor() {
        TrafficMonitor monitor = TrafficMonitor.getInstance();
        monitor.state = TrafficMonitor.MonitorState.STATE_IDLE;
        monitor.handler.removeMessages(1000);
        monitor.dao = null;
        monitor.listener = null;
        // the next test's app starts counting afresh (the monitor is one per process)
        monitor.lastTotalSend = 0;
        monitor.lastTotalRev = 0;
        monitor.wifiTraffic = new TrafficTotal();
        monitor.mobileTraffic = new MobileTraffic();
        monitor.monthWifiTraffic = new TrafficTotal();
        monitor.monthMobileTraffic = new MobileTraffic();
        monitor.reportedTier = 0;
        monitor.wifiTier = 0;
        monitor.wifiBytes = 0;
        monitor.mobileBytes = 0;
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            StartProgram.idle(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void monitorRecordsTodaysUsageAndAnswersTheMonthQuery() {
        // the monitor is started by the controller the start created; its baseline is taken first
        waitFor(() -> TrafficMonitor.getInstance().dao != null);
        StartProgram.idle(500);
        ShadowUidTraffic.tx = 300_000;
        ShadowUidTraffic.rx = 700_000;
        // the monitor's own sample, a minute later
        StartProgram.idle(61_000);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                activity.getDatabasePath("video_traffic.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            waitFor(() -> dayTotal(db) == 1_000_000);
            Cursor c = db.rawQuery("SELECT day FROM table_traffic_day", null);
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(TrafficUtils.getTodayInt(), c.getInt(0));
            c.close();
        } finally {
            db.close();
        }
        TrafficDayRecord month = (TrafficDayRecord) EnvironmentHolder.environment.sendMessageSync(
                MessageIds.GET_MONITOR_TRAFFIC);
        assertEquals(1_000_000, month.wifiTraffic.rxBytes + month.wifiTraffic.txBytes
                + month.mobileTraffic.mobileSend + month.mobileTraffic.mobileRev);
    }

    /** On a mobile network the app's own sample past 20 MB shows the data-usage tip once and moves the baselines. */
    @Test
    public void mobileTrafficPastTwentyMbShowsTip() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE,
                android.telephony.TelephonyManager.NETWORK_TYPE_UMTS, true, android.net.NetworkInfo.State.CONNECTED));
        // the tip offers the free-data plan of the SIM's carrier, which the parameter server's answer switches on
        assertTrue(StartProgram.waitFor(com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper::isFreeFlowEnabled));
        waitFor(() -> TrafficMonitor.getInstance().dao != null);
        StartProgram.idle(500);
        ShadowUidTraffic.tx = 5_000_000;
        ShadowUidTraffic.rx = 20_000_000;
        // the monitor's own sample, within a minute (the tip it shows stays up a few seconds)
        for (int s = 0; s < 70 && TrafficMonitor.getInstance().lastTotalRev != 20_000_000; s++) {
            StartProgram.idle(1000);
            Thread.sleep(20);
        }
        assertTrue(StartProgram.waitFor(() -> TrafficMonitor.getInstance().lastTotalRev == 20_000_000));
        assertEquals(1, TrafficMonitor.getInstance().reportedTier);
        String tip = activity.getString(com.uc.videoflow.R.string.mobile_traffic_increase_tip);
        assertTrue(StartProgram.waitFor(() -> com.uc.videoflow.business.media.PlayerTest.hasText(activity.getWindow().getDecorView(), tip)));
    }

    private static long dayTotal(SQLiteDatabase db) {
        Cursor c = db.rawQuery("SELECT SUM(traffic_mobile_send + traffic_mobile_rev + traffic_wifi_send"
                + " + traffic_wifi_rev) FROM table_traffic_day", null);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    @Test
    public void trafficPanelOpens() {
        EnvironmentHolder.environment.sendMessage(MessageIds.SHOW_TRAFFIC_PANEL);
        StartProgram.idle(1000);
        TrafficPanel panel = find(activity.getWindow().getDecorView(), TrafficPanel.class);
        assertNotNull(StartProgram.describe(activity.getWindow().getDecorView(), 6, ""), panel);
        assertTrue(panel.isShown());
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
