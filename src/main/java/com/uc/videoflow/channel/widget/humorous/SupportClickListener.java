/*
 * On a click, if canVote allows it, marks the bar supported, raises the support count by one (7
 * becomes 8) and then reports action 113 to the listener.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.view.View;

final class SupportClickListener implements View.OnClickListener {
    final HumorousBottomBar owner;

    SupportClickListener(HumorousBottomBar bar) {
        this.owner = bar;
    }

    @Override
    public final void onClick(View view) {
        if (HumorousBottomBar.canVote(this.owner)) {
            this.owner.setSupported(true);
            this.owner.setSupportCount(this.owner.supportCount + 1);
            this.owner.callback.handleAction(113, null, null);
        }
    }
}
