/*
 * Takes a channel link's answer into the loaded feed as a refresh. The items under data.items are
 * parsed for the channel, merged in front through putCards with LoadType.NEW, and reported to the
 * listener through FeedDataManager.deliver. The response is built from a FeedRequest made here
 * that carries the channel, the caller's request type as its source and a NEW load, so the
 * listener sees refresh mode. Unlike requestFeed, this writes nothing to the news table and sets
 * no refresh time.
 */
package com.uc.infoflow.sdk.core.feed;

import com.uc.feed.sdk.core.data.request.RequestResult;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.feed.request.FeedRequest;
import com.uc.infoflow.sdk.core.feed.response.FeedResponse;
import com.uc.infoflow.sdk.core.net.NetCallback;
import com.uc.infoflow.sdk.core.net.protocol.type.LoadType;

import org.json.JSONObject;

import java.util.List;

/**
 * Puts the items of a channel link ({"data": {"items": [...]}}) in front of the channel's feed and
 * answers the listener as a refresh of the given request type.
 */
public class ChannelUrlCallback implements NetCallback {
    private final FeedDataManager manager;
    private final long channelId;
    private final int requestType;
    private final FeedResponseListener listener;

    public ChannelUrlCallback(FeedDataManager manager, long channelId, int requestType, FeedResponseListener listener) {
        this.manager = manager;
        this.channelId = channelId;
        this.requestType = requestType;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject data = result instanceof JSONObject ? ((JSONObject) result).optJSONObject("data") : null;
        List cards = ContentItem.parseList(data == null ? null : data.optJSONArray("items"), channelId);
        // Passing null as the paging text keeps the channel's stored extra, so a later next-page
        // load continues from it.
        manager.putCards(channelId, cards, LoadType.NEW, null);
        FeedResponse response = FeedDataManager.newResponse(request(), channelId, RequestResult.Status.SUCCESS);
        response.cards.addAll(cards);
        for (Object card : cards) {
            if (card instanceof ContentItem) {
                response.items.add(card);
            }
        }
        // count is the number of parsed cards; deliver then sets itemCount to the channel's total
        // number of articles after the merge.
        response.count = cards.size();
        manager.deliver(listener, channelId, response);
    }

    @Override
    public void onFailure(int errorCode) {
        // On failure the loaded cards stay as they were, and the listener gets an ERROR response
        // in refresh mode.
        manager.deliver(listener, channelId, FeedDataManager.newResponse(request(), channelId, RequestResult.Status.ERROR));
    }

    private FeedRequest request() {
        FeedRequest request = new FeedRequest();
        request.channelId = channelId;
        request.source = requestType;
        request.loadType = LoadType.NEW;
        return request;
    }
}
