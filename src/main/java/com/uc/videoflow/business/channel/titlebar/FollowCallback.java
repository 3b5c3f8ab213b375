/*
 * Reacts to the outcome of a follow or unfollow request for the host's account. On success it
 * re-reads the follow state from the shared follow manager and updates the header button and the
 * footer. If now followed, it shows a three-second tip linking to the followed channel, fires
 * event 440, sets a stored flag and reports whether the guide popup was shown. Otherwise it shows
 * a short unfollow tip.
 */
package com.uc.videoflow.business.channel.titlebar;

import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.prefs.PrefsStore;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.framework.ui.widget.tip.TipViews;
import com.uc.videoflow.R;
import com.uc.videoflow.base.stat.FunctionStat;
import com.uc.videoflow.business.follow.FollowManager;

final class FollowCallback extends FollowManager.FollowCallback {

    final WeMediaHomeView host;

    FollowCallback(WeMediaHomeView host) {
        this.host = host;
    }

    @Override
    public void onResult(boolean result) {
        // A false result leaves the screen unchanged.
        if (result) {
            // The state is read back rather than assumed, so the same callback serves both follow
            // and unfollow.
            boolean isFollowed = FollowManager.Singleton.INSTANCE.isFollowed(host.wemediaInfo.name);

            host.headerView.setFollowed(isFollowed);
            host.refreshFollowState();

            if (isFollowed) {
                // show tip
                View view = TipViews.create(host.getContext(), ResTools.getStringById(R.string.infoflow_follow_success),
                        ResTools.getStringById(R.string.infoflow_follow_goto_followed_channel),
                        new FollowToastClickListener(this));
                // The tip stays for 3000 ms unless its link dismisses it sooner.
                TipManager.getInstance().showView(view, 3000);

                host.actionHandler.handleEvent(440, null, null);

                PrefsStore.setBoolean("C37A8BBB7607DF7BB2600A6FA523374C", true);

                // guideShown is set by the host when its guide popup appeared on state 1.
                FunctionStat.reportFollowGuide(host.guideShown);
            } else {
                TipManager.getInstance().showText(ResTools.getStringById(R.string.infoflow_wemida_follow_cancel_tip), 0);
            }
        }
    }
}
