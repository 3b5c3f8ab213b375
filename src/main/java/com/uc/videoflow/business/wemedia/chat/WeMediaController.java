/*
 * Connects the chat screen: it listens to the shared message store, feeds the store into a
 * MessageAdapter shown by a ChatPanel, and handles chat events before passing unhandled ones to
 * its own eventDispatcher. Send, resend and load requests go to the store, or straight to an HTTP
 * request for older messages. The store reports back through onChanged, which refreshes the
 * adapter and either jumps to the newest message or selects the edge of the newly added rows. Page
 * show and hide events start an update check or cancel a pending one.
 */
package com.uc.videoflow.business.wemedia.chat;

import com.uc.framework.ui.callback.UiCallback;
import com.uc.framework.UiEnvironment;
import com.uc.framework.WindowStack;
import android.content.Context;

import com.uc.framework.FrameworkConstants;
import com.uc.framework.FrameworkEnvironment;
import com.uc.framework.WindowHost;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.ui.panel.PanelManager;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.base.BaseController;
import com.uc.videoflow.business.wemedia.base.EventKeys;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.Listener;
import com.uc.videoflow.business.data.ServiceLocator;
import com.uc.videoflow.business.data.UserFeedApi;
import com.uc.videoflow.business.wemedia.model.ChatMessage;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.wemedia.model.storage.UnreadSchema;
import com.uc.videoflow.business.wemedia.net.HttpRequest;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;
import com.uc.videoflow.business.wemedia.request.RequestBuilder;
import com.uc.videoflow.business.wemedia.request.RequestTag;
import com.uc.videoflow.business.wemedia.event.FollowStateEvent;

public final class WeMediaController extends BaseController implements UiListener, Listener {
    public FollowStateEvent chatSource;
    public MessageAdapter adapter;
    /**
     * Obtained from ServiceLocator when the field is initialised, before the constructor body
     * registers this controller as its listener.
     */
    public WeMediaChatController messageStore = ServiceLocator.Holder.getInstance().getCacheModel();
    public ChatPanel listController;
    public WeMediaChatUpdater autoRefresher;
    /**
     * Copied into the params of events 26, 28 and 29 before they are forwarded.
     */
    public String userId;

    public WeMediaController(Context context, EventListener eventListener, WindowStack windowStack, UiEnvironment environment, UiCallback callback) {
        super(context, eventListener, windowStack, environment, callback);
        this.messageStore.addListener(this);
        this.adapter = new MessageAdapter(new MessageDataSource(this.messageStore), this);
        this.listController = new ChatPanel(context, this, this.adapter);
        this.autoRefresher = new WeMediaChatUpdater(context, this, windowStack, environment, callback);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_WEMEDIA_PAGE_SHOW);
    }

    @Override
    public final boolean handleEvent(int eventId, EventMessage params, EventMessage result) {
        boolean handled = false;
        switch (eventId) {
            // Sends the message stored under KEY_MESSAGE and jumps to the latest row; when params
            // is null the event is still consumed.
            case 25:
                if (params != null) {
                    this.messageStore.sendMessage((ChatMessage) params.get(EventKeys.KEY_MESSAGE));
                    this.listController.scrollToLatest(false);
                }
                handled = true;
                break;
            // handled stays false in these cases, so after the user id is added they reach the
            // forward at the end.
            case 26:
            case 28:
                params.put(EventKeys.KEY_USER_ID, this.userId);
                break;
            case 29:
                params.put(EventKeys.KEY_USER_ID, this.userId);
                break;
            // Resend: the message is removed from the in-memory list and its stored row is deleted
            // by id through deleteAsync before the message goes to sendMessage again.
            case 40: {
                ChatMessage chatMessage = (ChatMessage) params.get(EventKeys.KEY_MESSAGE);
                this.messageStore.messages.remove(chatMessage);
                this.messageStore.listAdapter.deleteAsync(new ArticleEventType[]{UnreadSchema.COLUMN_ID}, new String[]{chatMessage.id});
                this.messageStore.sendMessage(chatMessage);
                handled = true;
                break;
            }
            // Posted by MessageListScrollListener when scrolling stops at the top.
            case 41: {
                WeMediaChatController weMediaChatController = this.messageStore;
                int index = 0;
                long maxPosition;
                // Position of the first loaded message that has one, or -1 if none has
                while (true) {
                    if (index >= weMediaChatController.messages.size()) {
                        maxPosition = -1L;
                        break;
                    }
                    // A position of 0 is skipped just like a missing one: positions 0, 0, 57 give
                    // 57, and 0, 0, 0 give -1.
                    maxPosition = ((ChatMessage) weMediaChatController.messages.get(index)).position;
                    if (maxPosition > 0L) {
                        break;
                    }
                    index++;
                }
                // With no position to page from, the store's normal fetch runs instead of an
                // older-page request.
                if (maxPosition < 0L) {
                    weMediaChatController.fetchMessages();
                    handled = true;
                    break;
                }
                UserFeedApi userFeedApi = weMediaChatController.endpoints;
                String wemediaId = weMediaChatController.wemediaId;
                ResponseCallback responseCallback = weMediaChatController.olderListener;
                // Asks for up to 10 messages for this wemedia id, paged by max_pos set to the
                // position found above; the store's olderListener receives the response.
                HttpRequest request = new RequestBuilder().appendPath("users/letters/wemedias/").appendPath(wemediaId).addLongParam("max_pos", maxPosition).addIntParam("size", 10);
                request.tag = new RequestTag(RequestTag.Type.WEMEDIA, wemediaId, false);
                request.method = "GET";
                request.decoder = userFeedApi.feedDecoder;
                request.build().enqueue(responseCallback);
                handled = true;
                break;
            }
            // Event 42 runs the store's normal fetch.
            case 42:
                this.messageStore.fetchMessages();
                handled = true;
                break;
            default:
                break;
        }
        if (handled) {
            return true;
        }
        // Unhandled events go to the next listener, and its result is returned.
        return this.eventDispatcher.handleEvent(eventId, params, result);
    }

    /**
     * Every store change refreshes the adapter; only ListUpdateEvent items also move the list.
     */
    @Override
    public final void onChanged(Item item) {
        this.adapter.notifyDataSetChanged();
        if (item instanceof ListUpdateEvent) {
            ListUpdateEvent listUpdateEvent = (ListUpdateEvent) item;
            // atTop means jump to the newest message through ChatPanel.scrollToLatest, passing
            // canLoadMore on.
            if (listUpdateEvent.atTop) {
                this.listController.scrollToLatest(listUpdateEvent.canLoadMore);
                return;
            }
            int addedCount = listUpdateEvent.addedCount;
            boolean canLoadMore = listUpdateEvent.canLoadMore;
            ChatPanel chatPanel = this.listController;
            // An empty adapter skips both steps. Otherwise the loader is settled through
            // setLoadComplete and row addedCount - 1 is selected, limited to the last row: 10
            // added of 25 selects 9, and 10 added of 6 selects 5.
            if (chatPanel.adapter.getCount() > 0) {
                chatPanel.listView.setLoadComplete(canLoadMore);
                if (addedCount > 0) {
                    chatPanel.listView.setSelection(Math.min(chatPanel.adapter.getCount() - 1, addedCount - 1));
                }
            }
        }
    }

    @Override
    public final void onEvent(DispatchEvent dispatchEvent) {
        if (dispatchEvent.id == FrameworkConstants.EVENT_WEMEDIA_PAGE_SHOW) {
            // data is cast to Boolean. True starts checkUpdate only if isWeMediaPageShowing also
            // holds, and false removes any pending message 2 so RefreshHandler does not call
            // checkUpdate for it.
            boolean booleanValue = ((Boolean) dispatchEvent.data).booleanValue();
            WeMediaChatUpdater weMediaChatUpdater = this.autoRefresher;
            if (booleanValue) {
                if (weMediaChatUpdater.isWeMediaPageShowing()) {
                    weMediaChatUpdater.checkUpdate();
                }
            } else {
                weMediaChatUpdater.updateHandler.removeMessages(2);
            }
        }
    }
}
