/*
 * Pages GIF items in an AdapterTabPager, making each position a VideoCardView bound to its GifItem
 * and registered as a tab. When the pager moves a page, its view is rebound rather than recreated.
 * Each view's stored position is reported back as the item position. Events raised by the cards go
 * to this adapter and are forwarded to listener.
 */
package com.uc.videoflow.business.humorgif.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc.framework.ui.widget.AdapterTabPager;
import com.uc.framework.ui.widget.TabPager;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.gif.offline.GifItem;

import java.util.List;

public final class GifPagerAdapter extends AdapterTabPager.Adapter implements EventListener {
    public List items;
    private Context mContext;
    private EventListener listener;

    public GifPagerAdapter(Context context, EventListener listener) {
        mContext = context;
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // A fresh card is built on each call, with this adapter as its event listener.
        VideoCardView view = new VideoCardView(mContext, position, this);
        GifItem item = (GifItem) items.get(position);
        view.bind(item);
        ((AdapterTabPager) container).addTab(view);
        container.addView(view);
        return view;
    }

    @Override
    public final boolean canMoveItem(Object page, int fromPosition, int toPosition) {
        boolean moved = false;
        if (page instanceof VideoCardView) {
            ((VideoCardView) page).position = toPosition;
            GifItem item = (GifItem) items.get(toPosition);
            ((VideoCardView) page).bind(item);
            moved = true;
        }
        return moved;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof VideoCardView) {
            // Removed from both the view hierarchy and the tab list, undoing instantiateItem.
            container.removeView((View) object);
            ((AdapterTabPager) container).removeTab((TabPager.TabItem) object);
        }
    }

    @Override
    public final int getItemPosition(Object object) {
        // Pages that are not cards return -1.
        return object instanceof VideoCardView ? ((VideoCardView) object).position : -1;
    }

    @Override
    public final boolean handleEvent(int messageId, EventMessage msg, EventMessage rsp) {
        return listener.handleEvent(messageId, msg, rsp);
    }
}
