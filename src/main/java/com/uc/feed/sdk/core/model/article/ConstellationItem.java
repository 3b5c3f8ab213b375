package com.uc.feed.sdk.core.model.article;

/**
 * The constellation card as the feed parser creates it (see the card model's ConstellationItem).
 */
public class ConstellationItem extends com.uc.infoflow.data.core.bean.item.ConstellationItem {
    public ConstellationItem() {
    }
}
