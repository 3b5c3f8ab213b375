/*
 * Reads and edits one channel's cards held by the FeedDataManager singleton, locking on that
 * singleton for each access and looking the channel data up again on every call, so a subclass
 * changes where cards come from by overriding data().
 */
package com.uc.infoflow.sdk.data.source;

import com.uc.infoflow.sdk.core.feed.ChannelData;
import com.uc.infoflow.sdk.core.feed.FeedDataManager;
import com.uc.infoflow.sdk.data.card.model.Card;

import java.util.Iterator;

/**
 * The cards of a channel for a card list, read from FeedDataManager.
 */
public class CardDataSource {
    public final long channelId;
    /**
     * Set once by release(); afterwards getCount reports 0, while getCard and removeCard still
     * reach the data.
     */
    private boolean released;

    public CardDataSource(long channelId) {
        this.channelId = channelId;
    }

    protected ChannelData data() {
        return FeedDataManager.getInstance().getChannelData(channelId);
    }

    public int getCount() {
        if (released) {
            return 0;
        }
        synchronized (FeedDataManager.getInstance()) {
            return data().cards.size();
        }
    }

    public Card getCard(int position) {
        synchronized (FeedDataManager.getInstance()) {
            ChannelData data = data();
            // Out-of-range positions, negative or at the end, give null rather than an exception.
            return position >= 0 && position < data.cards.size() ? (Card) data.cards.get(position) : null;
        }
    }

    /** Removes the card with the id from the channel. */
    public void removeCard(String id) {
        if (id == null) {
            return;
        }
        synchronized (FeedDataManager.getInstance()) {
            ChannelData data = data();
            // Every card with a matching id goes, from both the cards and the items lists; a card
            // whose id is null never matches.
            removeFrom(data.cards.iterator(), id);
            removeFrom(data.items.iterator(), id);
        }
    }

    private static void removeFrom(Iterator iterator, String id) {
        while (iterator.hasNext()) {
            if (id.equals(((Card) iterator.next()).getId())) {
                iterator.remove();
            }
        }
    }

    /** The list no longer shows this source. */
    public void release() {
        released = true;
    }
}
