package com.uc.feed.sdk.core.model.content;

/**
 * A feed item (the values are on {@link com.uc.infoflow.sdk.data.card.model.Card}).
 */
public class BaseContentItem extends TaggedItem {
    public BaseContentItem() {
    }
}
