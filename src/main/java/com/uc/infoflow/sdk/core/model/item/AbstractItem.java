package com.uc.infoflow.sdk.core.model.item;

import com.uc.infoflow.sdk.data.card.model.Card;

/**
 * A feed item (the values are on {@link Card}).
 */
public class AbstractItem extends Card {
    public AbstractItem() {
    }
}
