/*
 * Connects the follow screens to the shared FollowManager. It answers window, panel and JavaScript
 * messages, and UI events, and sends follow and unfollow requests to FollowManager. The
 * constructor registers this controller in two ways, and both lead to loadSubscriptions: as a
 * FollowObserver, and through the message center with a DelayedRefreshListener for data changes.
 * loadSubscriptions reads the stored list off the main thread and hands it to
 * LoadSubscriptionsObserver, which fills the window or shows the recommended fallback. The fields
 * view and fallbackShown are shared with those helpers: view is set only while the window is open,
 * and fallbackShown stops reloads that come through onChanged.
 */
package com.uc.videoflow.business.follow;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.text.TextUtils;

import com.uc.base.util.text.StringUtils;
import com.uc.infoflow.sdk.core.model.subscribe.SubscribeItem;
import com.uc.feed.sdk.core.message.DispatcherExecutor;
import com.uc.a.a.a.message.MessageDispatcher;
import com.uc.a.a.a.message.MessagePayload;
import com.uc.framework.BaseController;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageCenter;
import com.uc.framework.MessageIds;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.core.Environment;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.jsinject.JsCallbackResult;
import com.uc.videoflow.base.jsinject.JsRequest;
import com.uc.videoflow.business.subscribe.MySubscribeWindow;
import com.uc.videoflow.business.subscribe.recommend.SubscribePageView;
import com.uc.videoflow.channel.action.ShareData;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;
import org.reactivestreams.Subscriber;

public final class FollowController extends BaseController implements EventListener, FollowObserver {
    /**
     * Set when OPEN_MY_SUBSCRIBE_WINDOW is handled and cleared in onWindowExit, so every helper
     * tests it for null before it touches the UI.
     */
    MySubscribeWindow view;
    /**
     * Set to true by LoadSubscriptionsObserver when the list is empty or loading fails; reset to
     * false each time the window opens.
     */
    boolean fallbackShown;
    /**
     * Created on the first load and reused for every later subscription; it holds no per-load
     * state, so one instance serves them all.
     */
    private Subscriber loadObserver;

    /**
     * Answers only CREATE_SUBSCRIBE_PAGE_VIEW, with a new page view already filled with the
     * recommended tags; every other message gets null.
     */
    @Override
    public final Object handleMessageSync(Message message) {
        SubscribePageView pageView;
        if (message.what == MessageIds.CREATE_SUBSCRIBE_PAGE_VIEW) {
            pageView = new SubscribePageView(mContext, this, message.arg1);
            pageView.updateTags(RecommendSubscribes.loadRecommendList());
        } else {
            pageView = null;
        }
        return pageView;
    }

    public FollowController(Environment environment) {
        super(environment);
        // notifyObservers later calls onChanged on this controller through a weak reference, after
        // FollowManager loads a list.
        FollowManager.Singleton.INSTANCE.addObserver(this);
        Message obtain = Message.obtain();
        obtain.what = MessageIds.REGISTER_DATA_LISTENER;
        // This listener posts a delayed reload whenever the data layer reports a change; unlike
        // onChanged, it does not check fallbackShown.
        obtain.obj = new DelayedRefreshListener(this);
        obtain.arg1 = 1;
        MessageCenter.getInstance().dispatch(obtain);
    }

    /**
     * Each message id picks one branch, and ids not listed here are ignored.
     */
    @Override
    public final void handleMessage(Message message) {
        if (message.what == MessageIds.OPEN_MY_SUBSCRIBE_WINDOW) {
            // Each open builds a fresh window. Setting dirty to false lets the first load result
            // of this window report one visit stat.
            this.view = new MySubscribeWindow(mContext, this, this);
            this.view.dirty = false;
            windowManager.pushWindow(this.view, true);
            // the followed accounts: their title-bar button and panel
            this.view.setSubscribePanel((View) dispatcher.sendMessageSync(MessageIds.MSG_GET_SUBSCRIBE_BUTTON),
                    (View) dispatcher.sendMessageSync(MessageIds.MSG_GET_SUBSCRIBE_PANEL));
            // Cleared before the load so that a fallback shown in an earlier window does not block
            // onChanged reloads in this one.
            this.fallbackShown = false;
            loadSubscriptions();
        } else if (message.what == MessageIds.MSG_SUBSCRIBE_PANEL_SHOWN || message.what == MessageIds.MSG_CLOSE_SUBSCRIBE_PANEL) {
            // the button asked for the panel, or the panel's close button
            if (this.view != null && this.view.subscribePanel != null) {
                // MSG_SUBSCRIBE_PANEL_SHOWN makes the panel VISIBLE and the close message makes it
                // GONE; nothing happens when no window or panel is present.
                this.view.subscribePanel.setVisibility(message.what == MessageIds.MSG_SUBSCRIBE_PANEL_SHOWN ? View.VISIBLE : View.GONE);
            }
        } else if (message.what == MessageIds.JS_FOLLOW_TAG) {
            if (message != null && message.obj instanceof JsRequest) {
                JsRequest request = (JsRequest) message.obj;
                if (request != null) {
                    JSONObject args = request.args;
                    if (args == null) {
                        // Missing arguments get an immediate INVALID_PARAM reply with an empty
                        // payload, so the page's callback still fires.
                        JsCallbackResult result = new JsCallbackResult(JsCallbackResult.Status.INVALID_PARAM,
                                "", request.callbackId, request.windowId, request.origin);
                        dispatcher.sendMessage(MessageIds.JS_CALLBACK, 0, 0, result);
                    } else {
                        // optString returns an empty string for an absent key. The match is exact:
                        // action "follow" gives follow=true, while "unfollow", "Follow" or a blank
                        // value all give false. An empty name is dropped inside
                        // FollowManager.follow before any request is sent.
                        String action = args.optString("action");
                        String name = args.optString("name");
                        boolean follow = TextUtils.equals("follow", action);
                        // FollowResultCallback keeps the JS request, so the outcome can be sent
                        // back to the page as a JS_CALLBACK.
                        FollowManager.Singleton.INSTANCE.follow(name, follow,
                                new FollowResultCallback(this, follow, name, request), "");
                    }
                }
            }
        } else if (message.what == MessageIds.SUBSCRIBE_TAG) {
            if (message != null) {
                // Native callers put the tag and the direction in the bundle and their own
                // callback in obj; obj must be a FollowCallback or null, or the cast throws.
                Bundle data = message.getData();
                String tag = data.getString("tag");
                boolean subscribe = data.getBoolean("is_subscribe");
                FollowManager.FollowCallback callback = (FollowManager.FollowCallback) message.obj;
                FollowManager.Singleton.INSTANCE.follow(tag, subscribe, callback, "");
            }
        } else if (message.what == MessageIds.FOLLOW_WEMEDIA) {
            // Works the same way for wemedia accounts. The followed flag picks the direction, and
            // FollowManager.unfollow handles both follow and unfollow.
            Bundle data = message.getData();
            boolean followed = data.getBoolean("followed");
            String name = data.getString("wemedia_name");
            FollowManager.FollowCallback callback = (FollowManager.FollowCallback) message.obj;
            FollowManager.Singleton.INSTANCE.unfollow(name, followed, callback, "");
        } else if (message.what == MessageIds.JS_FOLLOW_WEMEDIA && message != null
                && message.obj instanceof JsRequest) {
            JsRequest request = (JsRequest) message.obj;
            JSONObject args = request.args;
            if (args == null) {
                JsCallbackResult result = new JsCallbackResult(JsCallbackResult.Status.INVALID_PARAM,
                        "", request.callbackId, request.windowId, request.origin);
                dispatcher.sendMessage(MessageIds.JS_CALLBACK, 0, 0, result);
            } else {
                String action = args.optString("action");
                String wemediaId = args.optString("wm_id");
                String wemediaName = args.optString("wm_name");
                // Needs a non-empty wm_id and an action of exactly follow or unfollow. For
                // example, a blank wm_id or the action "Follow" gets the INVALID_PARAM reply. Only
                // the name is sent to FollowManager; the id goes back only in the JS result.
                if (!StringUtils.isEmpty(wemediaId) && ("follow".equals(action) || "unfollow".equals(action))) {
                    boolean follow = "follow".equals(action);
                    FollowManager.Singleton.INSTANCE.unfollow(wemediaName, follow,
                            new FollowWithIdResultCallback(this, follow, wemediaId, wemediaName, request), "");
                } else {
                    JsCallbackResult result = new JsCallbackResult(JsCallbackResult.Status.INVALID_PARAM,
                            "", request.callbackId, request.windowId, request.origin);
                    dispatcher.sendMessage(MessageIds.JS_CALLBACK, 0, 0, result);
                }
            }
        }
    }

    /**
     * Only EVENT_SYNC_FOLLOW_STATUS is handled; all other events are ignored.
     */
    @Override
    public final void onEvent(DispatchEvent dispatchEvent) {
        if (dispatchEvent.id == FrameworkConstants.EVENT_SYNC_FOLLOW_STATUS) {
            FollowManager followManager = FollowManager.Singleton.INSTANCE;
            // The stored followed count is written only by SubscriptionLoadCallback, as a list
            // size, so the -1 default means no count has been saved yet. In that case the status
            // is fetched from the server, with no callback.
            if (PrefsStore.getIntValue("392015c38c749ff083c14887d42eb292", -1) < 0) {
                followManager.loadFollowStatus(null, false);
            } else if (followManager.followedIdHashes == null) {
                MessageDispatcher messageDispatcher = MessageDispatcher.getInstance();
                SubscriptionLoadCallback subscriptionLoadCallback = new SubscriptionLoadCallback(followManager);
                MessagePayload messagePayload = new MessagePayload();
                messagePayload.listener = subscriptionLoadCallback;
                Message obtain = Message.obtain();
                obtain.what = MessageDispatcher.MSG_READ_SUBSCRIPTIONS;
                obtain.obj = messagePayload;
                messageDispatcher.handler.sendMessage(obtain);
            }
        }
    }

    @Override
    public final void onWindowExit(boolean animated) {
        super.onWindowExit(animated);
        // Once the reference is null, pending loads, delayed refreshes and onChanged all skip
        // their UI work.
        this.view = null;
    }

    /**
     * Maps UI event ids to navigation or follow actions. Listed ids return true and any other id
     * returns false.
     */
    @Override
    public final boolean handleEvent(int eventId, EventMessage params, EventMessage result) {
        boolean handled;
        switch (eventId) {
            // 369 opens the tag page for the name carried in params.
            case 369:
                {
                    Message message = Message.obtain();
                    message.what = MessageIds.OPEN_TAG_PAGE;
                    message.obj = params.get(EventKeys.KEY_NAME);
                    sendMessage(message);
                    handled = true;
                    break;
                }
            case 381:
                {
                    Message message = Message.obtain();
                    message.what = MessageIds.OPEN_ITEM;
                    message.obj = params.get(EventKeys.KEY_SUBSCRIBE_INFO);
                    sendMessage(message);
                    handled = true;
                    break;
                }
            // 384 opens channel 315 through a ShareData.
            case 384:
                {
                    ShareData shareData = new ShareData();
                    shareData.channelId = 315L;
                    Message message = Message.obtain();
                    message.what = MessageIds.OPEN_CHANNEL;
                    message.obj = shareData;
                    sendMessage(message);
                    handled = true;
                    break;
                }
            case 386:
                {
                    SubscribeItem item = (SubscribeItem) params.get(EventKeys.KEY_TAG);
                    // Type 0 opens the wemedia page, using the item's id, name and avatar. Every
                    // other type is treated as a tag and opens the tag page by name.
                    if (item.type == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("wm_id", item.id);
                        bundle.putString("name", item.name);
                        bundle.putString("avatar_url", item.avatarUrl);
                        Message message = Message.obtain();
                        message.what = MessageIds.OPEN_WEMEDIA_PAGE;
                        message.obj = bundle;
                        sendMessage(message);
                        handled = true;
                        break;
                    }
                    Message message = Message.obtain();
                    message.what = MessageIds.OPEN_TAG_PAGE;
                    message.obj = item.name;
                    sendMessage(message);
                    handled = true;
                    break;
                }
            case 387:
                // The item's followed flag is passed as the requested direction, with no callback.
                // Type 1 goes through the tag request, and any other type through the wemedia
                // call. The event still counts as handled when params or the item is null.
                if (params != null) {
                    SubscribeItem item = (SubscribeItem) params.get(EventKeys.KEY_TAG);
                    String from = (String) params.get(EventKeys.KEY_SOURCE);
                    FollowManager followManager = FollowManager.Singleton.INSTANCE;
                    if (item != null) {
                        if (item.type == 1) {
                            followManager.follow(item.name, item.followed, null, from);
                            handled = true;
                            break;
                        }
                        followManager.unfollow(item.name, item.followed, null, from);
                    }
                }
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Wraps LoadSubscriptionsTask in a one-shot Flowable. The scheduler around the dispatcher's
     * executor is created on first use and cached on the shared MessageDispatcher, so later loads
     * reuse it.
     */
    final void loadSubscriptions() {
        Flowable source = Flowable.fromCallable(new LoadSubscriptionsTask(this));
        MessageDispatcher messageDispatcher = MessageDispatcher.getInstance();
        if (messageDispatcher.scheduler == null) {
            messageDispatcher.scheduler = Schedulers.from(new DispatcherExecutor(messageDispatcher));
        }
        // Query on the dispatcher's thread, deliver on the main thread.
        Flowable flowable = source.subscribeOn(messageDispatcher.scheduler)
                .observeOn(AndroidSchedulers.mainThread());
        if (this.loadObserver == null) {
            this.loadObserver = new LoadSubscriptionsObserver(this);
        }
        // Each call is a new subscription, and each one begins by putting the window in its
        // loading state, in LoadSubscriptionsObserver.onSubscribe.
        flowable.subscribe(this.loadObserver);
    }

    /**
     * Called from FollowManager.notifyObservers. It reloads the list unless no window is open or
     * the recommended fallback is already on screen.
     */
    @Override
    public final void onChanged() {
        if (this.view != null && !this.fallbackShown) {
            loadSubscriptions();
        }
    }
}
