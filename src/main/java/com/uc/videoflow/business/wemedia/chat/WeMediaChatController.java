/*
 * Holds one wemedia chat in memory and keeps it in step with local storage and the server. Storage
 * reads reach dataCallback, which seeds messages and then calls fetchMessages. Network responses
 * land in the history, older and send listeners, which merge through addMessages, write back
 * through listAdapter and notify listeners. Messages run oldest first: newer pages are appended
 * and earlier pages prepended. sendMessage shows a message at once with status 1, and the send
 * listener later marks it 0 or 2.
 */
package com.uc.videoflow.business.wemedia.chat;

import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.data.EventNotifier;
import com.uc.videoflow.business.data.UserFeedApi;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.database.DataListener;
import com.uc.videoflow.business.database.EntityDao;
import com.uc.videoflow.business.wemedia.database.query.DbValues;
import com.uc.videoflow.business.wemedia.event.FollowStateEvent;
import com.uc.videoflow.business.wemedia.net.HttpRequest;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;
import com.uc.videoflow.business.wemedia.model.ChatMessage;
import com.uc.videoflow.business.wemedia.model.MessageEncoder;
import com.uc.videoflow.business.storage.StorageContext;
import com.uc.videoflow.business.wemedia.model.storage.UnreadSchema;
import com.uc.videoflow.business.wemedia.request.RequestBuilder;
import com.uc.videoflow.business.wemedia.request.RequestTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

public final class WeMediaChatController extends EventNotifier {
    /**
     * Storage for UnreadSchema rows, built on the shared StorageContext database holder and
     * executors.
     */
    public final EntityDao listAdapter;
    /**
     * Shared with every listener class here and read by MessageDataSource; all of them change this
     * list directly.
     */
    public List messages = new ArrayList<>();

    private boolean loaded = false;

    public String wemediaId;
    private FollowStateEvent wemediaSource;
    public DataListener dataCallback = new MessageLoadCallback(this);

    private ResponseCallback historyListener = new HistoryLoadListener(this);

    private ResponseCallback sendListener = new SendResultListener(this);

    ResponseCallback olderListener = new OlderLoadListener(this);

    final UserFeedApi endpoints = new UserFeedApi();

    /**
     * Listeners are notified only when something was actually removed.
     */
    public final void clear() {
        if (!messages.isEmpty()) {
            messages.clear();
            notifyListeners(null);
        }
    }

    /**
     * Switching to the same id keeps the loaded messages, while any other id resets them.
     */
    public final void switchWemedia(String wemediaId, FollowStateEvent wemediaSource) {
        if (!StringUtils.equals(this.wemediaId, wemediaId)) {
            this.wemediaId = wemediaId;
            this.wemediaSource = wemediaSource;
            clear();
        }
    }

    public WeMediaChatController() {
        StorageContext instance = StorageContext.Holder.getInstance();
        listAdapter = new EntityDao(instance.dbHolder,
                new UnreadSchema(), instance.executor, instance.callbackExecutor);
        listAdapter.selector = new DbValues(new ArticleEventType[0], new Boolean[0]);
    }

    /**
     * Requests the newest 10 messages. The last own message found when scanning from the end
     * supplies since_pos. Example: held [other@100, self@200, other@300] skips index 2, matches
     * index 1 and sends since_pos 200. With no own message the parameter is omitted.
     */
    public final void fetchMessages() {
        UserFeedApi endpoints = this.endpoints;
        String wemediaId = this.wemediaId;
        long sincePos = -1;
        int index = messages.size() - 1;
        while (true) {
            if (index < 0) {
                break;
            }
            ChatMessage message = (ChatMessage) messages.get(index);
            if (message.isSelf()) {
                sincePos = message.timestamp;
                break;
            }
            index--;
        }
        ResponseCallback callback = this.historyListener;
        RequestBuilder builder = new RequestBuilder();
        HttpRequest requestBuilder = builder.appendPath("users/letters/wemedias/").appendPath(wemediaId).addIntParam("size", 10);
        requestBuilder.tag = new RequestTag(RequestTag.Type.WEMEDIA_CHAT, wemediaId, true);
        requestBuilder.method = "GET";
        requestBuilder.decoder = endpoints.feedDecoder;
        RequestBuilder builder2 = builder;
        if (sincePos > -1) {
            builder2.addLongParam("since_pos", sincePos);
        }
        builder2.build().enqueue(callback);
    }

    /**
     * Stores and shows the message before the network call, giving it a random local UUID id that
     * SendResultListener later replaces with the server id.
     */
    public final void sendMessage(ChatMessage message) {
        message.status = 1;
        message.wemediaId = this.wemediaId;
        message.id = UUID.randomUUID().toString();
        message.type = "0";
        this.listAdapter.insertAsync(message);
        this.messages.add(message);
        notifyListeners(null);
        UserFeedApi endpoints = this.endpoints;
        String wemediaId = this.wemediaId;
        ResponseCallback callback = this.sendListener;
        String encode = MessageEncoder.encode(message.content);
        // Only a non-empty encoded body is posted; by this point the message has already been
        // stored and shown.
        if (!StringUtils.isEmpty(encode)) {
            // The message is attached so the send listener gets it back in its list argument.
            HttpRequest builder = new RequestBuilder().appendPath("users/letters/wemedias/").appendPath(wemediaId).attach(message);
            builder.method = "POST";
            HttpRequest requestBuilder = builder;
            requestBuilder.body = encode.getBytes();
            requestBuilder.decoder = endpoints.detailDecoder;
            requestBuilder.build().enqueue(callback);
        }
    }

    // Updates already known messages in place and adds the new ones sorted by time.
    final boolean addMessages(boolean atTop, List<ChatMessage> messages2) {
        boolean added;
        if (messages2 != null) {
            if (!messages2.isEmpty()) {
                // Index of held messages by id; messages with a null id cannot be matched.
                TreeMap treeMap = new TreeMap();
                for (ChatMessage known : (List<ChatMessage>) messages) {
                    if (known.id != null) {
                        treeMap.put(known.id, known);
                    }
                }
                // The caller's list is filtered in place, so it must be mutable; duplicates within
                // the incoming list are not merged with each other.
                Iterator it = messages2.iterator();
                while (it.hasNext()) {
                    ChatMessage incoming = (ChatMessage) it.next();
                    incoming.wemediaId = wemediaId;
                    // An incoming message with an empty id is discarded. One whose id matches a
                    // held message refreshes that message and is then discarded.
                    if (StringUtils.isNotEmpty(incoming.id)) {
                        ChatMessage existing = (ChatMessage) treeMap.get(incoming.id);
                        if (existing != null) {
                            existing.timestamp = incoming.timestamp;
                            existing.extra = incoming.extra;
                            existing.type = incoming.type;
                            it.remove();
                        }
                    } else {
                        it.remove();
                    }
                }
                // Example: with held {a, b} and incoming [c@9, b@5, d@3], b's timestamp becomes 5,
                // and d then c are added at the end or, with atTop, at the front.
                Collections.sort(messages2, new MessageTimeComparator(this));
                if (atTop) {
                    messages.addAll(0, messages2);
                } else {
                    messages.addAll(messages2);
                }
                // Returns true whenever the input was non-empty, even if every incoming message
                // was dropped as already known.
                added = true;
                return added;
            }
        }
        added = false;
        return added;
    }
}
