/*
 * Result handler for the follow request from uploadInterestItems. On failure it joins the
 * FollowItem names with ":", e.g. "a:b", and stores them under the key that onEvent reads back to
 * resend. On success it empties that key, so nothing is resent.
 */
package com.uc.videoflow.business.newuserguide;

import com.uc.sdk.core.common.net.model.FollowItem;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.business.follow.FollowManager;

import java.util.List;

final class SaveInterestCallback extends FollowManager.FollowCallback {
    final InterestGuide owner;
    final List interests;

    SaveInterestCallback(InterestGuide owner, List interests) {
        super();
        this.owner = owner;
        this.interests = interests;
    }

    @Override
    public final void onResult(boolean success) {
        if (!success) {
            String names = "";
            for (int i = 0; i < interests.size(); i++) {
                names = names + ((FollowItem) interests.get(i)).name;
                if (i != interests.size() - 1) {
                    names = names + ":";
                }
            }
            PrefsStore.setStringValue("3B10E8093BF71894005741F7F7A1C8FB", names);
        } else {
            PrefsStore.setStringValue("3B10E8093BF71894005741F7F7A1C8FB", "");
        }
    }
}
