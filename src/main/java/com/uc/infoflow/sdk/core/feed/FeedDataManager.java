/*
 * Keeps each channel's loaded cards in memory and merges server answers into them. requestFeed and
 * loadNode queue FeedApiRequests on RequestQueue. Their callbacks parse data.items into cards and
 * merge them through putCards. Feed loads also fill tag lists, write rows to the news table on the
 * worker thread and post a FeedResponse to the listener on the main thread. The instance's monitor
 * guards every in-memory list, and ContentStore takes the same monitor while it reads.
 */
package com.uc.infoflow.sdk.core.feed;

import android.os.Handler;
import android.os.Looper;

import com.uc.a.a.a.channel.ChannelManager;
import com.uc.a.a.a.message.MessageDispatcher;
import com.uc.feed.data.ArticleData;
import com.uc.feed.sdk.core.data.request.RequestResult;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.feed.sdk.core.network.response.source.LoadSource;
import com.uc.infoflow.db.InfoFlowDb;
import com.uc.infoflow.sdk.core.feed.request.FeedRequest;
import com.uc.infoflow.sdk.core.feed.response.FeedResponse;
import com.uc.infoflow.sdk.core.model.article.TopicNode;
import com.uc.infoflow.sdk.core.net.NetCallback;
import com.uc.infoflow.sdk.core.net.RequestQueue;
import com.uc.infoflow.sdk.core.net.protocol.type.LoadType;
import com.uc.infoflow.sdk.core.net.task.FeedApiRequest;
import com.uc.infoflow.sdk.core.worker.TaskWorker;
import com.uc.infoflow.sdk.data.card.model.Card;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The loaded feed of every channel. Loads a channel's feed from the server ("feed" path; answer
 * {"data": {"items": [...], "extra": "..."}}), keeps it in memory, stores it in the news table
 * and answers the listener on the main thread.
 */
public final class FeedDataManager {
    public static final String FEED_PATH = "feed";
    public static final String NODE_PATH = "node";

    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from
     * building two managers.
     */
    private static FeedDataManager instance;

    private final Map<Long, ChannelData> channels = new HashMap<Long, ChannelData>();
    /** What was loaded for a tag (feed loads with a tag), by tag. */
    private final Map<String, ChannelData> tags = new HashMap<String, ChannelData>();
    /**
     * Listener calls are posted through this handler, so they run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FeedDataManager() {
    }

    public static synchronized FeedDataManager getInstance() {
        if (instance == null) {
            instance = new FeedDataManager();
        }
        return instance;
    }

    /** The loaded data of the channel (empty when nothing is loaded). */
    public synchronized ChannelData getChannelData(long channelId) {
        // Reading a channel that is not loaded creates its empty data and registers it with
        // ItemStore, so even a lookup leaves an entry behind and callers never get null.
        ChannelData data = channels.get(channelId);
        if (data == null) {
            data = new ChannelData(channelId);
            channels.put(channelId, data);
            com.uc.feed.sdk.core.store.ItemStore.getInstance().register(channelId, data);
        }
        return data;
    }

    public synchronized int getItemCount(long channelId) {
        ChannelData data = channels.get(channelId);
        return data == null ? 0 : data.items.size();
    }

    public synchronized ContentItem getItem(long channelId, int index) {
        ChannelData data = channels.get(channelId);
        // An unloaded channel or an out-of-range index gives null instead of throwing; for
        // example, index 5 of a channel with 5 articles gives null.
        if (data == null || index < 0 || index >= data.items.size()) {
            return null;
        }
        return (ContentItem) data.items.get(index);
    }

    /** The loaded article with the id, in any channel. */
    public synchronized ContentItem findItem(String id) {
        if (id == null) {
            return null;
        }
        // Channels are scanned in HashMap order, so when the same id is loaded in two channels,
        // which copy is returned is not fixed.
        for (ChannelData data : channels.values()) {
            for (Object item : data.items) {
                if (id.equals(((ContentItem) item).getId())) {
                    return (ContentItem) item;
                }
            }
        }
        return null;
    }

    /** What was loaded for the tag (empty when nothing is loaded). */
    public synchronized ChannelData getTagData(String tag) {
        ChannelData data = tags.get(tag);
        if (data == null) {
            data = new ChannelData(-1L);
            tags.put(tag, data);
        }
        return data;
    }

    /** Forgets every loaded channel (the stored news stay). */
    public synchronized void clearCache() {
        // Afterwards getChannelData starts each channel afresh, and the next HISTORY load sends no
        // paging text until another load supplies one.
        channels.clear();
        tags.clear();
    }

    /**
     * Puts loaded cards into the channel: a refresh (NEW) puts them in front of what is loaded
     * (replacing cards with the same id), a next page (HISTORY) or LOCAL load appends them.
     */
    public synchronized void putCards(long channelId, List cards, LoadType loadType, String extra) {
        // Worked example: with [A, B, C] loaded, a NEW load of [D, B'] gives [D, B', A, C], and B'
        // replaces the old B. With [A, B] loaded, a HISTORY load of [B', E] gives [A, B, E], which
        // keeps the old B and skips the repeat.
        ChannelData data = getChannelData(channelId);
        List merged = new ArrayList();
        if (loadType == LoadType.NEW) {
            merged.addAll(cards);
            for (Object old : data.cards) {
                // containsId never matches a null id, so cards without an id are always kept and
                // may repeat.
                if (!containsId(cards, ((Card) old).getId())) {
                    merged.add(old);
                }
            }
        } else {
            merged.addAll(data.cards);
            for (Object card : cards) {
                if (!containsId(merged, ((Card) card).getId())) {
                    merged.add(card);
                }
            }
        }
        data.cards.clear();
        data.cards.addAll(merged);
        // items is rebuilt from the merged cards, so it stays the ContentItem subset of cards in
        // the same order.
        data.items.clear();
        for (Object card : merged) {
            if (card instanceof ContentItem) {
                data.items.add(card);
            }
        }
        // A null extra keeps the last paging text, so a load that carries none does not lose the
        // position for the next page.
        if (extra != null) {
            data.extra = extra;
        }
    }

    /** Replaces a loaded article with new values of the same id. */
    public synchronized void updateItem(ContentItem item) {
        // Without an id nothing can be matched, so the call does nothing.
        if (item == null || item.getId() == null) {
            return;
        }
        for (ChannelData data : channels.values()) {
            replace(data.cards, item);
            replace(data.items, item);
        }
    }

    private static void replace(List list, ContentItem item) {
        for (int i = 0; i < list.size(); i++) {
            if (item.getId().equals(((Card) list.get(i)).getId())) {
                // The new values take the channel id of the copy they replace. Every matching
                // position in every channel is replaced, not only the first one.
                item.channelId = ((Card) list.get(i)).channelId;
                list.set(i, item);
            }
        }
    }

    private static boolean containsId(List cards, String id) {
        if (id == null) {
            return false;
        }
        for (Object card : cards) {
            if (id.equals(((Card) card).getId())) {
                return true;
            }
        }
        return false;
    }

    /** Loads a page of the channel's feed from the server; the listener gets the result. */
    public void requestFeed(final FeedRequest request, final FeedResponseListener listener) {
        final long channelId = request.channelId;
        NetCallback callback = new NetCallback() {
            @Override
            public void onSuccess(Object result) {
                JSONObject data = result instanceof JSONObject ? ((JSONObject) result).optJSONObject("data") : null;
                JSONArray array = data == null ? null : data.optJSONArray("items");
                List cards = ContentItem.parseList(array, channelId);
                String extra = data == null ? null : data.optString("extra", null);
                putCards(channelId, cards, request.loadType, extra);
                // A tagged load also keeps a list for its tag. A refresh starts that list over,
                // and a next page appends to it without the id check that putCards does, so
                // repeats can remain.
                if (request.tag != null) {
                    // Taken on this instance so that the tag list cannot change while other
                    // synchronized methods run.
                    synchronized (FeedDataManager.this) {
                        ChannelData tagData = getTagData(request.tag);
                        if (request.loadType == LoadType.NEW) {
                            tagData.cards.clear();
                            tagData.items.clear();
                        }
                        tagData.cards.addAll(cards);
                        for (Object card : cards) {
                            if (card instanceof ContentItem) {
                                tagData.items.add(card);
                            }
                        }
                    }
                }
                // Only a NEW load replaces the channel's stored news; other loads add rows to it.
                storeCards(channelId, cards, request.loadType == LoadType.NEW);
                if (request.loadType == LoadType.NEW) {
                    // The refresh time is recorded in seconds.
                    ChannelManager.getInstance().setRefreshTime(channelId, System.currentTimeMillis() / 1000);
                }
                FeedResponse response = newResponse(request, channelId, RequestResult.Status.SUCCESS);
                response.cards.addAll(cards);
                for (Object card : cards) {
                    if (card instanceof ContentItem) {
                        response.items.add(card);
                    }
                }
                // count is what this page brought; deliver adds itemCount, the channel's whole
                // article count after the merge.
                response.count = cards.size();
                response.extra = extra;
                deliver(listener, channelId, response);
            }

            @Override
            public void onFailure(int errorCode) {
                deliver(listener, channelId, newResponse(request, channelId, RequestResult.Status.ERROR));
            }
        };
        FeedApiRequest task = new FeedApiRequest(callback, null) {
            @Override
            protected String buildPath() {
                context.add("chl_id", String.valueOf(channelId));
                context.add("count", String.valueOf(request.pageSize));
                // Any load type other than HISTORY, LOCAL included, is sent as "new".
                context.add("load", request.loadType == LoadType.HISTORY ? "history" : "new");
                context.add("auto", request.isAuto ? "1" : "0");
                context.add("position", String.valueOf(request.position));
                if (request.tag != null) {
                    context.add("tag", request.tag);
                }
                if (request.category != null) {
                    context.add("category", request.category);
                }
                String paging = getChannelData(channelId).extra;
                // The stored paging text is sent only on HISTORY loads, so a refresh asks for the
                // newest page without it.
                if (request.loadType == LoadType.HISTORY && paging != null) {
                    context.add("extra", paging);
                }
                // the client's text, "net=<type>"
                int split = request.extra == null ? -1 : request.extra.indexOf('=');
                // Only text with a key before '=' is sent. "net=wifi" adds net with the value
                // wifi, while "=wifi" (split 0) or text with no '=' (split -1) adds nothing.
                if (split > 0) {
                    context.add(request.extra.substring(0, split), request.extra.substring(split + 1));
                }
                if (request.extraParams != null) {
                    context.add("ext", request.extraParams);
                }
                for (Map.Entry<String, String> entry : request.params.entrySet()) {
                    context.add(entry.getKey(), entry.getValue());
                }
                return FEED_PATH;
            }

            @Override
            protected boolean isSameType(Object another) {
                // Two feed requests with equal URLs count as the same type. A forced refresh never
                // matches, so it always stays a request of its own.
                return !request.forceRefresh && another instanceof FeedApiRequest && buildUrl().equals(((FeedApiRequest) another).buildUrl());
            }
        };
        // When the queue refuses the task, only a forced refresh reports an ERROR to the listener;
        // an ordinary request gets no answer from this call.
        if (!RequestQueue.getInstance().enqueue(task) && request.forceRefresh) {
            deliver(listener, channelId, newResponse(request, channelId, RequestResult.Status.ERROR));
        }
    }

    /**
     * Loads the items of a topic node (path "node") into the channel; the callback gets the
     * topic node (or the answer when none was given) or the error code.
     */
    public void loadNode(final long channelId, final String name, final boolean refresh, final TopicNode node, final NetCallback callback) {
        NetCallback loaded = new NetCallback() {
            @Override
            public void onSuccess(Object result) {
                JSONObject data = result instanceof JSONObject ? ((JSONObject) result).optJSONObject("data") : null;
                List cards = ContentItem.parseList(data == null ? null : data.optJSONArray("items"), channelId);
                // A refresh is merged as NEW, in front and replacing cards with the same id;
                // otherwise it is merged as HISTORY and appended. The null paging text keeps the
                // channel's current extra, and node loads store nothing and set no refresh time.
                putCards(channelId, cards, refresh ? LoadType.NEW : LoadType.HISTORY, null);
                if (callback != null) {
                    // The caller's node is passed back when one was given; otherwise the callback
                    // gets the raw answer.
                    callback.onSuccess(node != null ? node : result);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
            }
        };
        RequestQueue.getInstance().enqueue(new FeedApiRequest(loaded, null) {
            @Override
            protected String buildPath() {
                context.add("chl_id", String.valueOf(channelId));
                context.add("name", name);
                return NODE_PATH;
            }

            @Override
            public boolean hasBody() {
                // Only a non-empty name makes the request carry a body.
                return name != null && name.length() > 0;
            }
        });
    }

    /**
     * Package-private so ChannelUrlCallback can reuse it. Only HISTORY maps to LOAD_MORE mode with
     * a HISTORY source, while NEW and LOCAL both become a refresh with a NEW source.
     */
    static FeedResponse newResponse(FeedRequest request, long channelId, int status) {
        FeedResponse response = new FeedResponse();
        response.channelId = channelId;
        response.status = status;
        response.requestType = request.source;
        response.loadType = request.loadType;
        response.source = request.loadType == LoadType.HISTORY ? LoadSource.HISTORY : LoadSource.NEW;
        response.mode = request.loadType == LoadType.HISTORY ? FeedResponse.Mode.LOAD_MORE : FeedResponse.Mode.REFRESH;
        return response;
    }

    void deliver(final FeedResponseListener listener, final long channelId, final FeedResponse response) {
        // itemCount is read now, before the post, so it reflects the channel at delivery time; it
        // is set even when there is no listener.
        response.itemCount = getItemCount(channelId);
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFeedResponse(channelId, response);
            }
        });
    }

    /** Writes loaded cards into the news table on the worker thread (a refresh replaces the channel's news). */
    void storeCards(final long channelId, final List cards, final boolean replace) {
        // Rows are built on the calling thread; only the database write goes to the worker.
        final List<ArticleData> rows = new ArrayList<ArticleData>();
        for (Object o : cards) {
            Card card = (Card) o;
            // Cards without their JSON or an id cannot be stored, so they are skipped.
            if (card.json == null || card.getId() == null) {
                continue;
            }
            ArticleData row = new ArticleData();
            row.sourceA = card.getId();
            row.timestamp = channelId;
            row.title = card.getDetail().title;
            row.url = card.getUrl();
            row.viewType = card.getItemType();
            row.typeB = card.getStyle();
            row.extData = card.json.toString();
            rows.add(row);
        }
        // With no storable rows nothing is posted, so a refresh that brings zero cards leaves the
        // channel's stored news in place.
        if (rows.isEmpty()) {
            return;
        }
        TaskWorker.getInstance().workHandler.post(new Runnable() {
            @Override
            public void run() {
                MessageDispatcher dispatcher = MessageDispatcher.getInstance();
                // The dispatcher is initialized before its database is read.
                dispatcher.ensureInitialized();
                InfoFlowDb db = dispatcher.database;
                if (replace) {
                    db.newsTable.replaceChannelNews(rows, channelId);
                } else {
                    db.newsTable.insertNews(rows);
                }
            }
        });
    }
}
