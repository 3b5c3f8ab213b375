package com.uc.feed.sdk.core.data.content;

import com.uc.infoflow.sdk.core.model.item.AbstractItem;

/**
 * A feed item (the values are on {@link com.uc.infoflow.sdk.data.card.model.Card}).
 */
public class BaseContent extends AbstractItem {
    public BaseContent() {
    }
}
