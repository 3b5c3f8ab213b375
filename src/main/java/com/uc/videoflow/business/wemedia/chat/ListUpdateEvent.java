/*
 * Payload sent to the controller's listeners: a position flag, how many messages a load added, and
 * whether another page may be requested.
 */
package com.uc.videoflow.business.wemedia.chat;

import com.uc.videoflow.business.data.Item;

public final class ListUpdateEvent extends Item {
    public boolean atTop;
    public int addedCount;
    public boolean canLoadMore;

    public ListUpdateEvent(boolean atTop, int addedCount, boolean canLoadMore) {
        this.atTop = atTop;
        this.addedCount = addedCount;
        this.canLoadMore = canLoadMore;
    }
}
