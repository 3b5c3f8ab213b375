/*
 * Reads the FollowView's account at click time, so a row rebound to another account sends the new
 * id and name.
 */
package com.uc.videoflow.business.wemedia.subscription.rank.view;

import android.view.View;

import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.base.EventKeys;

/**
 * Follows the account of a rank row: event 301 with its id and name.
 */
public final class FollowClickListener implements View.OnClickListener {

    final FollowView owner;

    public FollowClickListener(FollowView followView) {
        this.owner = followView;
    }

    @Override
    public void onClick(View v) {
        // A row not yet bound to an account, or built without a listener, ignores the tap.
        if (owner.listener == null || owner.authorInfo == null) {
            return;
        }
        EventMessage message = EventMessage.obtain();
        message.put(EventKeys.WEMEDIA_ID, owner.authorInfo.id);
        message.put(EventKeys.WEMEDIA_NAME, owner.authorInfo.name);
        owner.listener.handleEvent(301, message, null);
        // Recycled after dispatch, so the handler must copy any id and name it needs.
        message.recycle();
    }
}
