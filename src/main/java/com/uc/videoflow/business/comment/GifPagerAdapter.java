/*
 * Supplies the detail pager with one CommentCard per GIF in gifList, creating, binding,
 * registering and removing cards as the AdapterTabPager asks. Each card's position field stays in
 * step with the data: getItemPosition reports it, and canMoveItem rebinds a card to the GIF at its
 * new slot instead of creating a new one. Events from the cards go straight to the listener given
 * at construction.
 */
package com.uc.videoflow.business.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc.framework.ui.widget.AdapterTabPager;
import com.uc.framework.ui.widget.AdapterTabPager.PagerAdapter;
import com.uc.framework.ui.widget.TabPager.TabItem;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.gif.offline.GifItem;

import java.util.List;

public final class GifPagerAdapter extends PagerAdapter implements EventListener {
    /**
     * Null reads as zero items in getCount, but the other methods expect the list to be set and
     * long enough for the positions they receive.
     */
    List gifList;
    private Context mContext;
    private EventListener listener;

    public GifPagerAdapter(Context context, EventListener eventListener) {
        mContext = context;
        listener = eventListener;
    }

    @Override
    public final int getCount() {
        return gifList == null ? 0 : gifList.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        CommentCard card = new CommentCard(mContext, position, this);
        GifItem gif = (GifItem) gifList.get(position);
        card.bind(gif);

        // The container must be an AdapterTabPager; registering lets the pager track the card as a
        // tab item, and destroyItem undoes both steps.
        AdapterTabPager pager = (AdapterTabPager) container;
        pager.registerItem(card);
        container.addView(card);

        return card;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof CommentCard) {
            container.removeView((View) object);

            AdapterTabPager pager = (AdapterTabPager) container;
            pager.unregisterItem((TabItem) object);
        }
    }

    @Override
    public final int getItemPosition(Object object) {
        // Returns the card's stored position, or -1 for any other object.
        int pos = -1;
        if (object instanceof CommentCard) {
            CommentCard card = (CommentCard) object;
            pos = card.position;
        }
        return pos;
    }

    @Override
    public final boolean canMoveItem(Object item, int oldPos, int newPos) {
        boolean can = false;
        if (item instanceof CommentCard) {
            CommentCard card = (CommentCard) item;
            // Reuses the card: moving from 2 to 5 sets its position to 5 and rebinds it to
            // gifList.get(5), returning true, while non-card items return false.
            card.position = newPos;

            card.bind((GifItem) gifList.get(newPos));
            can = true;
        }
        return can;
    }

    @Override
    public final boolean handleEvent(int ev, EventMessage message0, EventMessage message1) {
        return listener.handleEvent(ev, message0, message1);
    }
}
