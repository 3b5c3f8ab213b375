/*
 * A click sends event 384 with no payload through the page view's dispatcher, then reports a
 * subscribe stat. The stat records a coldclick action under coldboot, with open_click set to an
 * integer preference that is read with 0 as its default.
 */
package com.uc.videoflow.business.subscribe.recommend;

import android.view.View;

import com.uc.prefs.PrefsStore;
import com.uc.videoflow.business.follow.FollowManager;
import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

final class SubscribeClickListener implements View.OnClickListener {
    final SubscribePageView outer;

    SubscribeClickListener(SubscribePageView outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        this.outer.dispatcher.handleEvent(384, null, null);
        FollowManager followManager = FollowManager.Singleton.INSTANCE;
        StatReporter.report("subscribe", new StatEvent().put("ev_ct", "coldboot").put("ev_ac", "coldclick").put("open_click", String.valueOf(PrefsStore.getInt("392015c38c749ff083c14887d42eb292", 0))).build());
    }
}
