/*
 * On a click, if canVote allows it, marks the bar unsupported, raises the unsupport count by one
 * (3 becomes 4) and then reports action 114 to the listener.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.view.View;

final class UnsupportClickListener implements View.OnClickListener {
    final HumorousBottomBar owner;

    UnsupportClickListener(HumorousBottomBar bar) {
        this.owner = bar;
    }

    @Override
    public final void onClick(View view) {
        if (HumorousBottomBar.canVote(this.owner)) {
            this.owner.setUnsupported(true);
            this.owner.setUnsupportCount(this.owner.unsupportCount + 1);
            this.owner.callback.handleAction(114, null, null);
        }
    }
}
