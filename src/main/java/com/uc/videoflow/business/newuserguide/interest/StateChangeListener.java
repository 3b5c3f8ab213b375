/*
 * Follow callback that, after the base class handles the result, asks FollowGuidePopup to refresh
 * the follow state for the owner of its FollowClickListener, whatever the result flag.
 */
package com.uc.videoflow.business.newuserguide.interest;

import com.uc.videoflow.business.follow.FollowManager;

final class StateChangeListener extends FollowManager.FollowCallback {

    final FollowClickListener section;

    StateChangeListener(FollowClickListener followclickListener)
    {
        section = followclickListener;
    }

    @Override
    public final void onResult(boolean flag)
    {
        super.onResult(flag);
        FollowGuidePopup.refreshFollowState(section.owner);
    }
}
