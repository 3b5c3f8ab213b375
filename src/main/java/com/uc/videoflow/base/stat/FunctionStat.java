/*
 * Reports feature-display and popup-click events under "minetab", and landing-page and
 * follow-guide events under "subscribe". The caller's strings are passed through unchanged.
 */
package com.uc.videoflow.base.stat;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

public final class FunctionStat {

    public static void reportFunctionShow(String type, String subtype) {
        StatReporter.report("minetab", new StatEvent()
                .put("ev_ct", "bas_function").put("ev_ac", "function_show")
                .put("show_type", type).put("show_style", subtype));
    }

    public static void reportPopupClick(String value, String position) {
        StatReporter.report("minetab", new StatEvent()
                .put("ev_ct", "bas_function").put("ev_ac", "popups_click")
                .put("click_type", value).put("click_po", position));
    }

    public static void reportLandShow(String value) {
        StatReporter.report("subscribe", new StatEvent()
                .put("ev_ct", "land").put("ev_ac", "land_show").put("land_type", value));
    }

    public static void reportFollowGuide(boolean isSubscribe) {
        // Maps false to "0". SubscribeStat.reportFollowState instead uses "1" and "2" for its
        // follow_state field.
        String value = isSubscribe ? "1" : "0";
        StatReporter.report("subscribe", new StatEvent()
                .put("ev_ct", "subscribearticle").put("ev_ac", "follow").put("follow_guide", value));
    }
}
