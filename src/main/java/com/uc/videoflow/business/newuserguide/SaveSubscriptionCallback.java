/*
 * Result handler for the TagsRequest from uploadInterestNames. Failure stores the names through
 * saveListValue so that loadSavedTags can resend them; success stores an empty string, which
 * loadSavedTags turns into null.
 */
package com.uc.videoflow.business.newuserguide;

import com.uc.videoflow.business.follow.FollowManager;

import java.util.List;

final class SaveSubscriptionCallback extends FollowManager.FollowCallback {
    final InterestGuide owner;
    final List interests;

    SaveSubscriptionCallback(InterestGuide owner, List interests) {
        super();
        this.owner = owner;
        this.interests = interests;
    }

    @Override
    public final void onResult(boolean success) {
        if (!success) {
            InterestGuide.saveListValue("0AA44D4649CAAD75E22B5C2224380A1B", this.interests);
        } else {
            InterestGuide.saveListValue("0AA44D4649CAAD75E22B5C2224380A1B", null);
        }
    }
}
