package com.uc.infoflow.sdk.core.model.item;

import com.uc.feed.sdk.core.model.card.CardItem;

/**
 * An album card; its entries are cards of their own.
 */
public class AlbumItem extends CardItem {
    public AlbumItem() {
    }

    public static class Entry extends CardItem {
        public Entry() {
        }
    }
}
