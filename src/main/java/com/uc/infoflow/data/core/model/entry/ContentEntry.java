package com.uc.infoflow.data.core.model.entry;

import com.uc.feed.sdk.core.model.content.BaseContentItem;

/**
 * A feed item (the values are on {@link com.uc.infoflow.sdk.data.card.model.Card}).
 */
public class ContentEntry extends BaseContentItem {
    public ContentEntry() {
    }
}
