/*
 * Copies the source, publish time and comment count of an item's info into a new bottom bar info
 * with the time shown.
 */
package com.uc.videoflow.channel.widget.data;

import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.channel.widget.model.BottomBarInfo;

/**
 * Builds the bottom bar data of a card from its item.
 */
public final class CardDataHelper {
    private CardDataHelper() {
    }

    public static BottomBarInfo createData(ContentItem item) {
        BottomBarInfo info = new BottomBarInfo();
        // A null item or null info still returns an empty info, never null, with showTime false
        // and zero time and count.
        if (item != null && item.getItemInfo() != null) {
            info.source = item.getItemInfo().source;
            info.time = item.getItemInfo().publishTime;
            info.showTime = true;
            info.commentCount = item.getItemInfo().commentCount;
        }
        return info;
    }
}
