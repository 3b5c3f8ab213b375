package com.uc.infoflow.sdk.core.model.article;

import com.uc.feed.sdk.core.model.item.ContentItem;

/**
 * A topic node of the feed; its name is the topic loaded with FeedDataManager.loadNode.
 */
public class TopicNode extends ContentItem {
    public TopicNode() {
    }

    public String getName() {
        return getDetail().title;
    }
}
