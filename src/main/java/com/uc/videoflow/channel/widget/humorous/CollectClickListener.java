/*
 * Click handler that reports action 112 to the bottom bar's event listener on each click, passing
 * null for both extra arguments.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.view.View;

final class CollectClickListener implements View.OnClickListener {
    final HumorousBottomBar owner;
    final int action;

    CollectClickListener(HumorousBottomBar bar, int i) {
        this.owner = bar;
        this.action = 112;
    }

    @Override
    public final void onClick(View view) {
        this.owner.callback.handleAction(this.action, null, null);
    }
}
