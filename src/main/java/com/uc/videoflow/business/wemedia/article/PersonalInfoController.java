/*
 * Opens an account's profile page (a WeMediaHomeView) in the window stack, and reuses a page that
 * is still alive for the same id instead of building a second one. Open pages are tracked by id in
 * weakControllers through weak references. Entries are added only when onEvent receives event 44
 * and removed on event 49, which also unhooks the page from the two data stores and the observer
 * registry that initController hooked it into. A reused page that is not on top is detached, then
 * attached again by a PersonalInfoUpdateTask posted to the main looper. The FollowStateEvent
 * passed in is kept on the page as statInfo.
 */
package com.uc.videoflow.business.wemedia.article;

import com.uc.framework.ui.callback.UiCallback;
import com.uc.framework.UiEnvironment;
import com.uc.framework.WindowStack;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.uc.base.util.text.StringUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.PanelManager;
import com.uc.framework.UiHandler;
import com.uc.framework.WindowStackManager;
import com.uc.framework.ui.container.ContainerHost;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.observer.ObserverRegistry;
import com.uc.videoflow.business.wemedia.base.BaseController;
import com.uc.videoflow.business.wemedia.base.WemediaKeys;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.ServiceLocator;
import com.uc.videoflow.business.wemedia.article.item.ArticleItem;
import com.uc.videoflow.business.wemedia2.ColumnManager;
import com.uc.videoflow.business.wemedia2.SimpleRequest;
import com.uc.videoflow.business.wemedia2.WemediaManager;
import com.uc.videoflow.business.channel.titlebar.WeMediaHomeView;
import com.uc.videoflow.business.wemedia.event.FollowStateEvent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class PersonalInfoController extends BaseController {
    /**
     * Maps an account id to a WeakReference of its WeMediaHomeView. An entry whose page has been
     * collected reads as null and is handled like a missing one.
     */
    HashMap weakControllers;
    /**
     * Created on the first reuse of a page and bound to the main looper, so posted tasks run on
     * the UI thread.
     */
    private Handler mHandler = null;
    private ColumnManager articleStore;
    private WemediaManager dataStore;

    public PersonalInfoController(Context context, EventListener eventListener, WindowStack windowStack, UiEnvironment environment, UiCallback callback) {
        super(context, eventListener, windowStack, environment, callback);
        this.weakControllers = new HashMap();
        // Both stores come from the shared ServiceLocator, and initController registers every page
        // it attaches on these two instances.
        this.dataStore = ServiceLocator.Holder.getInstance().getPageModel();
        this.articleStore = ServiceLocator.Holder.getInstance().getHotModel();
    }

    public final void loadByUserId(String userId, FollowStateEvent fse) {
        // Only the id is filled, so no header is prefilled, and a from of -1 skips setPosition.
        ArticleItem ai = new ArticleItem(userId, null, null, 0);
        showPersonalInfo(ai, true, fse, -1);
    }

    public final void showPersonalInfo(ArticleItem dataItem, boolean insertNewWindow, FollowStateEvent fse, int from) {
        // An empty id does nothing at all, and fse is not marked either.
        if (!StringUtils.isEmpty(dataItem.articleId)) {
            if (fse != null) {
                // The state is set to 1 on every call that has an id, whether the page is reused
                // or new.
                fse.state = 1;
            }
            WeakReference rf = (WeakReference) this.weakControllers.get(dataItem.articleId);
            WeMediaHomeView mediaHome = null;
            if (rf != null) {
                mediaHome = (WeMediaHomeView) rf.get();
            }
            if (mediaHome != null) {
                mediaHome.statInfo = fse;
                // If the page is already current, only its statInfo changes and nothing is
                // attached again.
                if (!this.window.isCurrentWindow(mediaHome)) {
                    mediaHome.reused = true;
                    this.window.detach(mediaHome, false);
                    // Attaching is deferred to a later main-looper turn, and the task repeats the
                    // position and attach steps that a new page gets inline below.
                    PersonalInfoUpdateTask action = new PersonalInfoUpdateTask(this, from, mediaHome, dataItem.articleId, true);
                    if (this.mHandler == null) {
                        this.mHandler = new UiHandler("WeMediaPersonalInfoController", Looper.getMainLooper());
                    }
                    this.mHandler.post(action);
                    return;
                }
                return;
            }
            // A new page is not put into weakControllers here; it is registered only when event 44
            // arrives with it.
            WeMediaHomeView upView = new WeMediaHomeView(this.mContext, this, dataItem.articleId, this, this.dataStore.getWemediaHolder(dataItem.articleId), this.articleStore.getProvider());
            upView.statInfo = fse;
            // A title or an avatar URL alone is enough to prefill the header, so the other one may
            // be null here.
            if (!StringUtils.isEmpty(dataItem.title) || !StringUtils.isEmpty(dataItem.avatarUrl)) {
                String nickname = dataItem.title;
                String avatarUrl = dataItem.avatarUrl;
                upView.headerView.loadAvatar(avatarUrl);
                upView.headerView.setTitle(nickname);
                upView.wemediaName = nickname;
            }
            if (from > 0) {
                upView.setPosition(from);
            }
            initController(upView, dataItem.articleId, true);
        }
    }

    /**
     * Hands the follow state of an account to its open profile page, if there is one.
     */
    public final void dispatchState(String userId, FollowStateEvent fse) {
        // Ids that were never registered, were already removed, or whose page was collected give
        // null, and the call then does nothing.
        WeakReference rf = (WeakReference) this.weakControllers.get(userId);
        WeMediaHomeView mediaHome = rf != null ? (WeMediaHomeView) rf.get() : null;
        if (mediaHome != null) {
            mediaHome.statInfo = fse;
            mediaHome.onChanged();
        }
    }

    final void initController(WeMediaHomeView mediaHome, String userId, boolean attachCurrent) {
        if (mediaHome != null) {
            // Attach comes first, so the page is in the window stack before any of its listeners
            // receive data.
            this.window.attach(mediaHome, attachCurrent);
            this.eventDispatcher.handleEvent(51, null, null);
            this.dataStore.addListener(mediaHome);
            this.articleStore.addListener(mediaHome);
            ObserverRegistry.Holder.INSTANCE.addObserver(mediaHome);
            // The first KIND_LOADED request goes straight to the page, and only then does
            // updateColumns, called with true, run on the column store.
            mediaHome.onChanged(new SimpleRequest(userId, Item.Kind.KIND_LOADED));
            this.articleStore.updateColumns(userId, true);
        }
    }

    @Override
    public final boolean onEvent(int eventType, EventMessage eventMessage, EventMessage resultMessage) {
        // True means the event is consumed here. False hands it to eventDispatcher and returns
        // that result, so cases 12, 44 and 61 are consumed, while 49 and all other events are
        // forwarded.
        boolean dispatchEvent = false;
        switch (eventType) {
            case 12:
                AbstractWindow window = (AbstractWindow) eventMessage.get(WemediaKeys.KEY_VIEW);
                if (window == this.window.getCurrentWindow()) {
                    this.window.setShown(true);
                } else {
                    // A window that is not on top is removed from the stack without being shown.
                    this.window.detach(window, false);
                }
                dispatchEvent = true;
                break;
            case 44:
                WeMediaHomeView upView = (WeMediaHomeView) eventMessage.get(WemediaKeys.KEY_VIEW);
                // Keyed by the page's channelId, so a second page with the same id replaces the
                // earlier reference.
                this.weakControllers.put(upView.channelId, new WeakReference(upView));
                dispatchEvent = true;
                break;
            case 49:
                // This event is always forwarded to eventDispatcher after cleanup, even when no
                // live page is found.
                dispatchEvent = false;
                String userId = (String) eventMessage.get(WemediaKeys.KEY_ID);
                WeakReference rf = (WeakReference) this.weakControllers.get(userId);
                WeMediaHomeView upView2 = null;
                if (rf != null) {
                    upView2 = (WeMediaHomeView) rf.get();
                }
                if (upView2 != null) {
                    // Undoes the three registrations made in initController, so the page stops
                    // getting updates before its entry is dropped.
                    this.dataStore.removeListener(upView2);
                    this.articleStore.removeListener(upView2);
                    ObserverRegistry.Holder.INSTANCE.removeObserver(upView2);
                    this.weakControllers.remove(userId);
                    break;
                }
                break;
            case 61:
                dispatchEvent = true;
                // Unlike initController, this column update passes false for the id carried in the
                // message.
                this.articleStore.updateColumns((String) eventMessage.get(EventKeys.CHANNEL_ID), false);
                break;
        }
        return dispatchEvent ? dispatchEvent : this.eventDispatcher.handleEvent(eventType, eventMessage, resultMessage);
    }
}
