/*
 * Handles a tap on the tip shown after a successful follow: it sends event 384 through the
 * controller's event handler, reached via the result listener, then dismisses the tip.
 */
package com.uc.videoflow.channel.widget.channel;

import android.view.View;

import com.uc.framework.ui.widget.tip.TipManager;

final class FollowToastClickListener implements View.OnClickListener {
    final FollowResultListener resultListener;

    FollowToastClickListener(FollowResultListener followResultListener) {
        this.resultListener = followResultListener;
    }

    @Override
    public final void onClick(View view) {
        this.resultListener.controller.eventHandler.handleEvent(384, null, null);
        TipManager.getInstance().dismiss();
    }
}
