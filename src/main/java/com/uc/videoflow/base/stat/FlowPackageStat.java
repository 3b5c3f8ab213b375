/*
 * Sends flow-package, download-page and popup events to the "minetab" category through
 * StatReporter, each with fixed ev_ct and ev_ac values plus call-specific fields.
 * markFlowPackageEnter and reportFlowPackageExit share one static timestamp: an exit sends a
 * duration only after an enter mark, and every exit clears the mark, so one visit yields at most
 * one duration. Several counts are integer-divided by 100 before they are sent.
 */
package com.uc.videoflow.base.stat;

import android.os.SystemClock;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

public final class FlowPackageStat {
    /**
     * Elapsed-realtime milliseconds of the last enter mark; 0 means no visit is open.
     */
    private static long lastEnterTime = 0;

    public static void reportFlowPackageEntry(int netFlow, boolean state, int redPoint) {
        // Integer division truncates, so 250 is sent as "2" and 99 as "0".
        netFlow = netFlow / 100;
        String subscribeState = state ? "1" : "0";
        // Inverted mapping: redPoint 0 sends "1", and any other value, negatives included, sends
        // "0".
        String redPointState = redPoint == 0 ? "1" : "0";
        StatReporter.report("minetab", new StatEvent()
                .put("ev_ct", "flpkg").put("ev_ac", "etr_flpage").put("etr_type", "0")
                .put("netflow", String.valueOf(netFlow)).put("flpkg_state", subscribeState).put("flp_redpoint", redPointState));
    }

    public static void reportNonWifiUsage(int size) {
        size = size / 100;
        StatReporter.report("minetab", new StatEvent()
                .put("ev_ct", "flpkg").put("ev_ac", "etr_flpage").put("etr_type", "2")
                .put("nonwifi_usedfl", String.valueOf(size)));
    }

    public static void reportFlowPackageEntryClick() {
        StatReporter.report("minetab", new StatEvent()
                .put("ev_ct", "flpkg").put("ev_ac", "etr_flpage").put("etr_type", "1").withBasicDefaults());
    }

    public static void reportFlowPackageExit(boolean state) {
        if (lastEnterTime != 0) {
            String stateExt = state ? "1" : "0";
            // Whole seconds since the enter mark, on a clock that wall-clock changes do not move:
            // an enter at 5000 ms and an exit at 12500 ms sends "7".
            long pageTime = (SystemClock.elapsedRealtime() - lastEnterTime) / 1000;
            StatReporter.report("minetab", new StatEvent()
                    .put("ev_ct", "flpkg").put("ev_ac", "exit_flpage")
                    .put("duration", String.valueOf(pageTime)).put("sbscrb_ac", stateExt));
        }
        // Cleared even when nothing was sent, so a second exit without a new enter is ignored.
        lastEnterTime = 0;
    }

    public static void markFlowPackageEnter() {
        lastEnterTime = SystemClock.elapsedRealtime();
    }

    public static void reportFlowPopupCount(int redPoint) {
        redPoint = redPoint / 100;
        StatReporter.report("minetab", new StatEvent()
                .put("ev_ct", "flpkg").put("ev_ac", "flpkg_pop")
                .put("flpop2", String.valueOf(redPoint)));
    }

    public static void reportFlowPopupShown() {
        StatReporter.report("minetab", new StatEvent()
                .put("ev_ct", "flpkg").put("ev_ac", "flpkg_pop").put("flpop1", "1"));
    }

    public static void reportDownloadPlayPause() {
        StatReporter.report("minetab", new StatEvent()
                .put("ev_ct", "dlpage").put("ev_ac", "dlpage_op").put("dlnplay_pause", "1").withBasicDefaults());
    }

    public static void reportFlowRanking(int redPoint) {
        // Same inversion as in reportFlowPackageEntry: 0 maps to "1".
        String result = redPoint == 0 ? "1" : "0";
        StatReporter.report("minetab", new StatEvent()
                .put("ev_ct", "flpkg").put("ev_ac", "flg_ranking").put("red_type", result));
    }

    public static void reportQuitAction(String value) {
        StatReporter.report("minetab", new StatEvent()
                .put("ev_ct", "flpkg").put("ev_ac", "scene").put("quit_action", value));
    }

    public static void reportToastAction(String value) {
        StatReporter.report("minetab", new StatEvent()
                .put("ev_ct", "flpkg").put("ev_ac", "scene").put("toast_action", value));
    }
}
