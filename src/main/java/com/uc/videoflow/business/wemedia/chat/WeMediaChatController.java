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
    public final EntityDao listAdapter;
    public List messages = new ArrayList<>();

    private boolean loaded = false;

    public String wemediaId;
    private FollowStateEvent wemediaSource;
    public DataListener dataCallback = new MessageLoadCallback(this);

    private ResponseCallback historyListener = new HistoryLoadListener(this);

    private ResponseCallback sendListener = new SendResultListener(this);

    ResponseCallback olderListener = new OlderLoadListener(this);

    final UserFeedApi endpoints = new UserFeedApi();

    public final void clear() {
        if (!messages.isEmpty()) {
            messages.clear();
            notifyListeners(null);
        }
    }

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

    public final void fetchMessages() {
        UserFeedApi endpoints = this.endpoints;
        String str = this.wemediaId;
        long j = -1;
        int i = messages.size() - 1;
        while (true) {
            if (i < 0) {
                break;
            }
            ChatMessage obj = (ChatMessage) messages.get(i);
            if (obj.isSelf()) {
                j = obj.timestamp;
                break;
            }
            i--;
        }
        ResponseCallback callback = this.historyListener;
        RequestBuilder builder = new RequestBuilder();
        HttpRequest requestBuilder = builder.appendPath("users/letters/wemedias/").appendPath(str).addIntParam("size", 10);
        requestBuilder.tag = new RequestTag(RequestTag.Type.WEMEDIA_CHAT, str, true);
        requestBuilder.method = "GET";
        requestBuilder.decoder = endpoints.feedDecoder;
        RequestBuilder builder2 = builder;
        if (j > -1) {
            builder2.addLongParam("since_pos", j);
        }
        builder2.build().enqueue(callback);
    }

    public final void sendMessage(ChatMessage obj) {
        obj.status = 1;
        obj.wemediaId = this.wemediaId;
        obj.id = UUID.randomUUID().toString();
        obj.type = "0";
        this.listAdapter.insertAsync(obj);
        this.messages.add(obj);
        notifyListeners(null);
        UserFeedApi endpoints = this.endpoints;
        String str = this.wemediaId;
        ResponseCallback callback = this.sendListener;
        String encode = MessageEncoder.encode(obj.content);
        if (!StringUtils.isEmpty(encode)) {
            HttpRequest builder = new RequestBuilder().appendPath("users/letters/wemedias/").appendPath(str).attach(obj);
            builder.method = "POST";
            HttpRequest requestBuilder = builder;
            requestBuilder.body = encode.getBytes();
            requestBuilder.decoder = endpoints.detailDecoder;
            requestBuilder.build().enqueue(callback);
        }
    }

    // Updates already known messages in place and adds the new ones sorted by time.
    final boolean addMessages(boolean atTop, List<ChatMessage> messages2) {
        boolean z;
        if (messages2 != null) {
            if (!messages2.isEmpty()) {
                TreeMap treeMap = new TreeMap();
                for (ChatMessage obj : (List<ChatMessage>) messages) {
                    if (obj.id != null) {
                        treeMap.put(obj.id, obj);
                    }
                }
                Iterator it = messages2.iterator();
                while (it.hasNext()) {
                    ChatMessage obj2 = (ChatMessage) it.next();
                    obj2.wemediaId = wemediaId;
                    if (StringUtils.isNotEmpty(obj2.id)) {
                        ChatMessage obj3 = (ChatMessage) treeMap.get(obj2.id);
                        if (obj3 != null) {
                            obj3.timestamp = obj2.timestamp;
                            obj3.extra = obj2.extra;
                            obj3.type = obj2.type;
                            it.remove();
                        }
                    } else {
                        it.remove();
                    }
                }
                Collections.sort(messages2, new MessageTimeComparator(this));
                if (atTop) {
                    messages.addAll(0, messages2);
                } else {
                    messages.addAll(messages2);
                }
                z = true;
                return z;
            }
        }
        z = false;
        return z;
    }
}
