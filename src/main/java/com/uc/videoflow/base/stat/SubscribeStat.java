/*
 * Reports follow, subscription-management, landing-page and cold-boot click events under the
 * "subscribe" category. Every method applies withBasicDefaults, passes caller strings through
 * unchanged and sends numbers as decimal strings.
 */
package com.uc.videoflow.base.stat;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

public final class SubscribeStat {

    public static void reportFollowState(boolean isFollow, String type, String op, String name, int subscribeCount) {
        // follow_state is "1" for a follow and "2" otherwise, never "0".
        String value = isFollow ? "1" : "2";
        StatReporter.report("subscribe", new StatEvent()
                .put("ev_ct", "subscribearticle").put("ev_ac", "follow").put("follow_state", value)
                .put("follow_type", type).put("follow_op", op).put("follow_name", name)
                .put("follow_number", String.valueOf(subscribeCount)).withBasicDefaults());
    }

    public static void reportSubscribeManage(String value) {
        StatReporter.report("subscribe", new StatEvent()
                .put("ev_ct", "land").put("ev_ac", "subscribemanage")
                .put("ck_type", value).withBasicDefaults());
    }

    /**
     * Uses the same ev_ct and ev_ac as reportSubscribeManage; the two events differ only in
     * carrying visitstate instead of ck_type.
     */
    public static void reportVisitState(int value) {
        StatReporter.report("subscribe", new StatEvent()
                .put("ev_ct", "land").put("ev_ac", "subscribemanage")
                .put("visitstate", String.valueOf(value)).withBasicDefaults());
    }

    public static void reportTagLandClick(String value) {
        StatReporter.report("subscribe", new StatEvent()
                .put("ev_ct", "land").put("ev_ac", "tagland").put("ck_po", value).withBasicDefaults());
    }

    public static void reportSubscribeLandClick(String value) {
        StatReporter.report("subscribe", new StatEvent()
                .put("ev_ct", "land").put("ev_ac", "subscribeland").put("ck_po", value).withBasicDefaults());
    }

    /**
     * The two cold-boot reports differ only in ev_ac (coldclick or recommendclick); both put the
     * position string in ck_po.
     */
    public static void reportColdClick(String value) {
        StatReporter.report("subscribe", new StatEvent()
                .put("ev_ct", "coldboot").put("ev_ac", "coldclick").put("ck_po", value).withBasicDefaults());
    }

    public static void reportRecommendClick(String value) {
        StatReporter.report("subscribe", new StatEvent()
                .put("ev_ct", "coldboot").put("ev_ac", "recommendclick").put("ck_po", value).withBasicDefaults());
    }
}
