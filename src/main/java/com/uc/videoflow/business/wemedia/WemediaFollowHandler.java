/*
 * Routes follow and subscribe work for we-media accounts, coming in as framework messages,
 * queries, dispatched framework events and numbered UI commands. Collaborators are created lazily
 * on first use: the home-page controller, the subscribe panel controller, the update checker and
 * the header container. The subscriber list and the subscribe store come from the service locator
 * and are fetched in the constructor. A follow change reported to onChanged is pushed as JSON to
 * every web window, written into the page cache and fanned out to listeners registered through
 * handleQuery. On app exit the database is closed and the locator's models are dropped.
 */
package com.uc.videoflow.business.wemedia;

import android.os.Bundle;
import android.os.Message;

import com.uc.base.image.ImageLoader;
import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.text.StringUtils;
import com.uc.param.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.OpenUrlParams;
import com.uc.framework.WindowStateConst;
import com.uc.framework.core.AbstractController;
import com.uc.framework.core.ControllerEnvironment;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.prefs.PrefsStore;
import com.uc.a.a.a.cache.PageCache;
import com.uc.feed.data.ExtraMap;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.jsinject.BridgeSingleton;
import com.uc.videoflow.base.stat.SubscribeStat;
import com.uc.videoflow.business.account.core.LoginManager;
import com.uc.videoflow.business.follow.FollowManager.FollowCallback;
import com.uc.videoflow.business.share.model.ShareParamBuilder;
import com.uc.videoflow.business.comment2.VideoInfo;
import com.uc.videoflow.business.wemedia.article.WeMediaPageController;
import com.uc.videoflow.business.wemedia.article.item.ArticleItem;
import com.uc.videoflow.business.channel.titlebar.WeMediaCardView;
import com.uc.videoflow.business.wemedia.base.EventKeys;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.Listener;
import com.uc.videoflow.business.data.ServiceLocator;
import com.uc.videoflow.business.database.DataListener;
import com.uc.videoflow.business.database.DatabaseHolder;
import com.uc.videoflow.business.database.EntityDao;
import com.uc.videoflow.business.database.LoadChannelTask;
import com.uc.videoflow.business.wemedia.event.ChannelPayload;
import com.uc.videoflow.business.wemedia.event.FollowStateEvent;
import com.uc.videoflow.business.wemedia.model.ArticleCounter;
import com.uc.videoflow.business.wemedia.model.WemediaInfo;
import com.uc.videoflow.business.storage.StorageContext;
import com.uc.videoflow.business.subscribe.ui.AnimEndListener;
import com.uc.videoflow.business.subscribe.ui.ChannelDataObserver;
import com.uc.videoflow.business.subscribe.ui.ContainerClickListener;
import com.uc.videoflow.business.subscribe.ui.CreateDetailViewTask;
import com.uc.videoflow.business.subscribe.ui.EmptyHintView;
import com.uc.videoflow.business.subscribe.ui.SubscribeContainer;
import com.uc.videoflow.business.subscribe.ui.SubscribeContainerView;
import com.uc.videoflow.business.subscribe.ui.SubscribeController;
import com.uc.videoflow.business.subscribe.ui.SubscribeListView;
import com.uc.videoflow.business.subscribe.ui.SubscribeManager;
import com.uc.videoflow.business.subscribe.widget.SubscribeButton;
import com.uc.videoflow.channel.action.ShareData;
import com.uc.videoflow.webcontent.webwindow.InfoFlowWebWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives framework events through onEvent, follow changes through onChanged, and numbered
 * commands through handleEvent from the collaborators it creates. It passes itself into each of
 * those collaborators.
 */
public final class WemediaFollowHandler extends AbstractController implements EventListener, Listener {
    /**
     * Created only by the MSG_GET_SUBSCRIBE_BUTTON query. It then keeps the button it built, so
     * later queries return that same button.
     */
    private SubscribeContainer wemediaHeader;
    /**
     * Filled by the constructor's getter calls, so handleQuery, syncFollowStates and handleEvent
     * can read this field and subscribeStore directly without the getter.
     */
    private SubscribeManager channelData;
    private SubscribeAction subscribeStore;
    private SubscribeController panelController;
    private WeMediaPageController followManager;
    private WeMediaUpdateChecker tipController;
    /**
     * Holds WeakReference wrappers around Listener objects (the default registration).
     * strongListeners holds Listener objects directly and keeps them alive until removed.
     */
    private List listeners;
    private List strongListeners;

    /**
     * The subscriber list model and this handler are both registered on the subscribe store, and
     * this handler also on the subscriber list model. That is how follow changes and list reloads
     * reach onChanged.
     */
    public WemediaFollowHandler(ControllerEnvironment environment) {
        super(environment);
        getSubscribeStore().addListener(getChannelData());
        getSubscribeStore().addListener(this);
        getChannelData().addListener(this);
        listeners = new ArrayList();
        strongListeners = new ArrayList();
        // Registers for five framework events. onEvent also has a branch for EVENT_CHECK_UPDATE,
        // which is not registered here.
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_FOREGROUND_CHANGED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_ACCOUNT_STATUS_CHANGED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_DIM_PANEL_CHANGED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_PAGE_SELECTED);
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_APP_EXIT);
    }

    void shareWemedia(String title, String url, String imagePath, String summary) {
        ShareParamBuilder builder = ShareParamBuilder.create();
        builder.url = url;
        builder.mimeType = StringUtils.isNotEmpty(imagePath) ? "image/*" : "text/plain";
        builder.title = title;
        builder.summary = summary;
        builder.sourceFrom = 1;
        builder.targetType = 1;
        builder.imagePath = imagePath;
        Message message = Message.obtain();
        message.what = MessageIds.MSG_SHARE;
        message.obj = builder.build();
        this.messenger.postMessage(message, 0L);
    }

    /**
     * Lazy getter. Once set, the field keeps the first instance, even after EVENT_APP_EXIT clears
     * the locator's own userInfo field.
     */
    private SubscribeManager getChannelData() {
        if (channelData == null) {
            channelData = ServiceLocator.Holder.getInstance().getUserInfo();
        }
        return channelData;
    }

    /**
     * Same lazy pattern, backed by the locator's player-config model. MSG_WEMEDIA_FOLLOW_CLICK
     * fetches that model from the locator again instead of using this field.
     */
    private SubscribeAction getSubscribeStore() {
        if (subscribeStore == null) {
            subscribeStore = ServiceLocator.Holder.getInstance().getPlayerConfig();
        }
        return subscribeStore;
    }

    /**
     * Every caller creates the panel controller on first use. This includes event branches that
     * only check whether its detail view exists.
     */
    private SubscribeController getPanelController() {
        if (panelController == null) {
            panelController = new SubscribeController(mContext, windowManager, dispatcher, this, this);
        }
        return panelController;
    }

    private WeMediaPageController getFollowManager() {
        if (followManager == null) {
            followManager = new WeMediaPageController(mContext, this, windowManager, dispatcher, this);
        }
        return followManager;
    }

    private WeMediaUpdateChecker getTipController() {
        if (tipController == null) {
            tipController = new WeMediaUpdateChecker(mContext, this, windowManager, dispatcher, this);
        }
        return tipController;
    }

    /**
     * Dispatches on message.what and ignores a null message. Most branches build an ArticleItem
     * and hand it to the home-page controller's openArticle, passing -1 or
     * WindowStateConst.OPEN_ANIMATED.
     */
    @Override
    public final void handleMessage(Message message) {
        Bundle bundle;
        if (message != null) {
            if (message.what == MessageIds.MSG_OPEN_WEMEDIA_BY_JSON) {
                // optString and optInt return "" and 0 for missing keys. followState is written
                // only when "followed" is present, so otherwise the item keeps its default.
                if (message.obj instanceof JSONObject) {
                    JSONObject jSONObject = (JSONObject) message.obj;
                    ArticleItem articleItem = new ArticleItem();
                    articleItem.articleId = jSONObject.optString("id");
                    articleItem.title = jSONObject.optString("name");
                    articleItem.avatarUrl = jSONObject.optString("avatar_url");
                    articleItem.from = jSONObject.optInt("from");
                    if (jSONObject.has("followed")) {
                        articleItem.followState = jSONObject.optBoolean("followed") ? 1 : 0;
                    }
                    getFollowManager().openArticle(articleItem, -1);
                }
            } else if (message.what == MessageIds.MSG_OPEN_WEMEDIA) {
                // Precondition: obj must be a non-null Bundle. The cast and the bundle.get calls
                // do not guard against anything else.
                bundle = (Bundle) message.obj;
                ArticleItem articleItem = new ArticleItem();
                articleItem.articleId = (String) bundle.get("wm_id");
                articleItem.title = (String) bundle.get("name");
                articleItem.avatarUrl = (String) bundle.get("avatar_url");
                articleItem.from = 6;
                getFollowManager().openArticle(articleItem, -1);
            } else if (message.what == MessageIds.MSG_OPEN_WEMEDIA_WITH_STATE) {
                bundle = (Bundle) message.obj;
                ArticleItem articleItem = new ArticleItem();
                articleItem.articleId = (String) bundle.get("wm_id");
                articleItem.title = (String) bundle.get("name");
                articleItem.avatarUrl = (String) bundle.get("avatar_url");
                articleItem.from = 6;
                // "followed" must be present as a Boolean, because unboxing a missing value
                // throws. true gives followState 1 and false gives 0.
                articleItem.followState = !((Boolean) bundle.get("followed")).booleanValue() ? 0 : 1;
                getFollowManager().openArticle(articleItem, WindowStateConst.OPEN_ANIMATED);
            } else if (message.what == MessageIds.MSG_UPDATE_WEMEDIA_STATE) {
                if (message.obj instanceof ArticleItem) {
                    ArticleItem articleItem = (ArticleItem) message.obj;
                    if (articleItem != null) {
                        // If the home-page controller has no info for this id, a load is started
                        // for a non-empty id. The FollowStateEvent with code 8 is dispatched
                        // either way, carrying the item's followed flag and title.
                        if (getFollowManager().getArticleInfo(articleItem.articleId) == null) {
                            WeMediaPageController followManager = getFollowManager();
                            String id = articleItem.articleId;
                            if (StringUtils.isNotEmpty(id)) {
                                followManager.cache.loadWemedia(id);
                            }
                        }
                        getFollowManager().getListController().dispatchState(articleItem.articleId, new FollowStateEvent(8, articleItem.followed, articleItem.title));
                    }
                }
            } else if (message.what == MessageIds.MSG_WEMEDIA_FOLLOW_CLICK) {
                if (message.obj instanceof ArticleItem) {
                    ArticleItem articleItem = (ArticleItem) message.obj;
                    if (articleItem != null) {
                        articleItem.from = 8;
                    }
                    // Already followed: the account's home page opens animated. Not followed: a
                    // subscribe request with true goes to the locator's player-config model and no
                    // page opens.
                    if (articleItem.followed) {
                        getFollowManager().openArticle(articleItem, WindowStateConst.OPEN_ANIMATED);
                    } else {
                        ServiceLocator.Holder.getInstance().getPlayerConfig().requestSubscribe(articleItem.articleId, true);
                    }
                }
            } else if (message.what == MessageIds.OPEN_AUTHOR_PAGE && message.obj instanceof Bundle) {
                // a feed card's author (the card puts its id under its own key): the account's home, as from the feed
                ((Bundle) message.obj).putString("wm_id", ((Bundle) message.obj).getString(""));
                // Reuses the same path and from value 3 as MSG_OPEN_WEMEDIA_FROM_FEED, after the
                // id has been copied into "wm_id".
                handleFollowMessage(message, 3);
            } else if (message.what == MessageIds.OPEN_WEMEDIA_HOME && message.obj instanceof ArticleItem) {
                // a web page's title bar: the home page of its followed account
                ArticleItem articleItem = (ArticleItem) message.obj;
                // from is forced to 8 for this entry, the same value the follow-click branch uses.
                articleItem.from = 8;
                getFollowManager().openArticle(articleItem, WindowStateConst.OPEN_ANIMATED);
            } else if (message.what == MessageIds.MSG_REFRESH_SUBSCRIBE_PANEL) {
                // Any obj that is not a ChannelPayload, including null, stores null as the panel's
                // payload.
                ChannelPayload channelPayload;
                if (message.obj instanceof ChannelPayload) {
                    channelPayload = (ChannelPayload) message.obj;
                } else {
                    channelPayload = null;
                }
                SubscribeController panelController = getPanelController();
                panelController.listHolder = channelPayload;
                // Without a detail view only the payload is stored, and event 47 below is still
                // raised.
                if (panelController.detailView != null) {
                    boolean atTop;
                    SubscribeContainerView subscribeContainerView = panelController.detailView;
                    if (subscribeContainerView.subscriberView != null) {
                        SubscribeListView subscribeListView = subscribeContainerView.subscriberView;
                        // The list counts as at the top when it has no rows or its first child's
                        // top is 0. A missing list view or subscriber view, or rows not laid out
                        // yet (a hidden panel), count as not at the top.
                        if (subscribeListView.listView == null || (subscribeListView.listView.getCount() != 0 && (subscribeListView.listView.getChildAt(0) == null || subscribeListView.listView.getChildAt(0).getTop() != 0))) {
                            atTop = false;
                        } else {
                            atTop = true;
                        }
                    } else {
                        atTop = false;
                    }
                    // scroll the list back to its first row unless it is already there
                    if (!atTop) {
                        subscribeContainerView = panelController.detailView;
                        if (subscribeContainerView.subscriberView != null) {
                            subscribeContainerView.subscriberView.setSelection(0);
                        }
                        // Re-lays out the detail view only after a scroll back to the first row,
                        // not when the list was already at the top.
                        SubscribeController.layoutFullScreen(panelController.detailView);
                    }
                }
                // Event 47 goes to the panel controller's dispatcher in every case, whether or not
                // a detail view exists.
                panelController.dispatcher.handleEvent(47, null, null);
            } else if (message.what == MessageIds.MSG_HIDE_SUBSCRIBE_PANEL) {
                getPanelController().hideDetailPanel();
            } else if (message.what == MessageIds.MSG_CHECK_SUBSCRIBE_GUIDE) {
                // The first flag is the one onChanged sets to true after a subscribe. The dialog
                // task is posted only when that flag is true and the second flag is still false.
                boolean subscribedFlag = PrefsStore.getBoolean("916D78305F1B9F7E61951A4CC40D452F", false);
                boolean guideFlag = PrefsStore.getBoolean("186009ADE60FBBEB19BAD03C2CE9FD56", false);
                if (subscribedFlag && !guideFlag) {
                    TaskScheduler.post(2, new ShowSubscribeDialogTask(this));
                }
            } else if (message.what == MessageIds.MSG_PRELOAD_SUBSCRIBE_PANEL) {
                // Creates the panel controller now, if needed, and leaves building the detail view
                // to a scheduled task.
                TaskScheduler.post(3, new CreateDetailViewTask(getPanelController()));
            } else if (message.what == MessageIds.MSG_OPEN_WEMEDIA_FROM_VIDEO) {
                handleFollowMessage(message, 11);
            } else if (message.what == MessageIds.MSG_OPEN_WEMEDIA_FROM_FEED) {
                handleFollowMessage(message, 3);
            } else if (message.what == MessageIds.MSG_LOAD_SUBSCRIBED_LIST && message.obj instanceof DataListener) {
                SubscribeManager channelData = getChannelData();
                DataListener listener = (DataListener) message.obj;
                // A non-empty in-memory list is answered at once with a copy, so the listener
                // cannot change the shared list. An empty list is loaded through the DAO's
                // executor instead, and the observer is given the subscriber list model.
                if (!channelData.subscribers.isEmpty()) {
                    List arrayList = new ArrayList(channelData.subscribers.size());
                    arrayList.addAll(channelData.subscribers);
                    listener.onResult(arrayList);
                } else {
                    EntityDao entityDao = channelData.dataManager;
                    ChannelDataObserver observer = new ChannelDataObserver(channelData);
                    entityDao.executor.execute(new LoadChannelTask(entityDao, listener, observer));
                }
            }
        }
    }

    /**
     * A null bundle opens nothing. The from value is passed through unchanged, for example 11 for
     * the video entry and 3 for the feed entries.
     */
    private void handleFollowMessage(Message message, int from) {
        Bundle bundle = (Bundle) message.obj;
        ArticleItem articleItem = null;
        if (bundle != null) {
            articleItem = new ArticleItem();
            articleItem.articleId = (String) bundle.get("wm_id");
            articleItem.title = (String) bundle.get("name");
            articleItem.avatarUrl = (String) bundle.get("avatar_url");
        }
        if (articleItem != null) {
            articleItem.from = from;
            getFollowManager().openArticle(articleItem, -1);
        }
    }

    /**
     * Answers view lookups directly. Panel lifecycle, listener and follow-state requests do their
     * work and then fall through to super.handleQuery, as do unmatched ids. booleanValue starts
     * true and is reused as the weak/strong choice and as the follow flag.
     */
    @Override
    public final Object handleQuery(Message message) {
        boolean booleanValue = true;
        if (message.what == MessageIds.MSG_GET_SUBSCRIBE_BUTTON) {
            if (this.wemediaHeader == null) {
                this.wemediaHeader = new SubscribeContainer(this.mContext, this, this.windowManager, this.dispatcher, this);
            }
            SubscribeContainer subscribeContainer = this.wemediaHeader;
            if (subscribeContainer.dataModel == null) {
                // The button is built once per container, wired to a click listener and bound to
                // the theme. Later queries return it unchanged.
                subscribeContainer.dataModel = new SubscribeButton(subscribeContainer.mContext, subscribeContainer.theme.createDataSource());
                subscribeContainer.dataModel.setOnClickListener(new ContainerClickListener(subscribeContainer));
                subscribeContainer.theme.bindView(subscribeContainer.dataModel);
            }
            return subscribeContainer.dataModel;
        } else if (message.what == MessageIds.MSG_GET_SUBSCRIBE_LIST_VIEW) {
            return getPanelController().getDetailView().subscriberView;
        } else {
            if (message.what == MessageIds.MSG_GET_PANEL_TITLE_VIEW) {
                return getPanelController().getDetailView().titleBarView.titleView;
            }
            if (message.what == MessageIds.MSG_GET_PANEL_CLOSE_BUTTON) {
                return getPanelController().getDetailView().titleBarView.closeButton;
            }
            // Create and attach both do no more than make sure the panel controller exists.
            // Release drops the controller's reference to its detail view.
            if (message.what == MessageIds.MSG_CREATE_SUBSCRIBE_PANEL) {
                getPanelController();
            } else if (message.what == MessageIds.MSG_RELEASE_SUBSCRIBE_PANEL) {
                getPanelController().detailView = null;
            } else if (message.what == MessageIds.MSG_ATTACH_SUBSCRIBE_PANEL) {
                getPanelController();
            } else if (message.what == MessageIds.MSG_GET_SUBSCRIBE_PANEL) {
                return getPanelController().getDetailView();
            } else {
                if (message.what == MessageIds.MSG_ADD_FOLLOW_LISTENER) {
                    if (message.obj instanceof Listener) {
                        // arg1 == 0 keeps the listener weakly, anything else strongly
                        if (message.arg1 != 0) {
                            booleanValue = false;
                        }
                        Listener listener = (Listener) message.obj;
                        if (listener != null) {
                            if (booleanValue) {
                                // Duplicates are found by identity among live weak references, so
                                // registering the same object weakly twice stores it once. The
                                // strong list has no such check, and a listener added strongly
                                // twice is notified twice.
                                boolean registered = false;
                                for (WeakReference weakReference : (List<WeakReference>) this.listeners) {
                                    if (weakReference != null && weakReference.get() != null && weakReference.get() == listener) {
                                        registered = true;
                                        break;
                                    }
                                }
                                if (!registered) {
                                    this.listeners.add(new WeakReference(listener));
                                }
                            } else {
                                this.strongListeners.add(listener);
                            }
                        }
                    }
                } else if (message.what == MessageIds.MSG_REMOVE_FOLLOW_LISTENER) {
                    if (message.obj instanceof Listener) {
                        removeListener((Listener) message.obj);
                    }
                } else if (message.what == MessageIds.MSG_SET_FOLLOW_STATE) {
                    if (message.obj instanceof String) {
                        SubscribeAction subscribeAction = this.subscribeStore;
                        String id = (String) message.obj;
                        // Only arg1 == 1 requests a follow. Any other value, for example 0 or 2,
                        // requests an unfollow.
                        if (message.arg1 != 1) {
                            booleanValue = false;
                        }
                        subscribeAction.requestSubscribe(id, booleanValue);
                    }
                } else if (message.what == MessageIds.MSG_GET_SUBSCRIBED_LIST) {
                    // Returns the live subscriber list itself, unlike MSG_LOAD_SUBSCRIBED_LIST,
                    // which hands out a copy.
                    return this.channelData.subscribers;
                }
            }
            return super.handleQuery(message);
        }
    }

    /**
     * The first live weak reference to this listener is removed, and the method then stops. Only
     * when no weak reference matches is the strong list tried.
     */
    private void removeListener(Listener listener) {
        for (WeakReference weakReference : (List<WeakReference>) this.listeners) {
            if (weakReference != null && weakReference.get() != null && weakReference.get() == listener) {
                this.listeners.remove(weakReference);
                // Returning right after removing stops the for-each before its iterator runs
                // again, so the list is never modified while it is being iterated.
                return;
            }
        }
        this.strongListeners.remove(listener);
    }

    @Override
    public final void onEvent(DispatchEvent dispatchEvent) {
        if (dispatchEvent.id == FrameworkConstants.EVENT_CHECK_UPDATE) {
            getTipController().resetAndCheck();
        } else if (dispatchEvent.id == FrameworkConstants.EVENT_FOREGROUND_CHANGED) {
            // data must be a non-null Boolean. Pending what=1 messages on the checker's handler
            // are dropped on every change, and a check restarts only when the value is true.
            boolean booleanValue = (Boolean) dispatchEvent.data;
            WeMediaUpdateChecker tipController = getTipController();
            tipController.handler.removeMessages(1);
            if (booleanValue) {
                tipController.resetAndCheck();
            }
            AbstractWindow currentWindow = this.windowManager.getCurrentWindow();
            if (currentWindow instanceof InfoFlowWebWindow) {
                int windowId = ((InfoFlowWebWindow) currentWindow).windowId;
            }
        } else if (dispatchEvent.id == FrameworkConstants.EVENT_ACCOUNT_STATUS_CHANGED) {
            if (dispatchEvent.data instanceof Bundle) {
                int status = ((Bundle) dispatchEvent.data).getInt("status");
                // On either kind of login success the locator's user info is reloaded. A pending
                // article selection is then resumed only if one is held and the current window is
                // a WeMediaCardView, and the pending id is cleared so it runs once.
                if (status == LoginManager.LOGIN_OK || status == LoginManager.THIRD_LOGIN_OK) {
                    ServiceLocator.Holder.getInstance().getUserInfo().reload();
                    WeMediaPageController followManager = getFollowManager();
                    if (StringUtils.isNotEmpty(followManager.pendingArticleId) && followManager.window.getCurrentWindow() instanceof WeMediaCardView) {
                        followManager.selectArticle(followManager.pendingArticleId, false, followManager.pendingExtra);
                        followManager.pendingArticleId = null;
                    }
                }
                // The subscriber list reloads for LOGIN_OK, THIRD_LOGIN_OK and LOGOUT_OK. Any
                // other status leaves it as is.
                if (status != LoginManager.LOGIN_OK && status != LoginManager.THIRD_LOGIN_OK) {
                    if (status == LoginManager.LOGOUT_OK) {
                        getChannelData().reload();
                    }
                } else {
                    getChannelData().reload();
                }
            }
        } else if (dispatchEvent.id == FrameworkConstants.EVENT_DIM_PANEL_CHANGED) {
            if (dispatchEvent.data instanceof Bundle) {
                ((Bundle) dispatchEvent.data).getBoolean("enable_dim_panel_flag");
                // The leave-page call is made only when the panel already has a detail view. The
                // dim flag read above does not change the outcome.
                if (getPanelController().detailView != null) {
                    SubscribeContainerView.onLeavePage();
                }
            }
        } else if (dispatchEvent.id == FrameworkConstants.EVENT_PAGE_SELECTED) {
            if (dispatchEvent.data instanceof Object[]) {
                Object[] objArr = (Object[]) dispatchEvent.data;
                // The array needs at least two elements, and element 0 must be an Integer or the
                // cast throws.
                if (objArr.length >= 2) {
                    SubscribeController panelController = getPanelController();
                    ((Integer) objArr[0]).intValue();
                    if (panelController.detailView != null) {
                        SubscribeContainerView.onEnterPage();
                    }
                }
            }
        } else if (dispatchEvent.id == FrameworkConstants.EVENT_APP_EXIT) {
            DatabaseHolder databaseHolder = StorageContext.Holder.getInstance().dbHolder;
            // Close failures are swallowed, so the locator's five models are cleared even if
            // closing the database throws.
            try {
                if (databaseHolder.helper != null) {
                    databaseHolder.helper.close();
                }
                if (databaseHolder.database != null) {
                    databaseHolder.database.close();
                }
            } catch (Exception e) {
            }
            ServiceLocator instance = ServiceLocator.Holder.getInstance();
            instance.userInfo = null;
            instance.pageModel = null;
            instance.playerConfig = null;
            instance.channelModel = null;
            instance.hotModel = null;
        }
    }

    @Override
    public final boolean handleEvent(int command, EventMessage eventMessage, EventMessage outMessage) {
        ArticleItem articleItem = null;
        int from = -1;
        boolean handled = true;
        switch (command) {
            case 1:
            case 60:
                // Commands 1 and 60 both forward the entry-from value as the message object.
                sendMessage(MessageIds.MSG_SUBSCRIBE_ENTRY_CLICK, -1, -1, eventMessage.get(EventKeys.ENTRY_FROM));
                break;
            case 2: {
                String url = UcParamService.getInstance().get("wm_recommend_subscribe_url");
                // The address comes from a remote parameter, and the built-in address is used only
                // when that parameter is empty. It is opened with from value 73.
                if (StringUtils.isEmpty(url)) {
                    url = "http://media.example/addmedia.html?uc_param_str=frdnsnpfvecplabtbmntnwpvsslibieisiniprds&uc_biz_str=S:custom|C:titlebar_fix";
                }
                openUrl(url, null, 73);
                break;
            }
            case 3:
                if (eventMessage != null) {
                    // The subscribed counter must be present, or reading its id throws. The item
                    // is built as followed, with followState 1.
                    ArticleCounter articleCounter = (ArticleCounter) eventMessage.get(EventKeys.SUBSCRIBED_WEMEDIA);
                    ArticleItem subscribedItem = new ArticleItem(articleCounter.id, articleCounter.name, articleCounter.avatarUrl, true, 1);
                    subscribedItem.followState = 1;
                    getFollowManager().openArticle(subscribedItem, -1);
                }
                break;
            case 4:
                // The refresh gets a fresh payload at once, and the shown notice follows 100 ms
                // later.
                this.messenger.sendMessage(MessageIds.MSG_REFRESH_SUBSCRIBE_PANEL, 0, 0, new ChannelPayload());
                this.messenger.sendMessageDelayed(MessageIds.MSG_SUBSCRIBE_PANEL_SHOWN, 0, 0, 100L);
                break;
            case 10:
                if (eventMessage != null) {
                    this.messenger.sendMessage(MessageIds.MSG_OPEN_WEMEDIA_ARTICLE, 0, 0, eventMessage.get(com.uc.videoflow.base.event.EventKeys.EXTRA_DATA));
                }
                break;
            case 14: {
                int entryFrom;
                // A missing ENTRY_FROM gives -1. The item comes from the counter if one is
                // present, otherwise from cached info for WEMEDIA_ID. It stays null when neither
                // exists or the id is empty.
                if (eventMessage.get(EventKeys.ENTRY_FROM) != null) {
                    entryFrom = (Integer) eventMessage.get(EventKeys.ENTRY_FROM);
                } else {
                    entryFrom = -1;
                }
                Object counter = eventMessage.get(EventKeys.SUBSCRIBED_WEMEDIA);
                String wemediaId = (String) eventMessage.get(EventKeys.WEMEDIA_ID);
                if (counter != null && (counter instanceof ArticleCounter)) {
                    articleItem = new ArticleItem(((ArticleCounter) counter).id, ((ArticleCounter) counter).name, ((ArticleCounter) counter).avatarUrl, true, -1);
                } else if (StringUtils.isNotEmpty(wemediaId)) {
                    WemediaInfo articleInfo = getFollowManager().getArticleInfo(wemediaId);
                    if (articleInfo != null) {
                        articleItem = new ArticleItem(articleInfo.id, articleInfo.name, articleInfo.avatarUrl, -1);
                    }
                }
                // Entry value 75 opens the comment window instead of a web page, reports click
                // type "2" and leaves before openUrl. POSITION must be present as an Integer.
                if (entryFrom == 75) {
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.videoUrl = (String) eventMessage.get(EventKeys.URL);
                    videoInfo.title = (String) eventMessage.get(EventKeys.TITLE);
                    videoInfo.position = (Integer) eventMessage.get(EventKeys.POSITION);
                    videoInfo.pageTitle = (String) eventMessage.get(EventKeys.IMAGE_URL);
                    videoInfo.coverUrl = (String) eventMessage.get(EventKeys.URL);
                    videoInfo.index = 7;
                    EventMessage videoMessage = EventMessage.obtain();
                    videoMessage.put(com.uc.videoflow.base.event.EventKeys.VIDEO_INFO, videoInfo);
                    // The send is synchronous, so the message can be recycled on the next line
                    // once the handler has finished with it.
                    this.messenger.sendMessageSync(MessageIds.OPEN_COMMENT_WINDOW, videoMessage);
                    videoMessage.recycle();
                    SubscribeStat.reportSubscribeLandClick("2");
                    break;
                }
                openUrl((String) eventMessage.get(EventKeys.URL), articleItem, entryFrom);
                break;
            }
            case 15: {
                String title = (String) eventMessage.get(EventKeys.TITLE);
                String imageUrl = (String) eventMessage.get(EventKeys.IMAGE_URL);
                // No preview is sent when the image URL is null or empty. The title may be null.
                if (!StringUtils.isEmpty(imageUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", title);
                    bundle.putString("IMAGE_URL", imageUrl);
                    this.messenger.sendMessage(MessageIds.MSG_PREVIEW_IMAGE, 0, 0, bundle);
                }
                break;
            }
            case 18: {
                // FOLLOWED must be present. When it is true, the posted bundle carries
                // followed=false, an unfollow request. The callback travels as the message object
                // and the bundle as its data.
                boolean booleanValue = (Boolean) eventMessage.get(EventKeys.FOLLOWED);
                String wemediaName = (String) eventMessage.get(EventKeys.WEMEDIA_NAME);
                FollowCallback followCallback = (FollowCallback) eventMessage.get(EventKeys.FOLLOW_CALLBACK);
                Message followMessage = Message.obtain();
                followMessage.what = MessageIds.MSG_FOLLOW_WEMEDIA;
                followMessage.obj = followCallback;
                Bundle bundle = new Bundle();
                // ask for the opposite of the current state
                bundle.putBoolean("followed", !booleanValue);
                bundle.putString("wemedia_name", wemediaName);
                followMessage.setData(bundle);
                this.messenger.postMessage(followMessage, 0L);
                SubscribeStat.reportSubscribeLandClick("1");
                break;
            }
            case 30:
                // the page controller's sign-in request (a signed-out chat entry, WeMediaPageController case 27);
                // 51 follows each we-media window's opening
                sendMessage(MessageIds.MSG_OPEN_LOGIN, 0, 0, null);
                break;
            case 31:
                this.messenger.sendEmptyMessage(MessageIds.MSG_OPEN_SUBSCRIBE_MANAGER);
                break;
            case 32:
                this.messenger.sendEmptyMessageDelayed(MessageIds.MSG_OPEN_SUBSCRIBE_SEARCH, 0L);
                break;
            case 33: {
                // ENABLE_FLAG must be present. If it is true and the detail view is in mode 1001,
                // the empty hint is shown and the flag is stored false. If it is true in any other
                // state, subscribers reload and the flag is stored true with a guide-changed
                // event. If it is false, subscribers reload, and the flag is stored true only when
                // there is no detail view or its mode is 1002.
                boolean booleanValue = (Boolean) eventMessage.get(com.uc.videoflow.base.event.EventKeys.ENABLE_FLAG);
                SubscribeController panelController = getPanelController();
                if (booleanValue) {
                    if (panelController.detailView != null && 1001 == panelController.detailView.viewMode) {
                        SubscribeContainerView subscribeContainerView = panelController.detailView;
                        if (subscribeContainerView.emptyHintView != null) {
                            EmptyHintView emptyHintView = subscribeContainerView.emptyHintView;
                            // 0 is View.VISIBLE, so the animation starts, and event 56 is raised,
                            // only when the hint is not already visible.
                            if (emptyHintView.getVisibility() != 0) {
                                emptyHintView.animator.removeAllListeners();
                                emptyHintView.animator.addListener(new AnimEndListener(emptyHintView));
                                emptyHintView.animator.start();
                                emptyHintView.dispatcher.handleEvent(56, null, null);
                            }
                        }
                        PrefsStore.setBoolean("D65FD8CD53DF5BB7644F6FD330C0AA3E", false);
                        break;
                    }
                    panelController.dataManager.loadSubscribers(true);
                } else {
                    panelController.dataManager.loadSubscribers(true);
                    if (panelController.detailView != null && 1002 != panelController.detailView.viewMode) {
                        break;
                    }
                }
                PrefsStore.setBoolean("D65FD8CD53DF5BB7644F6FD330C0AA3E", true);
                EventDispatcher.getInstance().dispatch(DispatchEvent.create(FrameworkConstants.EVENT_SUBSCRIBE_GUIDE_CHANGED));
                break;
            }
            case 45:
                // Dispatched synchronously, so the panel alpha is 1.0 by the time the call
                // returns.
                this.messenger.dispatchMessageSync(MessageIds.MSG_SET_PANEL_ALPHA, 0, 0, Float.valueOf(1.0f));
                break;
            case 47:
                this.messenger.sendEmptyMessageDelayed(MessageIds.MSG_CLOSE_SUBSCRIBE_PANEL, 0L);
                break;
            case 48: {
                WemediaInfo wemediaInfo = (WemediaInfo) eventMessage.get(EventKeys.WEMEDIA_INFO);
                if (wemediaInfo != null) {
                    // A null WEMEDIA_INFO skips the load. The callback receives both this handler
                    // and the info whose avatar is being loaded.
                    new ImageLoader().load(wemediaInfo.avatarUrl, new ImageLoadCallback(this, wemediaInfo));
                }
                break;
            }
            case 51:
                this.messenger.sendEmptyMessage(MessageIds.MSG_CLOSE_WINDOW);
                break;
            case 300:
                if (eventMessage != null) {
                    String wemediaId = (String) eventMessage.get(EventKeys.WEMEDIA_ID);
                    String wemediaName = (String) eventMessage.get(EventKeys.WEMEDIA_NAME);
                    String avatarUrl = (String) eventMessage.get(EventKeys.URL);
                    // FOLLOWED must be present. The item uses from value 10, and its followState
                    // mirrors the flag: true gives 1, false gives 0.
                    boolean booleanValue = (Boolean) eventMessage.get(EventKeys.FOLLOWED);
                    ArticleItem followItem = new ArticleItem(wemediaId, wemediaName, avatarUrl, 10);
                    followItem.followState = booleanValue ? 1 : 0;
                    getFollowManager().openArticle(followItem, -1);
                }
                break;
            case 301: {
                String wemediaId = (String) eventMessage.get(EventKeys.WEMEDIA_ID);
                // Uses the subscribeStore field set in the constructor. A missing WEMEDIA_ID
                // passes null to the request.
                this.subscribeStore.requestSubscribe(wemediaId, true);
                eventMessage.get(EventKeys.WEMEDIA_NAME);
                break;
            }
            case 302: {
                String articleId = (String) eventMessage.get(EventKeys.ARTICLE_ID);
                String wemediaId = (String) eventMessage.get(EventKeys.WEMEDIA_ID);
                // Both ids must be non-empty, and so must the remote format string. The article id
                // fills the first %s and the we-media id the second, so a format "%s/%s" with "a1"
                // and "w9" gives "a1/w9".
                if (!(StringUtils.isEmpty(articleId) || StringUtils.isEmpty(wemediaId))) {
                    String urlFormat = UcParamService.getInstance().get("wm_rank_list_article_url");
                    if (!StringUtils.isEmpty(urlFormat)) {
                        String url = String.format(urlFormat, articleId, wemediaId);
                        if (eventMessage.get(EventKeys.ENTRY_FROM) != null) {
                            // from stays -1 unless ENTRY_FROM is present. The same value is used
                            // for the item and for the open request.
                            from = (Integer) eventMessage.get(EventKeys.ENTRY_FROM);
                        }
                        openUrl(url, new ArticleItem(wemediaId, (String) eventMessage.get(EventKeys.WEMEDIA_NAME), (String) eventMessage.get(EventKeys.IMAGE_URL), from), from);
                        eventMessage.get(EventKeys.WEMEDIA_NAME);
                    }
                }
                break;
            }
            case 384: {
                // Posts a channel switch with the fixed channel id 315.
                ShareData shareData = new ShareData();
                shareData.channelId = 315L;
                Message channelMessage = Message.obtain();
                channelMessage.what = MessageIds.MSG_SWITCH_CHANNEL;
                channelMessage.obj = shareData;
                this.messenger.postMessage(channelMessage, 0L);
                break;
            }
            case 440:
                this.messenger.sendEmptyMessageDelayed(MessageIds.MSG_OPEN_FOLLOW_FEED, 0L);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * A null or empty URL is ignored. Otherwise the page opens in the foreground without replacing
     * the current window, marked as coming from subscribe, with the item attached as the params
     * object.
     */
    private void openUrl(String url, ArticleItem articleItem, int from) {
        if (!StringUtils.isEmpty(url)) {
            OpenUrlParams params = new OpenUrlParams();
            params.isBackground = false;
            params.isReplace = false;
            params.url = url;
            params.isFromSubscribe = true;
            params.from = from;
            params.obj = articleItem;
            Message message = new Message();
            message.what = MessageIds.MSG_OPEN_URL;
            message.obj = params;
            this.messenger.postMessage(message, 0L);
        }
    }

    @Override
    public final void onChanged(Item item) {
        if (item instanceof SubscribeRequest) {
            SubscribeRequest subscribeRequest = (SubscribeRequest) item;
            String wemediaId = subscribeRequest.name;
            boolean subscribe = subscribeRequest.subscribe;
            JSONObject jSONObject = new JSONObject();
            try {
                // If put throws, the error is reported silently and the windows still receive
                // whatever fields were already set.
                jSONObject.put("is_followed", subscribe ? "1" : "0");
                jSONObject.put("wm_id", wemediaId);
            } catch (JSONException e) {
                ErrorReporter.reportSilent();
            }
            // collect every web window in every window stack
            List list = new ArrayList();
            // Stacks are walked from the last index down. In each stack the first window is
            // checked, then getNextWindow is followed until it returns null.
            for (int index = this.windowManager.getWindowStackCount() - 1; index >= 0; index--) {
                AbstractWindow window = this.windowManager.getWindowAt(index);
                if (window instanceof InfoFlowWebWindow) {
                    list.add((InfoFlowWebWindow) window);
                }
                while (window != null) {
                    window = this.windowManager.getNextWindow(index, window);
                    if (window instanceof InfoFlowWebWindow) {
                        list.add((InfoFlowWebWindow) window);
                    }
                }
            }
            for (InfoFlowWebWindow infoFlowWebWindow : (List<InfoFlowWebWindow>) list) {
                BridgeSingleton injector = BridgeSingleton.getInstance();
                int windowId = infoFlowWebWindow.webContainer.windowId;
                String url = infoFlowWebWindow.webContainer.url;
                // Each collected web window gets the "wemedia.onFollow" bridge event with the same
                // JSON, addressed by its container's window id.
                injector.dispatchEvent("wemedia.onFollow", jSONObject, windowId, null);
            }
            // Only a subscribe sets this flag, which MSG_CHECK_SUBSCRIBE_GUIDE reads. An unfollow
            // never clears it.
            if (subscribeRequest.subscribe) {
                PrefsStore.setBoolean("916D78305F1B9F7E61951A4CC40D452F", true);
            }
            // The state is written to the page cache before listeners are told, so a listener that
            // reads the cache sees the new value.
            saveFollowState(subscribeRequest.name, subscribeRequest.subscribe);
            notifyFollowChanged(subscribeRequest);
        } else if (item == null) {
            syncFollowStates();
        }
    }

    /**
     * For each subscribed account that already has a cached page whose periodA is not 1, the page
     * is rewritten as followed and listeners are notified. For example, an entry saved as 0 by an
     * earlier unfollow becomes followed again. Accounts with no cached page are skipped.
     */
    private void syncFollowStates() {
        List subscribers = this.channelData.subscribers;
        if (subscribers != null) {
            for (ArticleCounter articleCounter : (List<ArticleCounter>) subscribers) {
                ExtraMap page = PageCache.getInstance().getPage(4, articleCounter.id);
                if (page != null && page.periodA != 1) {
                    saveFollowState(articleCounter.id, true);
                    notifyFollowChanged(new SubscribeRequest(articleCounter.id, true));
                }
            }
        }
    }

    /**
     * A null request is ignored. Weak listeners are notified before strong ones, and cleared weak
     * references are skipped but stay in the list.
     */
    private void notifyFollowChanged(SubscribeRequest subscribeRequest) {
        if (subscribeRequest != null) {
            for (WeakReference weakReference : (List<WeakReference>) this.listeners) {
                if (!(weakReference == null || weakReference.get() == null)) {
                    ((Listener) weakReference.get()).onChanged(subscribeRequest);
                }
            }
            for (Listener listener : (List<Listener>) this.strongListeners) {
                if (listener != null) {
                    listener.onChanged(subscribeRequest);
                }
            }
        }
    }

    /**
     * Writes the follow flag as 1 or 0 in the first period, with the other two periods set to 0.
     * It uses the cache type 4 and key that syncFollowStates reads back.
     */
    private static void saveFollowState(String id, boolean followed) {
        ExtraMap create = ExtraMap.create(id, 4);
        create.setPeriods(followed ? 1 : 0, 0, 0);
        PageCache.getInstance().putPage(4, id, create);
    }
}
