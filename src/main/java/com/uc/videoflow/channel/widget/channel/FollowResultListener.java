/*
 * Receives the outcome of a follow or unfollow request started from the page's follow button. Only
 * success flips controller.followed and redraws the button; failure leaves the state alone and
 * shows an error text. After a successful follow it shows an action tip whose tap is handled by
 * FollowToastClickListener, sends event 440, stores a preference flag and reports whether the
 * guide tip had been shown. After a successful unfollow it shows a cancel text.
 */
package com.uc.videoflow.channel.widget.channel;

import android.view.View;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.framework.ui.widget.tip.TipViewFactory;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;
import com.uc.videoflow.base.stat.FunctionStat;
import com.uc.videoflow.business.follow.FollowManager;

final class FollowResultListener extends FollowManager.FollowCallback {
    final FollowController controller;

    FollowResultListener(FollowController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(boolean success) {
        if (success) {
            FollowController followController;
            followController = this.controller;
            // The request asked for the opposite of followed at tap time, so flipping on success
            // matches the requested state.
            followController.followed = !followController.followed;
            this.controller.updateFollowState();
            if (this.controller.followed) {
                View tipView = TipViewFactory.createActionTip(this.controller.mContext, ThemeUtil.getStringById(R.string.infoflow_follow_success), ThemeUtil.getStringById(R.string.infoflow_follow_goto_followed_channel), new FollowToastClickListener(this));
                TipManager.getInstance().show(tipView, 3000);
                this.controller.eventHandler.handleEvent(440, null, null);
                PrefsStore.setBoolean("C37A8BBB7607DF7BB2600A6FA523374C", true);
                FunctionStat.reportFollowGuide(this.controller.guideShown);
                return;
            }
            TipManager.getInstance().showText(ThemeUtil.getStringById(R.string.infoflow_wemida_follow_cancel_tip), 0);
        } else {
            TipManager.getInstance().showText(ThemeUtil.getStringById(R.string.infoflow_follow_error), 0);
        }
    }
}
