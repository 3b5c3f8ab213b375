/*
 * A click hands control to SubscribePageView.handleClick for the owning page view, then reports a
 * cold click stat with value "1".
 */
package com.uc.videoflow.business.subscribe.recommend;

import android.view.View;

import com.uc.videoflow.base.stat.SubscribeStat;

final class ReportClickListener implements View.OnClickListener {
    final SubscribePageView outer;

    ReportClickListener(SubscribePageView outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        SubscribePageView.handleClick(this.outer);
        SubscribeStat.reportColdClick("1");
    }
}
