/*
 * Reports clicks and red-point state for the mine tab, the favourites page and the settings page.
 * Every event goes under "minetab" with withBasicDefaults applied, and the caller's value is
 * placed in ck_op, or in redpoint for the red-point report.
 */
package com.uc.videoflow.base.stat;

import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

public final class MinePageStat {

    public static void reportMinePageOp(String value) {
        StatReporter.report("minetab", new StatEvent()
                .put("ev_ct", "minetab_page").put("ev_ac", "minetab_op").put("ck_op", value)
                .withBasicDefaults());
    }

    public static void reportRedPointState(String redPoint) {
        // The state string is sent as given; its format is up to the caller.
        StatReporter.report("minetab", new StatEvent()
                .put("ev_ct", "minetab_page").put("ev_ac", "redpointstate")
                .put("redpoint", redPoint).withBasicDefaults());
    }

    public static void reportFavPageOp(String value) {
        StatReporter.report("minetab", new StatEvent()
                .put("ev_ct", "favpage").put("ev_ac", "favpage_op")
                .put("ck_op", value).withBasicDefaults());
    }

    public static void reportSettingOp(String value) {
        //设置也在minetab下面
        StatReporter.report("minetab", new StatEvent()
                .put("ev_ct", "setpage").put("ev_ac", "setting_other")
                .put("ck_op", value).withBasicDefaults());
    }
}
