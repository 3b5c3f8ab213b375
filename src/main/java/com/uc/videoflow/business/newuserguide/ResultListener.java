/*
 * Callback for the VideoTagsRequest sent by uploadInterestIds. On success it stores the sent list
 * joined by ":" under its key. On error it sets that key to an empty string and sends
 * MSG_VIDEO_TAGS_FAILED through the owner's messageDispatcher.
 */
package com.uc.videoflow.business.newuserguide;

import com.uc.sdk.core.common.net.support.RequestOptions;
import com.uc.feed.sdk.core.network.error.RequestError;
import com.uc.feed.sdk.core.network.response.Response;
import com.uc.framework.MessageIds;

import java.util.List;

final class ResultListener implements RequestOptions {
    final InterestGuide owner;
    final List interests;

    ResultListener(InterestGuide owner, List interests) {
        this.owner = owner;
        this.interests = interests;
    }

    @Override
    public final void onError(RequestError error) {
        InterestGuide.saveListValue("8E0CA08DE67EBACD20CB88E890BE6FFC", null);
        owner.messageDispatcher.sendEmptyMessageDelayed(MessageIds.MSG_VIDEO_TAGS_FAILED, 0L);
    }

    @Override
    public final void onSuccess(Response response) {
        InterestGuide.saveListValue("8E0CA08DE67EBACD20CB88E890BE6FFC", this.interests);
    }
}
