/*
 * Handles the result of a follow request. After the base handling, a success shows a tip with the
 * follow-success text and an action that opens the followed channel, and a failure shows nothing.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.view.View;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.framework.ui.widget.tip.TipViewFactory;
import com.uc.videoflow.R;
import com.uc.videoflow.business.follow.FollowManager;

/** Result of the tag subscription sent from the follow prompt: a success tip with a way to the channel. */
final class SubscribeCallback extends FollowManager.FollowCallback {
    final FollowClickListener owner;

    SubscribeCallback(FollowClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success) {
        super.onResult(success);
        if (!success) {
            return;
        }
        // owner.owner gives both the context that builds the tip view and the popup that the tip's
        // action listener is built with.
        View tipView = TipViewFactory.createActionTip(owner.owner.mContext,
                ThemeUtil.getStringById(R.string.infoflow_follow_success),
                ThemeUtil.getStringById(R.string.infoflow_follow_goto_followed_channel),
                new GotoFollowedChannelListener(owner.owner));
        // 3000 is the display duration passed to TipManager.
        TipManager.getInstance().showView(tipView, 3000);
    }
}
