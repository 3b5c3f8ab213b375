/*
 * Text click handler: hides the banner, then posts a TipsReportRunnable 400 ms later, after the
 * 350 ms collapse.
 */
package com.uc.videoflow.channel.widget;

import android.view.View;

final class TipsClickListener implements View.OnClickListener {

    final RefreshTipsView owner;

    TipsClickListener(RefreshTipsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.hide(true);
        owner.postDelayed(new TipsReportRunnable(this), 400);

    }
}
