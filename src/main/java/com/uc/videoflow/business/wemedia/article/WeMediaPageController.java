/*
 * Top-level router for the we-media screens. openArticle and the handled messages choose between
 * the personal-info controller, the article list controller, a standalone card controller and the
 * chat detail panel. Each of these is created lazily with this object as its dispatcher. Routing
 * depends on the WemediaInfo cached in the page model. With no info, a load is started. A followed
 * or self account opens the article card, and any other account opens the personal page.
 * pendingArticleId and pendingExtra hold a chat request made while logged out. They are cleared by
 * message 37 or when dismissArticle succeeds.
 */
package com.uc.videoflow.business.wemedia.article;

import android.content.Context;

import com.uc.base.util.text.StringUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.ImeHelper;
import com.uc.framework.UiEnvironment;
import com.uc.framework.WindowStack;
import com.uc.framework.ui.callback.UiCallback;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.business.account.core.DataBundle;
import com.uc.videoflow.business.wemedia.chat.ChatPanel;
import com.uc.videoflow.business.wemedia.chat.MessageAdapter;
import com.uc.videoflow.business.wemedia.chat.WeMediaChatController;
import com.uc.videoflow.business.wemedia.chat.WeMediaController;
import com.uc.videoflow.business.wemedia2.ArticleCache;
import com.uc.videoflow.business.wemedia2.SimpleRequest;
import com.uc.videoflow.business.wemedia2.WemediaManager;
import com.uc.videoflow.business.wemedia.article.item.ArticleItem;
import com.uc.videoflow.business.channel.titlebar.WeMediaCard;
import com.uc.videoflow.business.channel.titlebar.WeMediaCardView;
import com.uc.videoflow.business.channel.titlebar.WeMediaHomeView;
import com.uc.videoflow.business.wemedia.base.BaseController;
import com.uc.videoflow.business.wemedia.base.EventKeys;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.wemedia.model.ArticleCounter;
import com.uc.videoflow.business.wemedia.model.ArticleDataItem;
import com.uc.videoflow.business.wemedia.model.WemediaInfo;
import com.uc.videoflow.business.subscribe.model.db.TableSchema;
import com.uc.videoflow.business.wemedia.model.storage.UnreadSchema;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.ServiceLocator;
import com.uc.videoflow.business.wemedia.event.FollowStateEvent;
import com.uc.videoflow.business.wemedia.SubscribeAction;
import com.uc.videoflow.business.subscribe.ui.SubscribeManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public final class WeMediaPageController extends BaseController {
    private final SubscribeAction cardProvider;
    private PersonalInfoController listController;
    private WeMediaCardController cardController;
    private WeMediaController detailPanel;
    public final WemediaManager cache;
    private final ArticleCache listStore;
    private WeMediaArticleListController articleListController;
    /**
     * Set by message 27 when the account is logged out, and cleared by message 37 and by a
     * successful dismissArticle.
     */
    public String pendingArticleId;
    public FollowStateEvent pendingExtra;

    public WeMediaPageController(final Context context, final EventListener eventDispatcher, final WindowStack window, final Object environment, final Object callback) {
        super(context, eventDispatcher, window, environment, callback);
        this.cache = ServiceLocator.Holder.getInstance().getPageModel();
        this.listStore = ServiceLocator.Holder.getInstance().getChannelModel();
        // Constructing this class links the shared models: the channel model's dataStore becomes
        // the page model, and the page model is added as a listener on the player config.
        this.listStore.dataStore = this.cache;
        this.cardProvider = ServiceLocator.Holder.getInstance().getPlayerConfig();
        this.cardProvider.addListener(this.cache);
    }

    /**
     * Ignores null articles and empty ids. With no cached info, kinds 0 and 1 open the personal
     * page with the item's own title and start loading the info, kind 2 builds a standalone card,
     * and other kinds do nothing. With cached info, the chosen controller gets a new ArticleItem
     * built from the id alone.
     */
    public final void openArticle(final ArticleItem article, final int position) {
        if (article == null || StringUtils.isEmpty(article.articleId)) {
            return;
        }

        final WemediaInfo info = this.getArticleInfo(article.articleId);
        if (info == null) {
            switch (article.kind) {
                case 0:
                case 1: {
                    // With no cached info, the follow flag is passed as false and the title comes
                    // from the article.
                    final FollowStateEvent extra2 = new FollowStateEvent(article.followState, false, article.title);
                    final PersonalInfoController listController = this.getListController();
                    listController.showPersonalInfo(article, true, extra2, position);
                    this.cache.loadWemedia(article.articleId);
                    break;
                }

                case 2: {
                    if (this.cardController == null) {
                        this.cardController = new WeMediaCardController(this.mContext, this, this.window, this.environment, this.callback);
                    }

                    final WeMediaCardController cardController = this.cardController;
                    if (article != null && !StringUtils.isEmpty(article.articleId)) {
                        // The card is registered on the page model before loadWemedia is called,
                        // so the load result can reach it.
                        final WeMediaCard card = new WeMediaCard(cardController.mContext, cardController, article, cardController);
                        cardController.eventDispatcher.handleEvent(51, null, null);
                        cardController.cache.addListener(card);
                        cardController.cache.loadWemedia(article.articleId);
                    }
                    break;
                }

                default:
                    break;
            }
        } else {
            // The follow flag and title come from the cached info, and the state comes from the
            // article.
            final FollowStateEvent extra3 = new FollowStateEvent(article.followState, info.isFollowed(), info.title);
            if (!info.isFollowed() && !info.isSelf()) {
                this.getListController().showPersonalInfo(new ArticleItem(article.articleId, null, null, 0), true, extra3, position);
            } else {
                final WeMediaArticleListController articleListController = this.getArticleListController();
                articleListController.showArticle(new ArticleItem(article.articleId, null, null, 1), true, extra3, position);
            }
        }
    }


    /**
     * This getter and the two below create their controller on first use, sharing this object as
     * dispatcher along with the window, environment and callback, then return that same instance
     * on every later call.
     */
    private WeMediaController getDetailPanel() {
        if (this.detailPanel == null) {
            this.detailPanel = new WeMediaController(this.mContext, this, this.window, this.environment, this.callback);
        }

        return this.detailPanel;
    }

    private WeMediaArticleListController getArticleListController() {
        if (this.articleListController == null) {
            this.articleListController = new WeMediaArticleListController(this.mContext, this, this.window, this.environment, this.callback);
        }
        return this.articleListController;
    }

    public final PersonalInfoController getListController() {
        if (this.listController == null) {
            this.listController = new PersonalInfoController(this.mContext, this, this.window, this.environment, this.callback);
        }
        return this.listController;
    }

    @Override
    public final boolean handleMessage(int msgId, EventMessage message, EventMessage result) {
        boolean handled;

        switch (msgId) {
            case 13: {
                String articleId = (String) message.get(EventKeys.KEY_ARTICLE_ID);
                AbstractWindow target = (AbstractWindow) message.get(EventKeys.KEY_CARD);
                // Acts only when the target is the top window; otherwise the message is consumed
                // with no effect.
                if (target == this.window.getCurrentWindow()) {
                    WemediaInfo info = getArticleInfo(articleId);
                    ArticleCache listStore = this.listStore;
                    if (info != null) {
                        List list = listStore.getOrCreateList(info.wemediaId);
                        // drop the old header item (type -10000) before inserting a fresh one
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            if (((ArticleDataItem) iterator.next()).type == -10000) {
                                iterator.remove();
                                break;
                            }
                        }
                        // buildItem gets true only when other items remain. For example, a list
                        // that held only the old header is empty after the removal, so false is
                        // passed.
                        list.add(0, ArticleCache.buildItem(info, !list.isEmpty()));
                        listStore.requestPage(info.wemediaId, true);
                        getListController().loadByUserId(articleId, new FollowStateEvent(4, info.isFollowed(), info.title));
                    }
                    // The target is removed without animation whether or not info was cached.
                    this.window.removeWindow(target, false);
                }
                handled = true;
                break;
            }

            case 17: {
                String articleId = (String) message.get(EventKeys.KEY_ARTICLE_ID);
                WemediaInfo info = getArticleInfo(articleId);
                if (info != null) {
                    FollowStateEvent stat = new FollowStateEvent(5, info.isFollowed(), info.title);
                    // Position -1 leaves the card's position unchanged, because showArticle
                    // applies only positive values.
                    getArticleListController().showArticle(new ArticleItem(articleId, null, null, 1), true, stat, -1);
                }
                handled = true;
                break;
            }

            case 23: {
                String wemediaId = (String) (message.get(EventKeys.KEY_ARTICLE_ID));
                WemediaInfo wemediaInfo = getArticleInfo(wemediaId);
                if (wemediaInfo != null) {
                    // The keyboard is hidden only when the article card's panel is showing.
                    if (getArticleListController().isArticleEnabled(wemediaId)) {
                        WeMediaController detailPanel = getDetailPanel();
                        ImeHelper.hideInput(detailPanel.mContext, detailPanel.listController);
                    }
                    // KEY_POSITION must be present here, since unboxing a missing value throws
                    // NullPointerException.
                    getListController().loadByUserId(wemediaId,
                            new FollowStateEvent(((Integer) message.get(EventKeys.KEY_POSITION)).intValue(), wemediaInfo.isFollowed(), wemediaInfo.title));
                }
                handled = true;
                break;
            }

            case 26:
                // switchDone is false here, and the result of the dismiss is not used.
                dismissArticle((String) message.get(EventKeys.KEY_ARTICLE_ID), false);
                handled = true;
                break;

            case 27: {
                String id = (String) message.get(EventKeys.KEY_ARTICLE_ID);
                FollowStateEvent stat = (FollowStateEvent) message.get(EventKeys.KEY_STAT);
                // While logged out, the request is parked, event 30 is fired, and 27 is also
                // forwarded to the dispatcher.
                if (!AccountService.getInstance().isLoggedIn()) {
                    this.pendingArticleId = id;
                    this.pendingExtra = stat;
                    this.eventDispatcher.handleEvent(30, null, null);
                    handled = false;
                    break;
                }
                selectArticle(id, false, stat);
                handled = true;
                break;
            }

            case 28: {
                String cardId = (String) message.get(EventKeys.KEY_ARTICLE_ID);
                getArticleListController().updatePadding(cardId, false, 0);
                handled = true;
                break;
            }

            case 29:
                if (message != null) {
                    // The cast unboxes the value, so a missing KEY_PADDING throws. The value
                    // becomes the visibleHeight that updatePadding subtracts from the screen
                    // height.
                    int padding = (int) message.get(EventKeys.KEY_PADDING);
                    String channelId2 = (String) message.get(EventKeys.KEY_ARTICLE_ID);
                    getArticleListController().updatePadding(channelId2, true, padding);
                }
                handled = true;
                break;

            case 35: {
                String cardId = (String) message.get(EventKeys.KEY_ARTICLE_ID);
                if (getArticleListController().isArticleEnabled(cardId)) {
                    getDetailPanel().listController.focusInputBox();
                }
                handled = true;
                break;
            }

            case 36: {
                SimpleRequest item = (SimpleRequest) (message.get(EventKeys.KEY_REQUEST));
                // A missing position becomes -1. The request's name is used as the account id.
                Integer pos = message.get(EventKeys.KEY_POSITION) == null ? -1 : (Integer) message.get(EventKeys.KEY_POSITION);
                WemediaInfo wemediaInfo = getArticleInfo(item.name);
                if (wemediaInfo != null) {
                    FollowStateEvent stat2 = new FollowStateEvent(pos.intValue(), wemediaInfo.isFollowed(), wemediaInfo.title);
                    getListController().loadByUserId(item.name, stat2);
                }
                handled = true;
                break;
            }

            case 37:
                pendingArticleId = null;
                pendingExtra = null;
                handled = true;
                break;

            case 39: {
                // Resets the chat panel: clears the user and source, switches the message store to
                // null values, drops pending message 2 from the refresher's handler, empties the
                // input box and turns off the list's refreshing state.
                WeMediaController detailPanel = getDetailPanel();
                detailPanel.userId = null;
                detailPanel.chatSource = null;
                detailPanel.messageStore.switchWemedia(detailPanel.userId, detailPanel.chatSource);
                detailPanel.autoRefresher.updateHandler.removeMessages(2);
                ChatPanel chatPanel = detailPanel.listController;
                chatPanel.inputBox.setText("");
                chatPanel.listView.setRefreshing(false);
                handled = true;
                break;
            }

            case 49: {
                // Drops the cached info, list items and refresh times for an id only when neither
                // the article list nor the personal page still holds a live view for it. When 49
                // arrives forwarded from the article list controller, that controller has already
                // removed its live card's entry, so only the personal page can block the purge.
                String channelId = (String) message.get(EventKeys.KEY_ARTICLE_ID);
                WeMediaArticleListController articleListController = getArticleListController();
                boolean isInArticles = articleListController.articleRefs.containsKey(channelId)
                        && (WeMediaCardView) ((WeakReference) articleListController.articleRefs.get(channelId)).get() != null;
                PersonalInfoController listController = getListController();
                boolean isInPersonal = listController.weakControllers.containsKey(channelId)
                        && (WeMediaHomeView) ((WeakReference) listController.weakControllers.get(channelId)).get() != null;
                if (!isInArticles && !isInPersonal) {
                    cache.wemediaInfos.remove(channelId);

                    ArticleCache load = this.listStore;
                    load.itemsByKey.remove(channelId);
                    load.refreshTimes.remove(channelId);
                }
                handled = true;
                break;
            }

            default:
                handled = false;
                break;
        }
        return handled ? true : this.eventDispatcher.handleEvent(msgId, message, result);
    }

    /**
     * Reads the field rather than the getter, so it never creates the list controller. Returns the
     * live card's answer to dismissIfDone(switchDone). It returns false when there is no
     * controller, no entry or no live card. A true result also clears the pending request.
     */
    private boolean dismissArticle(final String articleId, final boolean switchDone) {
        final WeMediaArticleListController articleListController = this.articleListController;
        WeMediaCardView card;
        boolean cardDismissed;
        if (articleListController != null && articleListController.articleRefs.containsKey(articleId)
                && (card = (WeMediaCardView) ((WeakReference) articleListController.articleRefs.get(articleId)).get()) != null) {
            cardDismissed = card.dismissIfDone(switchDone);
        } else {
            cardDismissed = false;
        }
        boolean dismissed;
        if (cardDismissed) {
            this.pendingArticleId = null;
            this.pendingExtra = null;
            dismissed = true;
        } else {
            dismissed = false;
        }
        return dismissed;
    }

    /**
     * Callers here treat a null result as an account with no cached info.
     */
    public final WemediaInfo getArticleInfo(final String wemediaId) {
        return (WemediaInfo) this.cache.getWemediaHolder(wemediaId).getData();
    }

    /**
     * Switches the chat detail panel to userId. If the panel already shows a user, that user's
     * card must agree to dismiss with switchDone true, or nothing happens. On success it clears
     * the unread count, moves the chat panel into the target card's switch panel when that panel
     * is available, and, only for a new non-empty id, rebinds the avatars and loads the messages.
     */
    public void selectArticle(final String userId, final boolean b, final FollowStateEvent chatSource) {
        final WeMediaController detailPanel = this.getDetailPanel();
        final String userId2 = detailPanel.userId;
        boolean canSwitch;
        if (StringUtils.isNotEmpty(userId2)) {
            canSwitch = this.dismissArticle(userId2, true);
        } else {
            canSwitch = true;
        }
        if (canSwitch) {
            final WemediaInfo articleInfo = this.getArticleInfo(userId);
            String wemediaAvatarUrl = articleInfo == null ? null : articleInfo.avatarUrl;
            final WeMediaArticleListController articleListController = this.articleListController;
            detailPanel.listController.focusInputBox();
            final ChatPanel listController = detailPanel.listController;
            // The unread reset and the panel move need an existing list controller and an entry
            // for this id.
            if (articleListController != null && articleListController.articleRefs.containsKey(userId)) {
                final SubscribeManager metaStore = articleListController.metaStore;
                final ArticleCounter subscriber = metaStore.findSubscriber(userId);
                // Only a positive count is reset. It is zeroed in memory, written as "0" to
                // UNREAD_COUNT for this user, and the listeners are notified with a null item.
                if (subscriber != null && subscriber.unreadCount > 0) {
                    subscriber.unreadCount = 0;
                    metaStore.dataManager.update(new ArticleEventType[]{TableSchema.UNREAD_COUNT}, new String[]{"0"}, userId);
                    metaStore.notifyListeners((Item) null);
                }
                WeMediaCardView card = (WeMediaCardView) ((WeakReference) articleListController.articleRefs.get(userId)).get();
                if (card != null && card.getSwitchPanel().isAvailable()) {
                    // The chat panel is detached from its current parent before it becomes the
                    // card's preview view.
                    WeMediaCardView.removeFromParent(listController);
                    card.previewView = listController;
                    card.showSwitchPanel(true);
                    card.contentView.setVisibility(4);
                    // Clearing isPanelHidden makes isArticleEnabled report true for this id, which
                    // enables the keyboard handling in messages 23 and 35.
                    card.isPanelHidden = false;
                }
            }
            // Selecting the user already shown skips the rebinding, so the messages are not
            // reloaded.
            if (!StringUtils.isEmpty(userId) && !StringUtils.equals(userId, detailPanel.userId)) {
                detailPanel.userId = userId;
                detailPanel.chatSource = chatSource;
                final MessageAdapter adapter = detailPanel.adapter;
                final DataBundle currentUser = AccountService.getInstance().getCurrentUser();
                String avatarUrl;
                if (currentUser != null) {
                    avatarUrl = currentUser.avatarUrl;
                } else {
                    avatarUrl = "";
                }
                // selfAvatarUrl gets the account's avatar from the cached info, and peerAvatarUrl
                // gets the logged-in user's avatar, or an empty string when no one is logged in.
                adapter.selfAvatarUrl = wemediaAvatarUrl;
                adapter.peerAvatarUrl = avatarUrl;
                adapter.notifyDataSetChanged();
                detailPanel.messageStore.switchWemedia(detailPanel.userId, detailPanel.chatSource);
                final WeMediaChatController messageStore = detailPanel.messageStore;
                // With no messages in memory, rows are queried from the database by the store's
                // wemediaId; otherwise fetchMessages runs.
                if (messageStore.messages.isEmpty()) {
                    messageStore.listAdapter.queryListAsync(new ArticleEventType[]{UnreadSchema.COLUMN_WEMEDIA_ID}, new String[]{messageStore.wemediaId}, messageStore.dataCallback);
                } else {
                    messageStore.fetchMessages();
                }
                final ChatPanel listController2 = detailPanel.listController;
                listController2.listView.setAdapter(listController2.adapter);
                detailPanel.autoRefresher.checkUpdate();
            }
        }
    }

}
