/*
 * A click on the header's switch text refreshes the recommendation grid, then reports a recommend
 * click stat with value "1".
 */
package com.uc.videoflow.business.subscribe.recommend;

import android.view.View;

import com.uc.videoflow.base.stat.SubscribeStat;

final class HeaderSwitchClickListener implements View.OnClickListener {
    final RecommendHeaderView outer;

    HeaderSwitchClickListener(RecommendHeaderView outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View view) {
        this.outer.recommendView.refresh();
        SubscribeStat.reportRecommendClick("1");
    }
}
