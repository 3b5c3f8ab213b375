/*
 * Copies the source, publish time and comment count of an item's article into a new bottom bar
 * info with the time shown. The label fields stay null.
 */
package com.uc.videoflow.channel.widget.subline;

import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.channel.widget.model.BottomBarInfo;

/**
 * Builds the info line of a video card from its feed item.
 */
public final class SublineDataFactory {
    private SublineDataFactory() {
    }

    public static BottomBarInfo create(ContentItem content) {
        // Returns null, not an empty info, when the item or its article is missing, so callers
        // must check.
        if (content == null || content.getArticle() == null) {
            return null;
        }
        BottomBarInfo info = new BottomBarInfo();
        info.source = content.getArticle().source;
        info.time = content.getArticle().publishTime;
        info.showTime = true;
        info.commentCount = content.getArticle().commentCount;
        return info;
    }
}
