/*
 * Loads a channel's stored news rows from the database, turns each row's extData JSON into a card,
 * then posts to the main looper, where the cards go to FeedDataManager and the listener. The
 * listener gets them as a LOCAL, from-cache success response. The manager gets the cards first and
 * the listener hears of them second, in that order. requestTime is only kept for getRequestTime.
 */
package com.uc.infoflow.sdk.core.feed;

import com.uc.a.a.a.message.MessageDispatcher;
import com.uc.feed.data.ArticleData;
import com.uc.feed.sdk.core.data.request.RequestResult;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.feed.sdk.core.network.response.source.LoadSource;
import com.uc.infoflow.sdk.core.feed.request.FeedRequest;
import com.uc.infoflow.sdk.core.feed.response.FeedResponse;
import com.uc.infoflow.sdk.core.net.protocol.type.LoadType;
import com.uc.infoflow.sdk.core.worker.WorkerTask;
import com.uc.infoflow.sdk.data.card.model.Card;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Worker job that loads a channel's stored news into FeedDataManager and answers the listener
 * with a LOCAL result.
 */
public class LocalFeedLoader implements WorkerTask.Callback {
    private final FeedDataManager manager;
    private final long channelId;
    private final long requestTime;
    private final int sourceType;
    private final boolean preloadLocal;
    private final FeedResponseListener listener;

    public LocalFeedLoader(FeedDataManager manager, long channelId, long requestTime, int sourceType,
                           boolean preloadLocal, FeedResponseListener listener) {
        this.manager = manager;
        this.channelId = channelId;
        this.requestTime = requestTime;
        this.sourceType = sourceType;
        this.preloadLocal = preloadLocal;
        this.listener = listener;
    }

    @Override
    public void onWork(WorkerTask task) {
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        // Runs before the database field is read on the next line.
        dispatcher.ensureInitialized();
        List<ArticleData> rows = dispatcher.database.newsTable.queryByChannel(channelId);
        List cards = new ArrayList();
        for (ArticleData row : rows) {
            // Rows without stored JSON are skipped and don't count towards the response.
            if (row.extData == null) {
                continue;
            }
            // A row whose JSON fails to parse is dropped silently, and the loop goes on with the
            // next row.
            try {
                JSONObject json = new JSONObject(row.extData);
                // The row's flagB overwrites any read_status already in the stored JSON, so the
                // item is built with the row's current read state.
                json.put("read_status", row.flagB);
                Card card = ContentItem.createItem(json, channelId);
                // createItem can give null, and such a row is dropped.
                if (card != null) {
                    cards.add(card);
                }
            } catch (JSONException ignored) {
            }
        }
        // the loaded feeds are the lists' adapters' data: they change on the main thread only
        final List loaded = cards;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With preloadLocal false and no cards, the manager is left alone, but the
                // listener still gets an empty success response with count 0.
                if (preloadLocal || !loaded.isEmpty()) {
                    manager.putCards(channelId, loaded, LoadType.LOCAL, null);
                }
                deliver(loaded);
            }
        });
    }

    /**
     * Builds a LOCAL request for this channel, so the response's request values match a local
     * load.
     */
    private void deliver(List cards) {
        FeedRequest request = new FeedRequest();
        request.channelId = channelId;
        request.source = sourceType;
        request.loadType = LoadType.LOCAL;
        FeedResponse response = FeedDataManager.newResponse(request, channelId, RequestResult.Status.SUCCESS);
        response.fromCache = true;
        response.source = LoadSource.LOCAL;
        response.cards.addAll(cards);
        // cards keeps every card, while items keeps only the ContentItems. For example, 3 cards of
        // which 2 are ContentItems give 3 cards, 2 items and count 3.
        for (Object card : cards) {
            if (card instanceof ContentItem) {
                response.items.add(card);
            }
        }
        response.count = cards.size();
        manager.deliver(listener, channelId, response);
    }

    public long getRequestTime() {
        return requestTime;
    }
}
