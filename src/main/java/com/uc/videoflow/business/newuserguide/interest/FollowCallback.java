package com.uc.videoflow.business.newuserguide.interest;

import android.view.View;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.framework.ui.widget.tip.TipViewFactory;
import com.uc.videoflow.R;
import com.uc.videoflow.business.follow.FollowManager;

/**
 * Handles the result of the follow request sent from FollowClickListener.
 */
final class FollowCallback extends FollowManager.FollowCallback {
    final FollowClickListener owner;

    FollowCallback(FollowClickListener followClickListener) {
        this.owner = followClickListener;
    }

    @Override
    public final void onResult(boolean success) {
        // Base handling runs first. The success tip, with an action to open the followed channel,
        // is then shown for 3000 ms only when success is true.
        super.onResult(success);
        if (!success) {
            return;
        }
        View tipView = TipViewFactory.createActionTip(this.owner.owner.mContext, ThemeUtil.getStringById(R.string.infoflow_follow_success), ThemeUtil.getStringById(R.string.infoflow_follow_goto_followed_channel), new GotoFollowedChannelListener(this.owner.owner));
        TipManager.getInstance().showView(tipView, 3000);
    }
}
