package com.uc.infoflow.sdk.core.model.item;

import com.uc.feed.sdk.core.model.card.CardItem;

/**
 * A feed item with an extra source type (reported with dislikes).
 */
public class ExtraItem extends CardItem {
    public static final class Extra {
        public int type;
    }

    private final Extra extra = new Extra();

    public ExtraItem() {
    }

    public Extra getExtra() {
        return extra;
    }
}
