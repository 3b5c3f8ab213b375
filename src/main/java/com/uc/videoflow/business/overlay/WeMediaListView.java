/*
 * Shows a media item list in a frame that switches between a loading panel, an error placeholder,
 * an empty panel and the card list. updateWithState reads each request status against the current
 * state field. The show methods set that field, while the hide methods only change visibility.
 * Panels and the list are created lazily on first use and stacked at full size. The helper
 * provider, enabler and listeners read items, the click lock, the handler and the event dispatcher
 * directly from package fields.
 */
package com.uc.videoflow.business.overlay;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.uc.base.util.list.ListViewBuilder;
import com.uc.framework.UiHandler;
import com.uc.videoflow.business.wemedia.card.view.item.ErrorPanel;
import com.uc.videoflow.business.wemedia.card.view.item.LoadingPanel;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.adapter.CardAdapterFactory;
import com.uc.videoflow.business.adapter.CardHelper;
import com.uc.videoflow.business.wemedia2.BaseRequest;
import com.uc.videoflow.business.wemedia.base.EventKeys;
import com.uc.videoflow.business.wemedia.loader.state.RequestStatus;

import java.util.ArrayList;
import java.util.List;

public final class WeMediaListView extends FrameLayout {
    ListView listView;
    LoadingPanel loadingView;
    private ErrorPanel emptyView;
    private ErrorPanel placeholderView;

    final EventListener eventDispatcher;
    String mediaId;
    /**
     * Starts idle; only showLoading, showEmpty, showPlaceholder and showList assign it.
     */
    int state = LoadState.STATE_IDLE;
    /**
     * Replaced whole rather than mutated, and left unchanged when an empty result arrives, so the
     * old cards stay behind a hidden list.
     */
    List items = new ArrayList();
    boolean itemClickLocked= false;
    /**
     * Runs posted tasks on the main looper, so the unlock task clears itemClickLocked on the
     * thread that delivers clicks.
     */
    UiHandler handler = new UiHandler("WeMediaList", Looper.getMainLooper());
    Runnable unlockRunnable = new ResetClickLockTask(this);

    public WeMediaListView(Context context, EventListener eventListener) {
        super(context);
        eventDispatcher = eventListener;
    }

    public final void updateWithState(List items, BaseRequest request) {
        // From idle, every status is handled. A status that arrives in a state with no branch for
        // it is ignored; for example, LOADING while already loading does nothing.
        if (state == LoadState.STATE_IDLE) {
            if (request.index == RequestStatus.LOADING) {
                showLoading();
            } else if (request.index == RequestStatus.FAILED) {
                showPlaceholder();
            } else if (request.index == RequestStatus.SUCCESS) {
                setItems(items);
            }
        } else if (state == LoadState.STATE_LOADING) {
            // setItems leaves the state at content or empty; hideLoading afterwards only stops the
            // spinner and hides it.
            if (request.index == RequestStatus.SUCCESS) {
                setItems(items);
                hideLoading();
            } else if (request.index == RequestStatus.FAILED) {
                showPlaceholder();
                hideLoading();
            }
        } else if (state == LoadState.STATE_CONTENT) {
            // Only a success acts here. An empty result switches to the empty panel and hides the
            // list but keeps the old items.
            if (request.index == RequestStatus.SUCCESS) {
                if (items == null || items.isEmpty()) {
                    showEmpty();
                    getListView().setVisibility(8);
                } else {
                    this.items = items;
                    notifyListChanged();
                }
            }
        } else if (state == LoadState.STATE_ERROR) {
            // A retry may report loading or success; another failure leaves the placeholder
            // showing.
            if (request.index == RequestStatus.SUCCESS) {
                setItems(items);
                hidePlaceholder();
            } else if (request.index == RequestStatus.LOADING) {
                showLoading();
                hidePlaceholder();
            }
        } else if (state == LoadState.STATE_EMPTY) {
            // Leaving the empty state needs a non-empty success; an empty one changes nothing.
            if (request.index == RequestStatus.SUCCESS && items != null && !items.isEmpty()) {
                this.items = items;
                showList();
                notifyListChanged();
                getEmptyView().setVisibility(8);
            }
        }
    }

    /**
     * The field is replaced before showList, so when getListView first builds the list, its
     * provider already returns the new items.
     */
    private void setItems(List items) {
        if (items == null || items.isEmpty()) {
            showEmpty();
        } else {
            this.items = items;
            showList();
            notifyListChanged();
        }
    }

    private View getEmptyView() {
        if (emptyView == null) {
            emptyView = new ErrorPanel(getContext());
            refreshEmptyTheme();
            addView(emptyView, createMatchParams());
        }
        return emptyView;
    }

    /**
     * Does nothing until the empty panel exists, because getEmptyView themes the panel when it
     * creates it.
     */
    final void refreshEmptyTheme() {
        if (emptyView != null) {
            emptyView.applyTheme();
        }
    }

    private static LayoutParams createMatchParams() {
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.TOP;
        return p;
    }

    private LoadingPanel getLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingPanel(getContext());
            addView(loadingView, createMatchParams());
        }
        return loadingView;
    }

    private void showLoading() {
        getLoadingView().setVisibility(VISIBLE);
        getLoadingView().startLoading();
        state = LoadState.STATE_LOADING;
    }

    private void hideLoading() {
        getLoadingView().stopLoading();
        getLoadingView().setVisibility(GONE);
    }

    private void showEmpty() {
        getEmptyView().setVisibility(VISIBLE);
        state = LoadState.STATE_EMPTY;
    }

    private ErrorPanel getPlaceholderView() {
        if (placeholderView == null) {
            placeholderView = new ErrorPanel(getContext());
            if (placeholderView != null) {
                placeholderView.applyTheme();
            }
            addView(placeholderView, createMatchParams());
        }
        return placeholderView;
    }

    private void hidePlaceholder() {
        getPlaceholderView().setVisibility(GONE);
    }

    private void showPlaceholder() {
        getPlaceholderView().setVisibility(VISIBLE);
        state = LoadState.STATE_ERROR;
    }

    private void showList() {
        getListView().setVisibility(VISIBLE);
        state = LoadState.STATE_CONTENT;
    }

    /**
     * Built once, with the items provider, the enabler and every card adapter. The click and
     * scroll listeners are attached only here, so each list gets exactly one of each.
     */
    private ListView getListView() {
        if (listView == null) {
            ListViewBuilder builder = ListViewBuilder.create(new WeMediaItemsProvider(this),
                    new WeMediaItemEnabler(this),
                    CardAdapterFactory.newTextAdapter(getContext()),
                    CardAdapterFactory.newTwoLineAdapter(getContext()),
                    CardAdapterFactory.newTagAdapter(getContext()),
                    CardAdapterFactory.newChannelAdapter(getContext()),
                    CardAdapterFactory.newSpacerAdapter2(getContext()),
                    CardAdapterFactory.newDividerAdapter(getContext()),
                    CardAdapterFactory.newEmptyAdapter(getContext()),
                    CardAdapterFactory.newHeaderAdapter(getContext()),
                    CardAdapterFactory.newThumbnailAdapter(getContext()),
                    CardAdapterFactory.newVideoAdapter(getContext()),
                    CardAdapterFactory.newPlaceholderAdapter(getContext()),
                    CardAdapterFactory.newStatusAdapter(getContext()),
                    CardAdapterFactory.newFooterAdapter(getContext()),
                    CardAdapterFactory.newCoverAdapter(getContext())
                    )
                    .configure();
            builder.setColumnCount(0);
            builder.setPlaceholder(CardHelper.createPlaceholderDrawable());
            listView = builder.build(getContext());

            listView.setOnItemClickListener(new WeMediaItemClickListener(this));
            listView.setOnScrollListener(new WeMediaScrollListener(this));
            addView(listView, createMatchParams());
        }
        return listView;
    }

    /**
     * Event 14 carries the tapped card's item id; the click listener uses it for text, video and
     * channel cards.
     */
    final void sendItemOpened(String itemId) {
        EventMessage m = EventMessage.obtain();
        m.put(EventKeys.KEY_ITEM_ID, itemId);
        eventDispatcher.dispatch(14, m, null);
        m.recycle();
    }

    /**
     * Builds the list if it is missing. Only a BaseAdapter is told to refresh; any other adapter
     * type is left alone.
     */
    private void notifyListChanged() {
        ListAdapter a = getListView().getAdapter();
        if (a instanceof BaseAdapter) {
            ((BaseAdapter) a).notifyDataSetChanged();
        }
    }
}
