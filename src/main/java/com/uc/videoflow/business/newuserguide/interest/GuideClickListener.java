/*
 * Click handler that sends the FOLLOW_GUIDE_CLICK message through FrameworkManager on every tap,
 * with no arguments.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.view.View;

import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;

final class GuideClickListener implements View.OnClickListener {

    final FollowGuidePopup panel;

    GuideClickListener(FollowGuidePopup panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view)
    {
        FrameworkManager.getInstance().sendMessage(MessageIds.FOLLOW_GUIDE_CLICK);
    }
}
