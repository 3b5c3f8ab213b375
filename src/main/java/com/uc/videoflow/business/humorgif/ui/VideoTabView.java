/*
 * Hosts a horizontal pager of fixed-width video cards fed by GifPagerAdapter and reports paging to
 * the outer listener. When the selected page changes, it sends event 50 with the new and previous
 * indices. It then marks the matching GifListManager item as read, both on the object and through
 * the data loader, and asks the manager to check for loading more. Reaching the pager edge
 * triggers the same load-more check. handleEvent consumes type 373 and passes every other type to
 * the listener given to the constructor.
 */
package com.uc.videoflow.business.humorgif.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.AdapterTabPager;
import com.uc.framework.ui.widget.EdgeListener;
import com.uc.framework.ui.widget.PageListener;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.gif.offline.GifItem;
import com.uc.videoflow.business.gif.offline.GifListManager;
import com.uc.videoflow.business.gif.offline.GifOfflineSchema;

public final class VideoTabView extends LinearLayout implements PageListener, EdgeListener, EventListener {
    public AdapterTabPager pager;
    public GifPagerAdapter pagerAdapter;
    private int selectedIndex;
    private EventListener eventListener;

    public VideoTabView(Context context, EventListener eventListener) {
        super(context);
        this.eventListener = eventListener;

        setOrientation(LinearLayout.VERTICAL);

        pager = new AdapterTabPager(getContext());
        pager.setPageListener(this);
        pager.edgeListener = this;
        pager.pageDivisor = 3;
        pager.durationByDistance = false;
        pager.scrollDuration = 500;
        pager.drawAllChildren = true;
        pager.setPageWidth(VideoCardView.cardWidth);
        pager.setStartOffset(-(int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16));
        pager.setPageMargin((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_9));
        pager.forwardTouchToParent = true;
        pager.overscrollMode = 0;
        // The pager height equals VideoCardView.cardHeight, so one card fills it exactly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VideoCardView.cardHeight);
        addView(pager, params);
        // This view is handed to the adapter as its EventListener, so whatever the adapter reports
        // through it passes through handleEvent below first.
        pagerAdapter = new GifPagerAdapter(getContext(),this);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public final void notifyScrollStart() {
    }

    @Override
    public final void onPageScrolled(int scrollX, int width) {
    }

    @Override
    public final void onPageSelected(int index, int oldIndex) {
        // Stored even when the index is unchanged, so onEdgeReached always checks from the latest
        // selection.
        selectedIndex = index;

        // Reselecting the same page sends no event and does no read marking or load-more check.
        if (index != oldIndex) {
            EventMessage message = EventMessage.obtain();
            message.put(EventKeys.KEY_POSITION, index);
            // The previous index travels under KEY_LAST_POSITION.
            message.put(EventKeys.KEY_LAST_POSITION, oldIndex);
            eventListener.handleEvent(50, message, null);
            message.recycle();

            // Mark the newly selected item as read, in memory and in the database
            GifListManager manager = GifListManager.Holder.getInstance();
            int readIndex = selectedIndex;
            // Bounds check: an index of -1, or 10 when only 10 items are loaded, skips the read
            // marking but still reaches checkLoadMore.
            if (readIndex >= 0 && manager.items != null && readIndex < manager.items.size()) {
                GifItem readItem = (GifItem) manager.items.get(readIndex);
                readItem.readStatus = true;
                // The read flag is written to the readStatus column as the string "1".
                String readValue = "1";
                manager.dataLoader.update(new ArticleEventType[]{GifOfflineSchema.readStatusColumn}, new String[]{readValue}, readItem.itemId);
            }
            GifListManager.Holder.getInstance().checkLoadMore(selectedIndex);
        }
    }

    @Override
    public final void onPageScrollEnded(int position, int previous) {
    }

    @Override
    public final void onEdgeReached() {
        GifListManager.Holder.getInstance().checkLoadMore(selectedIndex);
    }

    @Override
    public final void onPageStateChanged(int i) {
    }

    @Override
    public final boolean handleEvent(int type, EventMessage message, EventMessage result) {
        boolean handled = false;

        switch (type) {
            // Type 373 is consumed here and never forwarded to the outer listener.
            case 373:
                handled =true;
                break;
            default:
                break;
        }

        if (!handled) {
            handled = eventListener.handleEvent(type, message, result);
        }

        return handled;
    }

}
