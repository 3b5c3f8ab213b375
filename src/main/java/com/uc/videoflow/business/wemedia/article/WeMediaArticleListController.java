/*
 * Keeps one card window per article id and manages each card's life on the window stack.
 * showArticle reuses a live card found through the weak references in articleRefs, or builds a new
 * one from the four shared models. detachArticle then pushes the card, registers it as a listener
 * on all four models and asks it to load. In this class, cards enter articleRefs only through
 * message 44 and leave only through message 49, which also unregisters them and purges matching
 * column entries. Message 49, after its cleanup, and any id not handled here go on to the parent
 * dispatcher.
 */
package com.uc.videoflow.business.wemedia.article;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.uc.base.system.StatusBarUtil;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.UiEnvironment;
import com.uc.framework.UiHandler;
import com.uc.framework.WindowStack;
import com.uc.framework.ui.callback.UiCallback;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia2.ArticleCache;
import com.uc.videoflow.business.wemedia2.ColumnManager;
import com.uc.videoflow.business.wemedia2.ListDataSource;
import com.uc.videoflow.business.wemedia2.OnDataLoaded;
import com.uc.videoflow.business.wemedia2.SimpleRequest;
import com.uc.videoflow.business.wemedia2.WemediaManager;
import com.uc.videoflow.business.wemedia.article.item.ArticleItem;
import com.uc.videoflow.business.channel.titlebar.WeMediaCardView;
import com.uc.videoflow.business.wemedia.base.BaseController;
import com.uc.videoflow.business.wemedia.base.EventKeys;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.wemedia.entity.ArticleEntry;
import com.uc.videoflow.business.wemedia.data.store.SubscribeSchema;
import com.uc.videoflow.business.data.DataProvider;
import com.uc.videoflow.business.data.ItemSource;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.ServiceLocator;
import com.uc.videoflow.business.wemedia.event.FollowStateEvent;
import com.uc.videoflow.business.subscribe.ui.ArticleDataSource;
import com.uc.videoflow.business.subscribe.ui.SubscribeManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public final class WeMediaArticleListController extends BaseController {
    /**
     * Created lazily on the main looper the first time an existing card has to be re-shown.
     */
    private Handler mHandler;
    /**
     * Maps an article id to a WeakReference to its card. A cleared reference counts as no card, so
     * an entry can outlive its view. The page controller reads this map directly.
     */
    HashMap articleRefs;
    private final ArticleCache listStore;
    private final ColumnManager recordStore;
    private final WemediaManager cache;
    final SubscribeManager metaStore;

    public WeMediaArticleListController(final Context context, final EventListener eventDispatcher, final WindowStack window, final UiEnvironment environment, final UiCallback callback) {
        super(context, eventDispatcher, window, environment, callback);
        this.articleRefs = new HashMap();
        // The models are fetched from the ServiceLocator holder once, at construction. Every card
        // this controller pushes is registered on these four.
        this.listStore = ServiceLocator.Holder.getInstance().getChannelModel();
        this.recordStore = ServiceLocator.Holder.getInstance().getHotModel();
        this.cache = ServiceLocator.Holder.getInstance().getPageModel();
        this.metaStore = ServiceLocator.Holder.getInstance().getUserInfo();
    }

    /**
     * Does nothing when the id is empty. A live card found in articleRefs is reused:
     * dismissIfDone(true) is called on it, it gets the new followState, and if it is not on top it
     * is removed and re-pushed on a later main-loop turn through ArticleShowTask. Otherwise a new
     * card is built and pushed at once.
     */
    void showArticle(final ArticleItem articleItem, final boolean b, FollowStateEvent followState, int position) {
        if (!StringUtils.isEmpty(articleItem.articleId)) {
            String articleId = articleItem.articleId;
            if (!StringUtils.isEmpty(articleId) && followState != null) {
                followState.state = 2;
                this.cache.getWemediaHolder(articleId).getData();
            }
            WeMediaCardView card;
            // A key that is present but holds a cleared reference leaves card null, so a new card
            // is built below.
            if (this.articleRefs.containsKey(articleItem.articleId)) {
                card = (WeMediaCardView) ((WeakReference) this.articleRefs.get(articleItem.articleId)).get();
                if (card != null) {
                    card.dismissIfDone(true);
                }
            } else {
                card = null;
            }
            if (card == null) {
                final Context context = this.mContext;
                final DataProvider holder = this.cache.getWemediaHolder(articleItem.articleId);
                final ArticleCache listStore = this.listStore;
                ListDataSource listSource = new ListDataSource(listStore, articleItem.articleId);
                final ItemSource provider = this.recordStore.getProvider();
                SubscribeManager metaStore = this.metaStore;
                ArticleDataSource articleSource = new ArticleDataSource(metaStore, articleItem.articleId);
                // Each new card gets its own list and article data sources keyed by the article
                // id, along with the page model's holder and the column manager's provider.
                final WeMediaCardView card2 = new WeMediaCardView(context, this, this, holder, listSource, provider, articleSource, articleItem.articleId);
                card2.detailItem = followState;
                // The header is filled when either the title or the avatar URL is set, so the
                // other may be passed empty.
                if (!StringUtils.isEmpty(articleItem.title) || !StringUtils.isEmpty(articleItem.avatarUrl)) {
                    final String title = articleItem.title;
                    final String avatarUrl = articleItem.avatarUrl;
                    card2.headerView.loadAvatar(avatarUrl);
                    card2.headerView.setTitle(title);
                    card2.headerView.setActionVisibility(8);
                }
                if (position > 0) {
                    card2.setPosition(position);
                }
                // New cards are pushed with animation. detachArticle does not add them to
                // articleRefs; in this class only message 44 does.
                detachArticle(card2, articleItem.articleId, true);
            } else {
                card.detailItem = followState;
                // A card already on top keeps its place, and only its follow state changes.
                if (!this.window.isCurrentWindow(card)) {
                    // bring an existing card to the front: take it off the stack and push it again later
                    String articleId1 = articleItem.articleId;
                    card.reattaching = true;
                    this.window.removeWindow(card, false);
                    if (mHandler == null) {
                        Looper mainLooper = Looper.getMainLooper();
                        mHandler = new UiHandler("WeMediaArticleListController", mainLooper);
                    }
                    // The push runs on a later main-looper turn, after this method returns. The
                    // task's fromCache value true reaches detachArticle as animated, which also
                    // re-adds the card as a listener on the models.
                    mHandler.post(new ArticleShowTask(this, position, card, articleId1, true));
                }
            }
        }
    }

    /**
     * Ignores a null card. Pushes the card, fires event 51 on the dispatcher, registers the card
     * on all four models, and finally calls onChanged with a KIND_ONE request for articleId so the
     * card loads its data.
     */
    void detachArticle(final WeMediaCardView card, final String articleId, final boolean animated) {
        if (card == null) {
            return;
        }
        // The push comes before the listener registration, so the card is already on the stack
        // when model callbacks can reach it.
        this.window.pushWindow(card, animated);
        this.eventDispatcher.handleEvent(51, null, null);
        this.cache.addListener(card);
        this.listStore.addListener(card);
        this.recordStore.addListener(card);
        this.metaStore.addListener(card);
        card.onChanged(new SimpleRequest(articleId, Item.Kind.KIND_ONE));
    }

    @Override
    public final boolean handleMessage(int msgId, EventMessage message, EventMessage result) {
        boolean handled;
        WeMediaCardView card;
        WeakReference reference2;
        String channelId;
        String channelId2;

        switch (msgId) {
            // Closes a card: it is popped with animation if it is on top, and otherwise removed
            // from the stack without animation.
            case 12:
                card = (WeMediaCardView) message.get(EventKeys.KEY_CARD);
                if (this.window.getCurrentWindow() == card) {
                    this.window.popWindow(true);
                    handled = true;
                    break;
                }
                this.window.removeWindow(card, false);
                handled = true;
                break;

            // KEY_MEDIA_ID must be present; a null page id throws. Page "0" routes to the article
            // list store; any other page goes to the column manager. Auto-load refreshes.
            case 22:
                channelId = (String) message.get(EventKeys.KEY_MEDIA_ID);
                boolean autoLoad = Boolean.TRUE.equals(message.get(EventKeys.KEY_AUTO_LOAD));
                channelId2 = (String) message.get(EventKeys.KEY_ARTICLE_ID);
                if (channelId.equals("0")) {
                    ArticleCache listStore = this.listStore;
                    if (listStore.hasItems(channelId2)) {
                        // With cached items and no auto-load, fetchPage(false) is the only call.
                        // With auto-load, requestPage runs, and fetchPage(true) follows only when
                        // the list is stale.
                        if (!autoLoad) {
                            listStore.fetchPage(channelId2, false);
                            handled = true;
                            break;
                        }
                        listStore.requestPage(channelId2, autoLoad);
                        if (listStore.isStale(channelId2)) {
                            listStore.fetchPage(channelId2, true);
                            handled = true;
                            break;
                        }
                    } else {
                        // With no cached items, the latest page is requested, then the local list
                        // is queried for rows whose USER_ID matches, with the results going to
                        // OnDataLoaded.
                        listStore.requestLatest(channelId2, true);
                        listStore.listAdapter.queryListAsync(new ArticleEventType[]{SubscribeSchema.USER_ID}, new String[]{channelId2}, new OnDataLoaded(listStore, channelId2));
                    }

                    handled = true;
                    break;
                }

                ColumnManager columnManager = this.recordStore;
                // With columns already cached, loadColumns runs only under auto-load, and
                // refreshColumns runs in both cases.
                if (columnManager.hasColumns(channelId2, channelId)) {
                    if (autoLoad) {
                        columnManager.loadColumns(channelId2, channelId, autoLoad);
                    }

                    columnManager.refreshColumns(channelId2, channelId, autoLoad);
                    handled = true;
                    break;
                }

                // With no columns yet, loading is started and the columns are read from the
                // database with false.
                columnManager.startLoad(channelId2, channelId);
                columnManager.loadColumnsFromDb(channelId2, channelId, false);
                handled = true;
                break;

            case 43:
                message.get(EventKeys.KEY_ARTICLE_ID);
                handled = true;
                break;

            case 44:
                card = (WeMediaCardView) message.get(EventKeys.KEY_CARD);
                // Registers the card under its itemId, replacing any earlier card for that id.
                // Because only a weak reference is stored, this map never keeps the card alive.
                articleRefs.put(card.itemId, new WeakReference<>(card));
                handled = true;
                break;

            case 49:
                // The card is unregistered from all four models and dropped from articleRefs only
                // if it is still reachable. A cleared reference leaves its map entry in place.
                channelId = (String) message.get(EventKeys.KEY_ARTICLE_ID);
                reference2 = (WeakReference) this.articleRefs.get(channelId);
                card = ((reference2 == null) ? null : ((WeMediaCardView) reference2.get()));
                if (card != null) {
                    this.listStore.removeListener(card);
                    this.recordStore.removeListener(card);
                    this.cache.removeListener(card);
                    this.metaStore.removeListener(card);
                    this.articleRefs.remove(channelId);
                }

                // This runs whether or not a card was found. Every column entry whose wemediaId
                // matches is removed through the iterator, because removing from the key set
                // inside a for-each loop would throw ConcurrentModificationException.
                Iterator it = this.recordStore.columnsByKey.keySet().iterator();
                while (it.hasNext()) {
                    if (StringUtils.equals(((ArticleEntry) it.next()).wemediaId, channelId)) {
                        it.remove();
                    }
                }

                // Not marked handled, so the dispatcher also gets 49. When this controller was
                // created by WeMediaPageController, that dispatcher is the page controller, whose
                // own case 49 clears its caches.
                handled = false;
                break;

            default:
                handled = false;
                break;
        }
        return handled ? true : eventDispatcher.handleEvent(msgId, message, result);
    }

    @Override
    public final boolean handleKeyEvent(AbstractWindow window, int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back key-up is always consumed, even when DisplayUtil.backKeyEnabled is false. Back
        // key-down and all other keys are not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (DisplayUtil.backKeyEnabled) {
                goBack(true);
            }
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Top padding is the status bar height only in immersive mode. With padBottom set, bottom padding is
     * screen height minus visibleHeight, e.g. 1920 - 1200 = 720. Without padBottom, the bottom padding is reset to 0.
     */
    public final void updatePadding(final String articleId, final boolean padBottom, final int visibleHeight) {
        // Unknown ids and cleared references leave the padding unchanged.
        if (articleRefs.containsKey(articleId)) {
            WeMediaCardView card = (WeMediaCardView) ((WeakReference) articleRefs.get(articleId)).get();
            if (card != null) {
                int topPadding;
                if (SystemUtil.isImmersiveMode()) {
                    topPadding = StatusBarUtil.getStatusBarHeight(card.getContext());
                } else {
                    topPadding = 0;
                }

                if (padBottom) {
                    card.setPadding(0, topPadding, 0, DisplayUtil.getScreenHeight(card.getContext()) - visibleHeight);
                } else {
                    card.setPadding(0, topPadding, 0, 0);
                }
            }
        }
    }

    /**
     * True only when a live card exists for the id and its panel is not hidden. Unknown ids and
     * collected cards give false.
     */
    public final boolean isArticleEnabled(final String articleId) {
        if (this.articleRefs.containsKey(articleId)) {
            WeMediaCardView card = (WeMediaCardView) ((WeakReference) this.articleRefs.get(articleId)).get();
            if (card != null) {
                return !card.isPanelHidden;
            }
        }
        return false;
    }

}
