package com.uc.infoflow.sdk.core.net.task;

import com.uc.infoflow.sdk.core.net.NetCallback;
import com.uc.infoflow.sdk.core.net.request.RequestOptions;

/**
 * Asks the server for the follow list of a signed-in user (path "user/follow/list").
 */
public class UserFollowRequest extends FeedApiRequest {
    public final String uid;

    public UserFollowRequest(String uid, RequestOptions options, NetCallback callback) {
        super(callback, options);
        this.uid = uid;
    }

    @Override
    protected String buildPath() {
        context.add("uid", uid);
        return "user/follow/list";
    }

    @Override
    public boolean hasBody() {
        return uid != null && uid.length() > 0;
    }
}
