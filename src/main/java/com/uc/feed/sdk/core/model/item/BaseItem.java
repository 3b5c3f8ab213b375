package com.uc.feed.sdk.core.model.item;

import com.uc.feed.sdk.core.data.content.BaseContent;

/**
 * A feed item (the values are on {@link com.uc.infoflow.sdk.data.card.model.Card}).
 */
public class BaseItem extends BaseContent {
    public BaseItem() {
    }
}
