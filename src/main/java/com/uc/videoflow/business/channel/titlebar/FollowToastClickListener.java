/*
 * Handles a tap on the follow-success tip's link: it sends event 384 through the host's action
 * handler, then dismisses the tip, reaching the host through its follow callback.
 */
package com.uc.videoflow.business.channel.titlebar;

import android.view.View;

import com.uc.framework.ui.widget.tip.TipManager;

final class FollowToastClickListener implements View.OnClickListener {

    final FollowCallback followCallback;

    FollowToastClickListener(FollowCallback followCallback) {
        this.followCallback = followCallback;
    }

    @Override
    public void onClick(View v) {
        followCallback.host.actionHandler.handleEvent(384, null, null);
        TipManager.getInstance().dismiss();
    }
}
