package com.uc.feed.sdk.core.controller;

import android.text.TextUtils;

import com.uc.feed.sdk.core.constant.FeedConstants;
import com.uc.feed.sdk.core.model.content.FeedItem;
import com.uc.feed.sdk.core.net.RequestManager;
import com.uc.infoflow.sdk.core.feed.FeedDataManager;
import com.uc.infoflow.sdk.core.feed.FeedResponseListener;
import com.uc.infoflow.sdk.core.feed.request.FeedRequest;
import com.uc.infoflow.sdk.core.net.protocol.type.LoadType;
import com.uc.sdk.core.common.net.base.BaseRequest;

/**
 * Item actions of the feed: the item the user opened last, plain GETs of item action URLs
 * (like, unlike, image reports) and channel refreshes.
 */
public final class FeedController {
    private static final FeedController INSTANCE = new FeedController();

    public FeedItem currentArticle;
    /** Gets the results of refreshChannel. */
    public FeedResponseListener listener;

    private FeedController() {
    }

    public static FeedController getInstance() {
        return INSTANCE;
    }

    /** GETs the URL (an action URL carried by an item); the answer is not used. */
    public static boolean sendRequest(final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return RequestManager.getInstance().send(new BaseRequest(null) {
            @Override
            public boolean hasBody() {
                return true;
            }

            @Override
            public String buildUrl() {
                return url;
            }
        });
    }

    /** Reloads the first page of the channel after the given action (FeedConstants). */
    public void refreshChannel(long channelId, int action) {
        FeedRequest request = new FeedRequest();
        request.channelId = channelId;
        request.loadType = LoadType.NEW;
        request.forceRefresh = action == FeedConstants.ACTION_DISMISS;
        FeedDataManager.getInstance().requestFeed(request, listener);
    }
}
