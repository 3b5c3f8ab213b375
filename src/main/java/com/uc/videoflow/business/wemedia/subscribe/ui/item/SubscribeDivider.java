package com.uc.videoflow.business.wemedia.subscribe.ui.item;

import com.uc.videoflow.business.wemedia.card.model.CardItem;

/**
 * A divider of the subscription panel; full-width ones separate groups.
 */
public class SubscribeDivider extends CardItem {

    public final boolean fullWidth;

    public SubscribeDivider(boolean isFullWidth) {
        this.fullWidth = isFullWidth;
    }
}
