/*
 * Frame hosting the subscribe ListView built over its items list of ChatCards, with an adapter for
 * each card layout. Row taps go to ItemClickListener, which uses clickLocked, handler and
 * unlockRunnable to ignore repeats, and scroll stops go to ScrollLoadListener; both send events
 * through listener. findSectionItem and reportItemClick serve the click path, while the attach and
 * detach hooks keep the list's scroll state across window changes.
 */
package com.uc.videoflow.business.subscribe.ui;

import android.content.Context;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.uc.base.util.list.ListViewBuilder;
import com.uc.framework.UiHandler;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.base.EventKeys;
import com.uc.videoflow.business.wemedia.card.model.ChatCard;
import com.uc.videoflow.business.wemedia.model.ArticleCounter;
import com.uc.videoflow.business.adapter.CardAdapterFactory;
import com.uc.videoflow.business.adapter.CardHelper;

import java.util.ArrayList;
import java.util.List;

public final class SubscribeListView extends FrameLayout {
    private Parcelable savedListState;
    private final int selectionLimit = 10;
    /**
     * Read by ItemListProvider, ItemEnabledChecker and the click and section lookups; ListView
     * positions index straight into this list.
     */
    List items = new ArrayList();
    // Set after a click and cleared by unlockRunnable to ignore repeated clicks
    boolean clickLocked = false;
    UiHandler handler = new UiHandler("SubscribeList", Looper.getMainLooper());
    Runnable unlockRunnable = new ClickUnlocker(this);
    EventListener listener;
    public ListView listView;

    public SubscribeListView(Context context, EventListener eventListener) {
        super(context);
        listener = eventListener;
        // The data source and enabled checker both read items, and the card adapters render the
        // row types.
        ListViewBuilder builder = ListViewBuilder.create(new ItemListProvider(this), new ItemEnabledChecker(this),
                CardAdapterFactory.newTextAdapter(getContext()), CardAdapterFactory.newTagAdapter(getContext()),
                CardAdapterFactory.newChannelAdapter(getContext()), CardAdapterFactory.newSpacerAdapter2(getContext()),
                CardAdapterFactory.newDividerAdapter(getContext()), CardAdapterFactory.newHeaderAdapter(getContext()),
                CardAdapterFactory.newPlaceholderAdapter(getContext()), CardAdapterFactory.newThumbnailAdapter(getContext()),
                CardAdapterFactory.newCoverAdapter(getContext()), CardAdapterFactory.newCountAdapter(getContext()),
                CardAdapterFactory.newBannerAdapter(getContext())).prepare();
        builder.setDividerHeight(0);
        builder.setSelector(CardHelper.createPlaceholderDrawable());
        listView = builder.createListView(getContext());
        addView(listView);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnScrollListener(new ScrollLoadListener(this));
    }

    public final void setSelection(int position) {
        listView.setSelection(position);
    }

    /**
     * Sends event 14 with the URL, the section's counter and type 74; the click path passes the
     * card's cardId as the URL.
     */
    final void reportItemClick(String url, int position) {
        EventMessage obtain = EventMessage.obtain();
        obtain.put(EventKeys.KEY_URL, url);
        ArticleCounter findSectionItem = findSectionItem(position);
        obtain.put(EventKeys.KEY_COUNTER, findSectionItem);
        obtain.put(EventKeys.KEY_TYPE, 74);
        listener.handleEvent(14, obtain, null);
        obtain.recycle();
    }

    /**
     * Scans upward from the row above position and returns the ArticleCounter of the nearest
     * WemediaItem; a null list, a position beyond the size or no header above gives null. With
     * items [WemediaItem A, article, article] and position 2, index 1 is skipped and A's counter
     * is returned.
     */
    final ArticleCounter findSectionItem(int position) {
        if (!(items == null || items.size() < position)) {
            for (int index = position - 1; index >= 0; index--) {
                ChatCard chatCard = (ChatCard) items.get(index);
                if (chatCard instanceof WemediaItem) {
                    return ((WemediaItem) chatCard).item;
                }
            }
        }
        return null;
    }

    public final void scrollToTop() {
        // Jumping to row 10 first caps the smooth scroll at ten rows: from row 50 the list snaps
        // to 10, then animates up to 0.
        if (listView.getFirstVisiblePosition() > 10) {
            listView.setSelection(10);
        }
        listView.smoothScrollToPosition(0);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestLayout();
        if (savedListState != null) {
            listView.onRestoreInstanceState(savedListState);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Saved here and restored in onAttachedToWindow, so the list returns to the same scroll
        // position when reattached.
        savedListState = listView.onSaveInstanceState();
        super.onDetachedFromWindow();
    }
}
