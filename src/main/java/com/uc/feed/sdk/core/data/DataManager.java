/*
 * Reads the cards that FeedDataManager holds for a channel id or a tag, by count or by index,
 * while holding the FeedDataManager instance's monitor. The four public getters differ only in
 * which ChannelData they look up, and the private count and item helpers do the reading. It also
 * carries an inTransaction flag, which endTransaction clears.
 */
package com.uc.feed.sdk.core.data;

import com.uc.feed.sdk.core.model.item.BaseItem;
import com.uc.infoflow.sdk.core.feed.ChannelData;
import com.uc.infoflow.sdk.core.feed.FeedDataManager;

/**
 * Read access to the loaded cards of a channel or a tag, and a transaction flag that the channel
 * pager sets while it rebuilds its pages.
 */
public final class DataManager {
    /** Result of a data change. */
    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    private static final DataManager INSTANCE = new DataManager();

    /**
     * Public and unsynchronized: it is set from outside this class, and the only code here that
     * touches it is endTransaction, which sets it to false.
     */
    public boolean inTransaction;

    private DataManager() {
    }

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public void endTransaction() {
        inTransaction = false;
    }

    public int getCount(long channelId) {
        return count(FeedDataManager.getInstance().getChannelData(channelId));
    }

    public BaseItem getItem(long channelId, int index) {
        return item(FeedDataManager.getInstance().getChannelData(channelId), index);
    }

    public int getCountByTag(String tag) {
        return count(FeedDataManager.getInstance().getTagData(tag));
    }

    public BaseItem getItemByTag(String tag, int index) {
        return item(FeedDataManager.getInstance().getTagData(tag), index);
    }

    private static int count(ChannelData data) {
        synchronized (FeedDataManager.getInstance()) {
            return data.cards.size();
        }
    }

    private static BaseItem item(ChannelData data, int index) {
        synchronized (FeedDataManager.getInstance()) {
            // An index outside the list gives null instead of an exception; for example, index 5
            // on a list of 5 cards returns null.
            if (index < 0 || index >= data.cards.size()) {
                return null;
            }
            Object card = data.cards.get(index);
            // A card that is not a BaseItem also gives null, so callers cannot tell it apart from
            // a bad index.
            return card instanceof BaseItem ? (BaseItem) card : null;
        }
    }
}
