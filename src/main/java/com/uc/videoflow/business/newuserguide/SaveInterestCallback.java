package com.uc.videoflow.business.newuserguide;

import com.uc.sdk.core.common.net.model.FollowItem;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.business.follow.FollowManager;

import java.util.List;

final class SaveInterestCallback extends FollowManager.FollowCallback {
    final InterestGuide owner;
    final List interests;

    SaveInterestCallback(InterestGuide paramInterestGuide, List paramList) {
        super();
        this.owner = paramInterestGuide;
        this.interests = paramList;
    }

    @Override
    public final void onResult(boolean paramBoolean) {
        if (!paramBoolean) {
            String str1 = "";
            for (int i = 0; i < interests.size(); i++) {
                str1 = str1 + ((FollowItem) interests.get(i)).name;
                if (i != interests.size() - 1) {
                    str1 = str1 + ":";
                }
            }
            PrefsStore.setStringValue("3B10E8093BF71894005741F7F7A1C8FB", str1);
        } else {
            PrefsStore.setStringValue("3B10E8093BF71894005741F7F7A1C8FB", "");
        }
    }
}
