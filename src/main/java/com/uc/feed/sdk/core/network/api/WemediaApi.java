package com.uc.feed.sdk.core.network.api;

import com.uc.feed.sdk.core.net.RequestManager;
import com.uc.request.FollowRequest;
import com.uc.sdk.core.common.net.UrlHelper;
import com.uc.sdk.core.common.net.support.RequestContext;
import com.uc.sdk.core.common.net.support.RequestOptions;

/**
 * Follow and unfollow of we-media accounts and tags.
 */
public final class WemediaApi {
    private WemediaApi() {
    }

    /**
     * Sends one follow change; a null context gets a new one. Returns whether it was sent.
     */
    public static boolean follow(int type, String id, boolean follow, RequestContext context, RequestOptions options) {
        if (context == null) {
            context = UrlHelper.createContext(null);
        }
        return RequestManager.getInstance().send(new FollowRequest(type, id, follow, context, options));
    }
}
